// Stand-in for the Google Play Store's in-app billing service (a store, not rebuilt here).
// It answers unpaid: a purchase ends as cancelled by the user and nothing is owned. Only test code
// may set paid; then a purchase is owned until consumed, and the store announces it with the
// purchases-updated broadcast, as the store does.
package jp.zensanor.videochat.stub.billing;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PlayStore {

    public static final String ACTION_PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";
    public static final String EXTRA_PRODUCT_ID = "productId";
    /** Result extra of the purchase screen: the purchase as JSON (productId, purchaseToken, orderId). */
    public static final String EXTRA_PURCHASE = "purchase";

    /** Set by tests only; false answers every purchase as not paid. */
    public static boolean paid;

    // purchaseToken -> purchase JSON, for owned items not yet consumed.
    private static final Map<String, String> sOwned = new LinkedHashMap<>();

    private PlayStore() {
    }

    /** The intent of the store's purchase screen, to start for a result. */
    public static Intent buyIntent(Context context, String productId) {
        return new Intent(context, PurchaseActivity.class).putExtra(EXTRA_PRODUCT_ID, productId);
    }

    /** The purchase JSON when paid, else null (cancelled). */
    static String buy(Context context, String productId) {
        if (!paid || productId == null) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        String purchase;
        try {
            purchase = new JSONObject().put("productId", productId).put("purchaseToken", token)
                    .put("orderId", "STAND-IN." + token).toString();
        } catch (JSONException e) {
            return null;
        }
        synchronized (sOwned) {
            sOwned.put(token, purchase);
        }
        context.sendBroadcast(new Intent(ACTION_PURCHASES_UPDATED));
        return purchase;
    }

    /** Owned purchases not yet consumed, as JSON. */
    public static List<String> getPurchases() {
        synchronized (sOwned) {
            return new ArrayList<>(sOwned.values());
        }
    }

    public static void consume(String purchaseToken) {
        synchronized (sOwned) {
            sOwned.remove(purchaseToken);
        }
    }
}
