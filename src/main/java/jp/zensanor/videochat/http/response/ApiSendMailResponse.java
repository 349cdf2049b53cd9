/*
 * Gson target for a send reply holding a success flag and the "send" list as MessageSent objects.
 * The inner Point class describes a separate shape with its own success flag and a
 * "pointAfterSend" value, and it is not a field of this class.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.zensanor.videochat.model.message.MessageSent;

public class ApiSendMailResponse {
    @SerializedName("isSuccess")
    @Expose
    private boolean isSuccess;
    @SerializedName("send")
    @Expose
    private List<MessageSent> send = null;

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public List<MessageSent> getSend() {
        return send;
    }

    public void setSend(List<MessageSent> send) {
        this.send = send;
    }

    /**
     * Non-static inner class, so constructing one in code needs an enclosing ApiSendMailResponse
     * instance.
     */
    public class Point {

        @SerializedName("isSuccess")
        @Expose
        private boolean isSuccess;
        @SerializedName("pointAfterSend")
        @Expose
        private int pointAfterSend;

        public boolean getIsSuccess() {
            return isSuccess;
        }

        public void setIsSuccess(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public int getPointAfterSend() {
            return pointAfterSend;
        }

        public void setPointAfterSend(int pointAfterSend) {
            this.pointAfterSend = pointAfterSend;
        }

    }
}
