package jp.zensanor.videochat.model.message_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The latest message with a performer, as shown in the mail list.
 */
public class Message {

    /**
     * Null when the reply omits it.
     */
    @SerializedName("body")
    @Expose
    private String body;

    /**
     * False when absent. This is the only field with a setter, so a caller can mark the message
     * opened without reloading.
     */
    @SerializedName("isOpen")
    @Expose
    private boolean isOpen;

    @SerializedName("isSend")
    @Expose
    private boolean isSend;

    /**
     * Kept as the server's raw string; it is not parsed into a date here.
     */
    @SerializedName("sortDateTime")
    @Expose
    private String sortDateTime;

    public String getBody() {
        return body;
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean getIsSend() {
        return isSend;
    }

    public String getSortDateTime() {
        return sortDateTime;
    }
}
