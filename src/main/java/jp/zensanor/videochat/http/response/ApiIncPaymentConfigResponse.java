/*
 * Gson target for the purchase options reply. With no annotations, the JSON keys are the field
 * names "isSuccess" and "items".
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.Gson;

import java.util.List;

import jp.zensanor.videochat.model.PurchasePointOption;

public class ApiIncPaymentConfigResponse {

    private boolean isSuccess;

    private List<PurchasePointOption> items;

    /**
     * Exposes items under a different name and returns null if the key is absent.
     */
    public List<PurchasePointOption> getProductList() {
        return items;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
