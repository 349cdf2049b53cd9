/*
 * Holds notification settings read from JSON through Gson: message, login and notice push flags
 * plus a mute start and end time. The class has getters only, so values come from Gson filling the
 * annotated fields directly. Boxed types leave any key missing from the JSON as null, so callers
 * must check before unboxing.
 */
package jp.zensanor.videochat.model.ranking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notice {

    @SerializedName("isMessage")
    @Expose
    private Boolean pushMessage;

    /**
     * login
     */
    @SerializedName("isLogin")
    @Expose
    private Boolean pushLogin;

    /**
     * notice
     */
    @SerializedName("isNotice")
    @Expose
    private Boolean pushNotice;

    /**
     * reject時間開始
     */
    @SerializedName("muteStartTime")
    @Expose
    private Integer rejectFr;

    /**
     * reject時間終了
     */
    @SerializedName("muteEndTime")
    @Expose
    private Integer rejectTo;

    public Boolean getPushMessage() {
        return pushMessage;
    }

    public Boolean getPushLogin() {
        return pushLogin;
    }

    public Boolean getPushNotice() {
        return pushNotice;
    }

    public Integer getRejectFr() {
        return rejectFr;
    }

    public Integer getRejectTo() {
        return rejectTo;
    }

}
