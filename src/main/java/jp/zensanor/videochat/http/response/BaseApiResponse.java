/*
 * Root of the response hierarchy, holding the "status" integer and the raw "response" string as
 * protected fields that subclasses can read.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.SerializedName;

public class BaseApiResponse {

    @SerializedName("status")
    protected int mStatus;

    @SerializedName("response")
    protected String mResponse;

    public int getStatus() {
        return mStatus;
    }

    public String getResponse() {
        return mResponse;
    }


}
