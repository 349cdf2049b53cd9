package jp.zensanor.videochat.model;

import jp.zensanor.videochat.http.input.MemberInformation;

/**
 * The member object of a response, read with the member model's keys.
 */
public class BaseMember extends MemberInformation {
}
