package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Subject labels of the config reply, for reports and for support inquiries.
 */
public class ApiIncConfigSubject {
    @SerializedName("subjects")
    @Expose
    private List<String> subjects;

    public List<String> getSubjects() {
        return subjects;
    }
}
