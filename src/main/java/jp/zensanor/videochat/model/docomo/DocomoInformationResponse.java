/*
 * Extends the shared BaseResponse with a nested DocomoInformation parsed from the JSON "docomo"
 * object, which is null when that key is absent.
 */
package jp.zensanor.videochat.model.docomo;

import com.google.gson.annotations.SerializedName;

import jp.zensanor.videochat.http.response.BaseResponse;

public class DocomoInformationResponse extends BaseResponse {

    @SerializedName("docomo")
    private DocomoInformation docomo;

    public DocomoInformation getDocomo() {
        return docomo;
    }
}
