/*
 * Same shape as ApiMemberResponse, with the member under "member", but adds a setter so the parsed
 * member can be replaced afterwards.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.SerializedName;

import jp.zensanor.videochat.http.input.MemberInformation;

public class ApiMemberResponeLS extends ApiGeneralResponse {

    @SerializedName("member")
    private MemberInformation member;

    /**
     * Get member information
     */
    public MemberInformation getMember() {
        return member;
    }

    /**
     * Set member info
     */
    public void setMember(MemberInformation member) {
        this.member = member;
    }
}
