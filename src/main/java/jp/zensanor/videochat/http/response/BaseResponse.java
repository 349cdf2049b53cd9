/*
 * Gson base class for API replies; every subclass inherits the success flag and the error payload.
 * errorMessages stays a raw JsonElement, so callers must check its shape before reading it.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * isSuccess and errorMessages shared by the member API responses.
 */
public class BaseResponse {

    /**
     * A reply without this key leaves it false, so the reply reads as a failure.
     */
    @SerializedName("isSuccess")
    @Expose
    private boolean isSuccess;

    @SerializedName("errorMessages")
    @Expose
    private JsonElement errorMessages;

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public JsonElement getErrorMessages() {
        return errorMessages;
    }
}
