/*
 * Gson model of one message in a conversation. Two Java names differ from their JSON keys, and
 * body is the only field with a setter.
 */
package jp.zensanor.videochat.model.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageDetail {

    @SerializedName("body")
    @Expose
    private String body;
    /**
     * Read from "messageCode", not "code".
     */
    @SerializedName("messageCode")
    @Expose
    private int code;
    @SerializedName("isSend")
    @Expose
    private boolean isSend;
    /**
     * Read from "sortDateTime", so getSendDate returns that raw string.
     */
    @SerializedName("sortDateTime")
    @Expose
    private String sendDate;
    @SerializedName("attachImageUrl")
    @Expose
    private String attachImageUrl;

    public int getCode() {
        return code;
    }

    public boolean getIsSend() {
        return isSend;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getAttachImageUrl() {
        return attachImageUrl;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
