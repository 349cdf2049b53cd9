/*
 * Gson model of the mail list reply: one entry per performer, each with the latest message, plus
 * BaseResponse's status.
 */
package jp.zensanor.videochat.model.message_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.zensanor.videochat.http.response.BaseResponse;

public class MessageListResponse extends BaseResponse {

    /**
     * Null when the key is absent.
     */
    @SerializedName("performers")
    @Expose
    private List<MessageListPerfomer> performers;

    public List<MessageListPerfomer> getPerformers() {
        return performers;
    }
}
