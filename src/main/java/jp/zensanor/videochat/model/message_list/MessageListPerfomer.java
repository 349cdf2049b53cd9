package jp.zensanor.videochat.model.message_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.zensanor.videochat.model.BasePerformer;

/**
 * A performer of the mail list with the latest message exchanged.
 */
public class MessageListPerfomer extends BasePerformer {

    @SerializedName("message")
    @Expose
    private Message message;

    public Message getMessage() {
        return message;
    }
}
