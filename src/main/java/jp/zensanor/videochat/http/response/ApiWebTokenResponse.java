/*
 * Holds a token and a key, set through the constructor or parsed from the "token" and "secret"
 * keys. It also holds an error message that getErrorMessage URL-decodes.
 */
package jp.zensanor.videochat.http.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Response holding a token and secretKey
 */
public class ApiWebTokenResponse {

    @SerializedName("token")
    private String mToken;

    @SerializedName("secret")
    private String mSecretKey;

    @SerializedName("errorMessage")
    private String mErrorMessage;

    /**
     * Sets only the token and key, so mErrorMessage stays null and getErrorMessage returns "".
     */
    public ApiWebTokenResponse(String _token, String _secretKey) {
        mToken = _token;
        mSecretKey = _secretKey;
    }

    public String getToken() {
        return mToken;
    }

    public String getSecretKey() {
        return mSecretKey;
    }

    public String getErrorMessage() {
        try {
            // Example: "Invalid%20token" decodes to "Invalid token". Null or empty text skips
            // decoding and falls through to "".
            if (!TextUtils.isEmpty(mErrorMessage)) {
                return URLDecoder.decode(mErrorMessage, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "";
    }
}
