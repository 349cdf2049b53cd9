package jp.zensanor.videochat.model;

import java.io.Serializable;

import jp.zensanor.videochat.model.ranking.Notice;

/**
 * The member's push settings ("notice" of the member reply), in the form of the push settings
 * reply's Notice.
 */
public class MemberNoticeSetting extends Notice implements Serializable {
}
