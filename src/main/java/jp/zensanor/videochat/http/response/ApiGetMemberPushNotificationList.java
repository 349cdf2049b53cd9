/*
 * Gson target for a notification reply: a boxed success flag, which is null when absent, and the
 * "notifications" value parsed as a single Notice.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.zensanor.videochat.model.ranking.Notice;

public class ApiGetMemberPushNotificationList {
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;
    @SerializedName("notifications")
    @Expose
    private Notice notice;

    public Boolean isSuccess() {
        return isSuccess;
    }

    public Notice getNotice() {
        return notice;
    }
}
