/*
 * Marks previous-day ranking entries; declares nothing beyond what BaseRankTime provides.
 */
package jp.zensanor.videochat.model.ranking;

public class PreviousDay extends BaseRankTime {
}
