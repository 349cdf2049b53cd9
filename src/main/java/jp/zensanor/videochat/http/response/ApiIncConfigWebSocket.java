/*
 * Gson target for one web-socket endpoint setting: its URL, an owner name and the nested
 * per-platform ApiIncConfigAppCode values. ApiIncConfigResponse holds two of these.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiIncConfigWebSocket {
    @SerializedName("webSocketUrl")
    @Expose
    private String webSocketUrl;
    @SerializedName("ownerName")
    @Expose
    private String ownerName;
    /**
     * Null when the key is absent, so getAppCodes().getAndroid() needs a null check first.
     */
    @SerializedName("appCodes")
    @Expose
    private ApiIncConfigAppCode appCodes;

    public String getWebSocketUrl() {
        return webSocketUrl;
    }

    public void setWebSocketUrl(String webSocketUrl) {
        this.webSocketUrl = webSocketUrl;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public ApiIncConfigAppCode getAppCodes() {
        return appCodes;
    }

    public void setAppCodes(ApiIncConfigAppCode appCodes) {
        this.appCodes = appCodes;
    }
}
