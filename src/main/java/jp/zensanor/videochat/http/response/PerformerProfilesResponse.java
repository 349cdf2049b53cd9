/*
 * Gson target for a performer profile reply that also carries the viewing member and a
 * content-mode flag, all three read-only here.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.SerializedName;

import jp.zensanor.videochat.model.BaseMember;
import jp.zensanor.videochat.model.PerformerDetail;

public class PerformerProfilesResponse extends ApiGeneralResponse {

    /**
     * Bound to the JSON key memmber exactly as spelled, and the field stays null when that key is
     * absent.
     */
    @SerializedName("memmber")
    private BaseMember member;

    @SerializedName("performer")
    private PerformerDetail performer;

	@SerializedName("isMemberContentsFullMode")
	private boolean isMemberContentsFullMode;

    public BaseMember getMember() {
        return member;
    }

    public PerformerDetail getPerformer() {
        return performer;
    }

	public boolean isMemberContentsFullMode() { return isMemberContentsFullMode;	}

}
