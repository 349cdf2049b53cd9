/*
 * Adds nothing to Mission; only the inherited progress string is read.
 */
package jp.zensanor.videochat.model;

public class CompletedMission extends Mission {
}
