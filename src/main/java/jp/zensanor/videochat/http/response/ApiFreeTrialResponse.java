/*
 * Gson target for a reply with a success flag, two TrialPerformer lists under the "futures" and
 * "histories" keys, and error strings. Each field is filled by key through @SerializedName, and
 * the getters and setters only read or replace those references.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.zensanor.videochat.model.TrialPerformer;

public class ApiFreeTrialResponse {

    /**
     * Boxed Boolean, so it stays null when the key is absent, and unboxing getSuccess() into a
     * boolean then throws NullPointerException.
     */
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;
    /**
     * The null initialisers mean an absent key leaves the list null, so callers must check before
     * iterating.
     */
    @SerializedName("futures")
    @Expose
    private List<TrialPerformer> futures = null;
    @SerializedName("histories")
    @Expose
    private List<TrialPerformer> histories = null;
    /**
     * Returned as received, with none of the URL decoding that ApiGeneralResponse.getErrorMsg
     * applies.
     */
    @SerializedName("errorMessages")
    @Expose
    private List<String> errorMessages = null;

    public Boolean getSuccess() {
        return isSuccess;
    }

    public void setSuccess(Boolean success) {
        isSuccess = success;
    }

    public List<TrialPerformer> getFutures() {
        return futures;
    }

    public void setFutures(List<TrialPerformer> futures) {
        this.futures = futures;
    }

    public List<TrialPerformer> getHistories() {
        return histories;
    }

    public void setHistories(List<TrialPerformer> histories) {
        this.histories = histories;
    }

    public List<String> getErrorMessages() {
        return errorMessages;
    }

    public void setErrorMessages(List<String> errorMessages) {
        this.errorMessages = errorMessages;
    }
}
