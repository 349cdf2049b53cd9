/*
 * Gson target for a performer profile reply, holding the detail object found under the key
 * performer as-is and reading or replacing it through its getter and setter.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.zensanor.videochat.model.PerformerDetail;

public class PerfomerProfileDetailResponse extends BaseResponse {

    @SerializedName("performer")
    @Expose
    private PerformerDetail performer;

    public PerformerDetail getPerformer() {
        return performer;
    }

    public void setPerformer(PerformerDetail performer) {
        this.performer = performer;
    }

}
