/*
 * Gson target that keeps only a total count from a timeline reply, and a missing total reads as 0.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeLineResponse extends BaseResponse {

    @SerializedName("total")
    @Expose
    private int total;

    public int getTotal() {
        return total;
    }

}
