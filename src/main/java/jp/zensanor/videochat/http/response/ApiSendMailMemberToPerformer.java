/*
 * Gson target for a send-mail reply: a boxed success flag, the "send" list of SendMail and raw
 * error strings.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.zensanor.videochat.model.SendMail;

public class ApiSendMailMemberToPerformer {
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;
    @SerializedName("send")
    @Expose
    private List<SendMail> send = null;
    @SerializedName("errorMessages")
    @Expose
    private List<String> errorMessages = null;

    /**
     * Returns the boxed value, which is null when the key is missing, so "if (r.isSuccess())"
     * would then throw NullPointerException.
     */
    public Boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public List<SendMail> getSendMail() {
        return send;
    }

    public List<String> getErrorMessages() {
        return errorMessages;
    }
}
