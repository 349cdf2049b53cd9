/*
 * Gson target for a list of active performers together with a total count.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.zensanor.videochat.model.Performer;

public class PerformerAllActiveResponse extends ApiGeneralResponse{

    @SerializedName("total")
    private int totle;
    @SerializedName("performers")
    private List<Performer> performers;

    /**
     * Returns the total count read from the JSON key total, not a member object.
     */
    public int getMember() {
        return totle;
    }

    public List<Performer> getPerformers() {
        return performers;
    }

}
