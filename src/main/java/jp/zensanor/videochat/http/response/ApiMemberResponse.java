/*
 * Adds the "member" object, parsed as MemberInformation, to the general success and error fields.
 * ApiMailResponse and ApiMemberWithNoticeResponse build on it.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.SerializedName;

import jp.zensanor.videochat.http.input.MemberInformation;

public class ApiMemberResponse extends ApiGeneralResponse {

    @SerializedName("member")
    private MemberInformation mMember;

    /**
     * Get member information
     *
     * @return return the member
     */
    public MemberInformation getMember() {
        return mMember;
    }
}
