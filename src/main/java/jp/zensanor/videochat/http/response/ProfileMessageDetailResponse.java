/*
 * Gson model of a reply that adds one message string to BaseResponse's status; message is null
 * when the key is absent.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileMessageDetailResponse extends BaseResponse {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
