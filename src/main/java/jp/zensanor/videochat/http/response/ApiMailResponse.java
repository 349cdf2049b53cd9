/*
 * Extends the member reply with the "newEmail" object parsed as a MailList, alongside the success,
 * error and member fields.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.SerializedName;

import jp.zensanor.videochat.model.MailList;

public class ApiMailResponse extends ApiMemberResponse {

    @SerializedName("newEmail")
    private MailList mMailList;

    public MailList getMailList() {
        return mMailList;
    }
}
