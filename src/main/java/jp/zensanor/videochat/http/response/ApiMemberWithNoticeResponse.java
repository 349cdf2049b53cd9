/*
 * Parses the "notice" object into a MemberNoticeSetting, alongside the inherited member reply
 * fields.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.SerializedName;

import jp.zensanor.videochat.model.MemberNoticeSetting;

public class ApiMemberWithNoticeResponse extends ApiMemberResponse {

    @SerializedName("notice")
    private MemberNoticeSetting mMemberNoticeSetting;
}
