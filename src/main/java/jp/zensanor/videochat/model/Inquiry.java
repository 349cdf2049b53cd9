/*
 * Gson model read from the inquiry replies; code is the only field a caller can change after
 * parsing, since only it has a setter.
 */
package jp.zensanor.videochat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A support inquiry or one message of its thread; send is true for the member's own messages.
 */
public class Inquiry {

    @SerializedName("code")
    @Expose
    private String code;

    /**
     * False when the key is absent, so such a message reads as not the member's own.
     */
    @SerializedName("send")
    @Expose
    private boolean send;

    @SerializedName("subject")
    @Expose
    private String subject;

    @SerializedName("sendDate")
    @Expose
    private String sendDate;

    @SerializedName("sendTime")
    @Expose
    private String sendTime;

    @SerializedName("body")
    @Expose
    private String body;

    /**
     * Defaults to false when the reply omits the key.
     */
    @SerializedName("isResponse")
    @Expose
    private boolean isResponse;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean getSend() {
        return send;
    }

    public String getSubject() {
        return subject;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getBody() {
        return body;
    }

    public boolean getIsResponse() {
        return isResponse;
    }
}
