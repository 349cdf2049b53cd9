package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Chat status labels of the config reply, indexed by status code.
 */
public class ApiIncConfigStatus {
    @SerializedName("status")
    @Expose
    private List<String> status;

    public List<String> getStatus() {
        return status;
    }
}
