/*
 * Holds per-platform integer codes read from the "android" and "ios" keys. Both are boxed, so a
 * missing key leaves null.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiIncConfigAppCode {
    @SerializedName("android")
    @Expose
    private Integer android;
    @SerializedName("ios")
    @Expose
    private Integer ios;

    public Integer getAndroid() {
        return android;
    }

    public void setAndroid(Integer android) {
        this.android = android;
    }

    /**
     * Returns the Integer typed as Object, so callers need a cast to use it as a number.
     */
    public Object getIos() {
        return ios;
    }

    public void setIos(Integer ios) {
        this.ios = ios;
    }
}
