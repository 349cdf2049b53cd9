/*
 * Marks weekly ranking entries; declares nothing beyond what BaseRankTime provides.
 */
package jp.zensanor.videochat.model.ranking;

public class Week extends BaseRankTime {
}
