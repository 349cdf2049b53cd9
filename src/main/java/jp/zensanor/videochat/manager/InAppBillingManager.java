/*
 * Purchases reach settle from two places: handleActivityResult when the store flow returns, and
 * receivedBroadcast on initialize or on a purchases-updated broadcast. settle drops a purchase
 * when no member is stored or its token is already in mSettling, then sends it to the server.
 * After the server reports success, the purchase is consumed and refreshPoints stores the new
 * point total and posts it on the event bus. initialize sets mContext, which the other calls pass
 * on to SettingManager and HimecasUtils.
 */
package jp.zensanor.videochat.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.zensanor.videochat.activity.VideoCallActivity;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.http.response.ApiIncPaymentConfigResponse;
import jp.zensanor.videochat.http.response.ApiMemberResponeLS;
import jp.zensanor.videochat.model.AddPointLimited;
import jp.zensanor.videochat.model.LimitedSalePointAdditionEvent;
import jp.zensanor.videochat.model.PurchasePointOption;
import jp.zensanor.videochat.model.eventBus.PropertyChangedEvent;
import jp.zensanor.videochat.stub.billing.PlayStore;
import jp.zensanor.videochat.utils.HimecasUtils;
import jp.zensanor.videochat.utils.RkLogger;
import jp.zensanor.videochat.utils.inappbillingv3.IabBroadcastReceiver;

import okhttp3.FormBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Point purchases through the store: the products come from the server, a purchase runs the
 * store's flow, and a paid purchase is settled with the server (which adds the points) before it
 * is consumed in the store. The limited-time sale's points are added by api/point/once/add instead.
 */
public class InAppBillingManager {
    private static final String TAG = "InAppBillingManager";
    // The call screen closes its purchase panel on this request's RESULT_OK.
    private static final int PURCHASE_REQUEST_CODE = VideoCallActivity.PURCHASE_POINT_REQUEST_CODE;

    private static InAppBillingManager sInstance;
    private Context mContext;
    private IabBroadcastReceiver mBroadcastReceiver;
    /**
     * Null until a doRequestProductList reply carries a list; each such reply replaces the whole
     * list.
     */
    private List<PurchasePointOption> mProductList;
    // Purchase tokens whose settlement is under way.
    private final Set<String> mSettling = new HashSet<>();

    /**
     * Creates the single instance lazily; synchronized so that concurrent first calls still share
     * one instance.
     */
    public static synchronized InAppBillingManager getInstance() {
        if (sInstance == null) {
            sInstance = new InAppBillingManager();
        }
        return sInstance;
    }

    /**
     * Listens for the store's purchases-updated broadcast until onActivityDestroy, and settles
     * purchases left owned.
     */
    public void initialize(Activity activity, IabBroadcastReceiver.IabBroadcastListener listener) {
        // Unregisters the receiver from an earlier initialize, so a second call does not leave two
        // receivers registered.
        onActivityDestroy();
        // The application context outlives the activity, so the singleton holds no reference to
        // the activity.
        mContext = activity.getApplicationContext();
        mBroadcastReceiver = new IabBroadcastReceiver(listener);
        mContext.registerReceiver(mBroadcastReceiver, new IntentFilter(IabBroadcastReceiver.ACTION));
        // Settles purchases already owned when the screen opens, without waiting for a broadcast.
        receivedBroadcast();
    }

