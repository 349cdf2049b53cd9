package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The profile choices of the config reply: area and blood type labels, indexed by their codes.
 */
public class ApiIncConfigProfile {
    @SerializedName("areas")
    @Expose
    private List<String> areas;
    @SerializedName("bloods")
    @Expose
    private List<String> bloods;

    public List<String> getAreas() {
        return areas;
    }

    public List<String> getBloods() {
        return bloods;
    }
}
