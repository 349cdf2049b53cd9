/*
 * Common reply shape that adds a success flag and error text to BaseApiResponse's status fields.
 * The error text can arrive as a single "errorMessage" string or as an "errorMessages" list.
 * getErrorMsg merges the two forms into one display string, and toString writes the whole object,
 * inherited fields included, back to JSON.
 */
package jp.zensanor.videochat.http.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;

public class ApiGeneralResponse extends BaseApiResponse {

    @SerializedName("isSuccess")
    private boolean isSuccess;
    @SerializedName("errorMessage")
    private String mErrorMsg;
    @SerializedName("errorMessages")
    private List<String> mErrorMsgs;

    /**
     * Kiem tra thanh cong hay khong
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Returns the URL-decoded errorMessage, or else the URL-decoded errorMessages joined by new lines
     */
    public String getErrorMsg() {
        // The single message takes priority, and the list is read only if it is null or empty.
        // Example: errorMessage null and errorMessages ["a%20b", "c+d"] build "a b\nc d\n", which
        // is trimmed to "a b\nc d".
        try {
            if (!TextUtils.isEmpty(mErrorMsg)) {
                return URLDecoder.decode(mErrorMsg, "utf-8");
            } else if (mErrorMsgs != null && !mErrorMsgs.isEmpty()) {
                String result = "";
                Iterator<String> iterator = mErrorMsgs.iterator();
                while (iterator.hasNext()) {
                    // A malformed % escape makes URLDecoder throw IllegalArgumentException, which
                    // is not caught here and reaches the caller.
                    result += URLDecoder.decode(iterator.next(), "utf-8") + "\n";
                }
                return result.trim();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached when both forms are null or empty.
        return "";
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
