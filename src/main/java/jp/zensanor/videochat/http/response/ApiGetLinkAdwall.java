/*
 * Gson target for an ad-wall link reply: a success flag, raw error strings and a nested "adWall"
 * object whose "topUrl" string is read through getAdWall().getTopUrl().
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiGetLinkAdwall {
    /**
     * The annotation still applies to the field below, even with the blank line between them.
     */
    @SerializedName("isSuccess")

    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }

    @SerializedName("errorMessages")

    private List<String> errorMessages;

    public List<String> getErrorMessages() {
        return errorMessages;
    }

    @SerializedName("adWall")

    private TopUrl adWall;

    /**
     * Null when the reply has no "adWall" key, so chaining getTopUrl() needs a null check first.
     */
    public TopUrl getAdWall() {
        return adWall;
    }

    public void setAdWall(TopUrl adWall) {
        this.adWall = adWall;
    }

    /**
     * Non-static inner class, so code creating one directly needs an enclosing ApiGetLinkAdwall
     * instance.
     */
    public class TopUrl {
        @SerializedName("topUrl")
        @Expose

        private String topUrl;

        public String getTopUrl() {
            return topUrl;
        }

        public void setTopUrl(String topUrl) {
            this.topUrl = topUrl;
        }
    }
}
