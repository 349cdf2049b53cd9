/*
 * Gson target for app version info, with one VersionOS entry per platform under the keys android
 * and ios. Either entry stays null if its key is absent, and each has a getter and a setter.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Version {

    @SerializedName("android")
    @Expose
    VersionOS android;

    @SerializedName("ios")
    @Expose
    VersionOS ios;

    public VersionOS getAndroid() {
        return android;
    }

    public void setAndroid(VersionOS android) {
        this.android = android;
    }

    public VersionOS getIos() {
        return ios;
    }

    public void setIos(VersionOS ios) {
        this.ios = ios;
    }
}
