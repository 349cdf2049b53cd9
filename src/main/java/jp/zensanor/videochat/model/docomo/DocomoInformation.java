/*
 * Gson model of an acceptance record, holding whether it was accepted and the accept form string.
 */
package jp.zensanor.videochat.model.docomo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocomoInformation {
    @SerializedName("isAccepted")
    @Expose
    private boolean isAccepted;
    @SerializedName("acceptForm")
    @Expose
    private String acceptForm;

    public boolean isAccepted() {
        return isAccepted;
    }

    public String getAcceptForm() {
        return acceptForm;
    }
}
