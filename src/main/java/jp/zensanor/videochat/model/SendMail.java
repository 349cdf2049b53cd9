/*
 * Gson model of a mail-sending response, holding a success flag, any error message strings and a
 * nested Point with the balance result.
 */
package jp.zensanor.videochat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendMail {
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;
    @SerializedName("errorMessages")
    @Expose
    private List<String> errorMessages = null;
    @SerializedName("point")
    @Expose
    private Point point;

    /**
     * Returns the boxed flag, so a missing isSuccess key yields null and unboxing it directly
     * would throw.
     */
    public Boolean isSuccess() {
        return isSuccess;
    }

    public List<String> getErrorMessages() {
        return errorMessages;
    }

    public void setErrorMessages(List<String> errorMessages) {
        this.errorMessages = errorMessages;
    }

    public Point getPoint() {
        return point;
    }
}
