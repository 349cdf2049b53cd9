/*
 * Gson target for a ranking reply. The "performers" array is parsed as BaseRankTime entries and
 * returned by getRankings.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.zensanor.videochat.model.ranking.BaseRankTime;

public class ApiRankingResponse extends ApiGeneralResponse {

    @SerializedName("performers")
    private List<BaseRankTime> rankings = null;

    @SerializedName("isContentsFullMode")
    private boolean isContentsFullMode;

    public List<BaseRankTime> getRankings() {
        return rankings;
    }

    public boolean getContentsFullMode() {
        return isContentsFullMode;
    }
}
