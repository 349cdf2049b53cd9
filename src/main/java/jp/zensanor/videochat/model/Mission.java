/*
 * Base for mission models, holding the raw string read from the "progress" key.
 */
package jp.zensanor.videochat.model;

import com.google.gson.annotations.SerializedName;

public class Mission {

    @SerializedName("progress")
    private String progress;

    public String getProgress() {
        return progress;
    }
}
