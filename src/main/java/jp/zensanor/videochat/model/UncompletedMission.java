package jp.zensanor.videochat.model;

import com.google.gson.annotations.SerializedName;

/**
 * Adds a completion flag and fractional progress to Mission; they read as false and 0 when their
 * keys are missing.
 */
public class UncompletedMission extends Mission {

    @SerializedName("isCompleted")
    private boolean isCompleted;

    /**
     * A fraction, 1 meaning done.
     */
    @SerializedName("progressPercent")
    private float progressPercent;

    public boolean isCompleted() {
        return isCompleted;
    }

    public float getProgressPercent() {
        return progressPercent;
    }
}
