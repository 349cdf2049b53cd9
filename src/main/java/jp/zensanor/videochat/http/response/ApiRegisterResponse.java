package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.SerializedName;

/**
 * The id and pass given to a newly registered member.
 */
public class ApiRegisterResponse extends ApiGeneralResponse {

    @SerializedName("id")
    private String mId;

    @SerializedName("pass")
    private String mPassword;

    public String getmId() {
        return mId;
    }

    public String getmPassword() {
        return mPassword;
    }
}
