/*
 * Gson target describing one platform's release: the version number string, whether the update is
 * forced, and the update URL. Each field is package-private, with a plain getter and setter.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionOS {

    @SerializedName("number")
    @Expose
    String versionNumber;

    @SerializedName("isForcedUpdate")
    @Expose
    boolean isForcedUpdate;

    @SerializedName("updateUrl")
    @Expose
    String updateUrl;

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public boolean getIsForcedUpdate() {
        return isForcedUpdate;
    }

    public void setIsForcedUpdate(boolean isForcedUpdate) {
        this.isForcedUpdate = isForcedUpdate;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
