/*
 * Gson target for a message list reply: the "mail" entries as MessageDetail objects, plus an
 * unread count and a full-contents mode flag, on top of the general fields.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.zensanor.videochat.model.message.MessageDetail;

public class ApiMessageListResponse extends ApiGeneralResponse {

    @SerializedName("isMemberContentsFullMode")
    @Expose
    private boolean isMemberContentsFullMode;
    @SerializedName("unreadCount")
    @Expose
    private int unreadCount;
    @SerializedName("mail")
    @Expose
    private List<MessageDetail> mail = null;

    public List<MessageDetail> getMail() {
        return mail;
    }

    public void setMail(List<MessageDetail> mail) {
        this.mail = mail;
    }
}
