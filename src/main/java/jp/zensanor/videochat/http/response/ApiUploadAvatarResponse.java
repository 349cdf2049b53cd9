/*
 * Gson target for an avatar upload reply. Unlike ApiGeneralResponse, "errorMessages" is parsed as
 * a single string, so a JSON array under that key makes Gson throw JsonSyntaxException.
 */
package jp.zensanor.videochat.http.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ApiUploadAvatarResponse {

    @SerializedName("isSuccess")
    @Expose
    private boolean isSuccess;
    @SerializedName("errorMessages")
    @Expose
    private String mErrorMsgs;

    /**
     * Kiem tra thanh cong hay khong
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Returns the URL-decoded errorMessages
     */
    public String getErrorMsg() {
        // Example: "Too%20large" decodes to "Too large", while null or empty text returns "". A
        // malformed % escape throws IllegalArgumentException to the caller.
        try {
            if (!TextUtils.isEmpty(mErrorMsgs)) {
                return URLDecoder.decode(mErrorMsgs, "utf-8");
            } else if (mErrorMsgs != null && !mErrorMsgs.isEmpty()) {
                String result = "";
                result += URLDecoder.decode(mErrorMsgs, "utf-8") + "\n";
                return result.trim();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public String toString() {
        // Serializes the current field values to JSON with a fresh Gson instance each call.
        return new Gson().toJson(this);
    }

}
