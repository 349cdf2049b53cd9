package jp.zensanor.videochat.model;

import java.io.Serializable;

/**
 * The member's push settings ("notice" of the member reply).
 */
public class MemberNoticeSetting implements Serializable {
}
