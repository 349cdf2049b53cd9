/*
 * Gson target for a report reply: a success flag and a list of error strings read from the
 * "errorMessage" key.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiSendMemberReport {

    @SerializedName("isSuccess")
    @Expose
    private boolean isSuccess;
    @SerializedName("errorMessage")
    @Expose
    private List<String> errorMessages = null;

    public boolean isSuccess() {
        // Gives the same result as returning the flag itself.
        return true == isSuccess;
    }

    public List<String> getErrorMessages() {
        return errorMessages;
    }
}
