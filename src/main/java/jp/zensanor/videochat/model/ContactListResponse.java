/*
 * Gson model of an inquiry list plus BaseResponse's status. inquiries is null when the reply lacks
 * that key, so callers must check before iterating.
 */
package jp.zensanor.videochat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.zensanor.videochat.http.response.BaseResponse;

public class ContactListResponse extends BaseResponse {

    @SerializedName("inquiries")
    @Expose
    private List<Inquiry> inquiries;

    public List<Inquiry> getInquiries() {
        return inquiries;
    }
}
