/*
 * Gson model of a point-sending result. Both the success flag and the balance after sending are
 * boxed, so each stays null when its key is missing from the JSON.
 */
package jp.zensanor.videochat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Point {
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;
    @SerializedName("pointAfterSend")
    @Expose
    private Integer pointAfterSend;

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public Integer getPointAfterSend() {
        return pointAfterSend;
    }
}
