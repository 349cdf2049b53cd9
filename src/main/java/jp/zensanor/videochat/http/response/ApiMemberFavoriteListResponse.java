/*
 * Gson target for a favourite performers reply: a success flag, the "performers" list and a
 * "total" count.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.zensanor.videochat.model.Performer;

public class ApiMemberFavoriteListResponse {

    @SerializedName("isSuccess")
    private boolean isSuccess;
    @SerializedName("performers")
    private ArrayList<Performer> performers;
    @SerializedName("total")
    private int total;

    public boolean isSuccess() {
        return isSuccess;
    }

    public ArrayList<Performer> getPerformers() {
        return performers;
    }
}
