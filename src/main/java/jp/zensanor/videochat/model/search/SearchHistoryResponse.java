/*
 * Wraps the list of saved search filters that Gson reads from the JSON key filters, alongside
 * whatever BaseResponse declares. The list is null when that key is absent.
 */
package jp.zensanor.videochat.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.zensanor.videochat.http.response.BaseResponse;

public class SearchHistoryResponse extends BaseResponse {

    @SerializedName("filters")
    @Expose
    private List<SearchHistory> searchHistories;

    public List<SearchHistory> getSearchHistories() {
        return searchHistories;
    }

}