    public void onActivityDestroy() {
        // A second call, or a call before initialize, finds no receiver and does nothing.
        if (mBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    /**
     * Loads the point products to offer; a null payWayType leaves the field out.
     */
    public void doRequestProductList(String payWayType) {
        SettingManager setting = SettingManager.getInstance(mContext);
        ApiInterface api = ApiClientManager.createNewInstance("https://purchase-site.example/").create(ApiInterface.class);
        api.getIncPaymentConfig(setting.getID(), setting.getPassword(), payWayType)
                .enqueue(new Callback<ApiIncPaymentConfigResponse>() {
                    @Override
                    public void onResponse(Call<ApiIncPaymentConfigResponse> call, Response<ApiIncPaymentConfigResponse> response) {
                        ApiIncPaymentConfigResponse body = response.body();
                        // A missing body or list keeps whatever list was loaded before.
                        if (body != null && body.getProductList() != null) {
                            mProductList = body.getProductList();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiIncPaymentConfigResponse> call, Throwable t) {
                        RkLogger.e(TAG, "doRequestProductList failed:", t);
                    }
                });
    }

    public List<PurchasePointOption> getProductList() {
        return mProductList;
    }

    public void purchase(Activity activity, String productId) {
        // The result comes back through onActivityResult with PURCHASE_REQUEST_CODE, which
        // handleActivityResult recognises.
        activity.startActivityForResult(PlayStore.buyIntent(activity, productId), PURCHASE_REQUEST_CODE);
    }

    /**
     * True when the result is the purchase flow's; a paid purchase is then settled.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_REQUEST_CODE) {
            return false;
        }
        // A cancelled or failed flow still counts as handled but settles nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra gives null, which settle drops in its catch.
            settle(data.getStringExtra(PlayStore.EXTRA_PURCHASE));
        }
        return true;
    }

    /** Settles every purchase the store reports as owned. */
    public void receivedBroadcast() {
        // The store can report a purchase that is already being settled; settle's mSettling check
        // skips it.
        for (String purchase : PlayStore.getPurchases()) {
            settle(purchase);
        }
    }

    /**
     * Sends one purchase JSON to the server. A purchase that is not consumed stays owned, and the
     * next receivedBroadcast tries it again.
     */
    private void settle(String purchase) {
        final SettingManager setting = SettingManager.getInstance(mContext);
        final String token;
        String productId;
        try {
            // Both keys are required; a malformed string, a missing key or a null purchase returns
            // without any trace.
            JSONObject json = new JSONObject(purchase);
            token = json.getString("purchaseToken");
            productId = json.getString("productId");
        } catch (JSONException | NullPointerException e) {
            return;
        }
        // With no stored member, nothing is sent. Set.add returns false for a token already in
        // flight, so a purchase seen by both the activity result and a broadcast is sent only
        // once.
        if (!setting.hasMember() || !mSettling.add(token)) {
            return;
        }
        final ApiInterface api = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
        // The limited-sale product skips onConsumePurchase, and addSalePoints sends no token or
        // product id.
        if (Define.LIMITED_SALE_PRODUCT_ITEM.equals(productId)) {
            addSalePoints(api, setting, token);
            return;
        }
        FormBody body = new FormBody.Builder()
                .add("id", setting.getID())
                .add("pass", setting.getPassword())
                .add("productId", productId)
                .add("purchaseToken", token)
                .build();
        api.onConsumePurchase(body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The token is freed before the answer is checked, so a later settle can retry it
                // whatever the outcome.
                mSettling.remove(token);
                // Only a body equal to the OK code consumes the purchase. Any other text, or a
                // null body from an HTTP error, leaves the purchase owned.
                if (Define.SubmitCode.OK.equals(response.body())) {
                    // A purchase the server has not accepted is never consumed here, so it stays
                    // owned for the next try.
                    PlayStore.consume(token);
                    refreshPoints(api, setting);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The token is also freed after a network failure, so the next broadcast can
                // resend the purchase.
                mSettling.remove(token);
                RkLogger.e(TAG, "settle failed:", t);
            }
        });
    }

    /** The server's answer goes out as LimitedSalePointAdditionEvent, 0 when the points were added. */
    private void addSalePoints(final ApiInterface api, final SettingManager setting, final String token) {
        // Sends only the member's credentials and the device value; the token is used just to
        // consume the purchase.
        api.getPointOnceAdd(setting.getID(), setting.getPassword(), Define.Fields.FIELD_DEVICE_VALUE)
                .enqueue(new Callback<AddPointLimited>() {
                    @Override
                    public void onResponse(Call<AddPointLimited> call, Response<AddPointLimited> response) {
                        mSettling.remove(token);
                        // A null body counts as not added.
                        boolean added = response.body() != null && response.body().isSuccess();
                        if (added) {
                            PlayStore.consume(token);
                            refreshPoints(api, setting);
                        }
                        // Posted whether or not points were added: 0 if they were, 1 otherwise. A
                        // network failure posts nothing.
                        EventBus.getDefault().post(new LimitedSalePointAdditionEvent(added ? 0 : 1));
                    }

                    @Override
                    public void onFailure(Call<AddPointLimited> call, Throwable t) {
                        mSettling.remove(token);
                        RkLogger.e(TAG, "addSalePoints failed:", t);
                    }
                });
    }

    private void refreshPoints(ApiInterface api, final SettingManager setting) {
        api.getMemberInfo(setting.getID(), setting.getPassword()).enqueue(new Callback<ApiMemberResponeLS>() {
            @Override
            public void onResponse(Call<ApiMemberResponeLS> call, Response<ApiMemberResponeLS> response) {
                ApiMemberResponeLS body = response.body();
                if (body != null && body.isSuccess() && body.getMember() != null) {
                    MemberInformation member = setting.getMemberInformation();
                    // Only the point total is copied; the rest of the stored member stays as it
                    // was.
                    member.setPoint(body.getMember().getPoint());
                    setting.save(member);
                    HimecasUtils.postEventBus(mContext, member);
                    // Type 5 updates the points of an open call.
                    EventBus.getDefault().post(new PropertyChangedEvent(member.getPoint(), 5));
                }
            }

            @Override
            public void onFailure(Call<ApiMemberResponeLS> call, Throwable t) {
                // The stored point total stays unchanged after a failure.
                RkLogger.e(TAG, "refreshPoints failed:", t);
            }
        });
    }
}
