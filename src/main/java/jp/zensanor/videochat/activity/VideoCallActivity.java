/*
 * Extends the live chat screen with a point-purchase overlay, a favorite toggle, automatic
 * low-point prompts and storage-permission helpers. There are three ways to open the overlay: the
 * add-point tap, bottom-bar action 14, and the automatic prompt. Each one checks the credit-card
 * setting for the performer entry, hides the bottom bar, clears the add-point listener and adds a
 * VideoPurchasePointFragment into the container. hidePurchasePointDialog reverses all of that.
 * Point updates arrive as PropertyChangedEvent type 5, pass through changePointText, and may
 * trigger autoShowMessageIfPointIsLow. Favorite changes go out as asynchronous Retrofit calls, and
 * onDestroy posts the final favorite state as event type 6.
 */
package jp.zensanor.videochat.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.fragment.VideoPurchasePointFragment;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.response.ApiFavoriteResponse;
import jp.zensanor.videochat.http.response.BaseResponse;
import jp.zensanor.videochat.manager.InAppBillingManager;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.PurchasePointOption;
import jp.zensanor.videochat.model.eventBus.PropertyChangedEvent;
import jp.zensanor.videochat.utils.HimecasUtils;
import jp.zensanor.videochat.utils.RkLogger;
import jp.zensanor.videochat.utils.RkSharedPreferencesUtils;
import jp.welrano.app.livechatapp.ChatActivity;
import jp.welrano.app.livechatapp.util.Define;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoCallActivity extends ChatActivity implements View.OnClickListener {
    public static final int PURCHASE_POINT_REQUEST_CODE = 1000;
    private static final String TAG = VideoCallActivity.class.getSimpleName();
    /**
     * These flags are static, so every instance shares them; onWindowFocusChanged reads and
     * rewrites isBackPressed and isWindowFocused together.
     */
    public static boolean isBackPressed;
    public static boolean isAppWentToBg;
    public static boolean isWindowFocused;
    public static boolean isMenuOpened;
    private static final int TIME_CANCEL_UPDATE = 60 * 60 * 24; // 1 day

    private boolean isFourceUpdate;
    private String apkSize;
    /**
     * Epoch milliseconds captured in onCreate; autoShowMessageIfPointIsLow subtracts it from the
     * current time to get the call duration.
     */
    long timeStartCall;
    /**
     * True while the overlay is shown; onKeyDown uses it to consume any key and close the overlay
     * instead.
     */
    private boolean isShowPurchasePointDialog;
    private final int TIME_1_MINUTE = 60 * 1000;
    private RkSharedPreferencesUtils sharePre;
    VideoPurchasePointFragment videoPurchasePointFragment;
    /**
     * Each threshold prompt fires at most once per activity instance, because neither flag is ever
     * reset.
     */
    boolean isShowed1000 = false;
    boolean isShowed600 = false;
    /**
     * Cleared in onDestroy; the Retrofit callbacks check it before touching views or favorite
     * state once the activity is gone.
     */
    boolean isAlive = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("videocall-entry", mPerformerEntry);
        Date now = Calendar.getInstance().getTime();
        timeStartCall = now.getTime();
        mAddPointLayout.setOnClickListener(this);
        mIvLike.setOnClickListener(this);
        findViewById(R.id.add_point_layout).setOnClickListener(this);
        // Builds the two survey options from the billing product list; it does not use sharePre,
        // which is assigned on the next line.
        refreshPointServey();
        sharePre = RkSharedPreferencesUtils.getInstance();
    }

    /**
     * Re-binds the purchase container and click listeners after a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mPurchaseContainer = findViewById(R.id.purchase_point_container);
        mAddPointLayout.setOnClickListener(this);
        mIvLike.setOnClickListener(this);
        findViewById(R.id.add_point_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_point_layout:
                // When credit-card purchase is disabled for this performer entry, the tap does
                // nothing at all.
                if (!SettingManager.getInstance().isEnableCreditCard(mPerformerEntry)) return;
                hideKeyboard();
                closeGiftDialog();
                isShowPurchasePointDialog = true;
                // The listener is detached so further taps cannot add a second fragment into the
                // container; hidePurchasePointDialog reattaches it.
                mAddPointLayout.setOnClickListener(null);
                mPurchaseContainer.setVisibility(View.VISIBLE);
                mBottomBarLayout.setVisibility(View.GONE);

                // The manual path passes false as the third argument, while
                // showPurchasePointDialog passes true.
                videoPurchasePointFragment = VideoPurchasePointFragment.newInstance(null, 1, false, mPerformerEntry, mIsVerticalCast);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.purchase_point_container, videoPurchasePointFragment);
                transaction.commit();
                break;
            case R.id.iv_favorite:
                // The icon stays unclickable until the Retrofit callback re-enables it, so a
                // second tap cannot start an overlapping add or delete request.
                mIvLike.setClickable(false);
                if (mIsLiked) {
                    unFavorite();
                } else {
                    addFavorite();
                }

                break;
        }
    }

    @Override
    public void onBottomBarClick(int action) {
        switch (action) {
            // Action 14 repeats the add-point tap path exactly; every other action goes to the
            // base class.
            case 14:
                if (!SettingManager.getInstance().isEnableCreditCard(mPerformerEntry)) return;
                hideKeyboard();
                closeGiftDialog();
                isShowPurchasePointDialog = true;
                mAddPointLayout.setOnClickListener(null);
                mPurchaseContainer.setVisibility(View.VISIBLE);
                mBottomBarLayout.setVisibility(View.GONE);

                videoPurchasePointFragment = VideoPurchasePointFragment.newInstance(null, 1, false, mPerformerEntry, mIsVerticalCast);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.purchase_point_container, videoPurchasePointFragment);
                transaction.commit();
                break;
            default:
                super.onBottomBarClick(action);
        }
    }

    @Override
    public void onDialogClick(int id, boolean positive) {
        switch (id) {
            case 22:
                // A positive answer to dialog 22 closes the overlay only when it is visible; in
                // every case id 22 never reaches the base class.
                if (positive && mPurchaseContainer.getVisibility() == View.VISIBLE) {
                    hidePurchasePointDialog();
                }
                break;
            default:
                super.onDialogClick(id, positive);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        isWindowFocused = hasFocus;
        // If back was pressed and the window then loses focus, the flag is consumed and focus is
        // recorded as true, so that focus loss is not stored as unfocused.
        if (isBackPressed && !hasFocus) {
            isBackPressed = false;
            isWindowFocused = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * For example, if the call has run 90 seconds and points are 800, the first branch fires and
     * sets isShowed1000. A later value of 500 skips that branch and fires the 600 prompt. A first
     * value of 500 fires only the 1000 prompt, and zero or negative points never prompt.
     */
    public void autoShowMessageIfPointIsLow(int currentPoint) {
        Date now = Calendar.getInstance().getTime();
        long during = now.getTime() - timeStartCall;
        // The duration must be strictly greater than 60000 ms; a value of exactly one minute does
        // not count.
        boolean isEnough1Minute = during > TIME_1_MINUTE;
        if (!isShowed1000 && (currentPoint > 0 && currentPoint < 1000) && isEnough1Minute) {
            showPurchasePointDialog();
            isShowed1000 = true;
        } else if (!isShowed600 && (currentPoint > 0 && currentPoint < 600) && isEnough1Minute) {
            showPurchasePointDialog();
            isShowed600 = true;
        }
    }

    @Override
    public void buyPointServey(String data) {
        super.buyPointServey(data);
        // After the base handling, the same data string is passed to HimecasUtils to build the
        // purchase intent.
        HimecasUtils.buildBuyPointIntent(data, this);
    }

    public void refreshPointServey() {
        String[] idName = null;
        String[] name = null;
        // Needs more than four products, and takes the third- and fourth-from-last entries; a list
        // of six gives indices 3 and 2. Otherwise both arrays stay null and setPointServey
        // receives nulls.
        List<PurchasePointOption> list = InAppBillingManager.getInstance().getProductList();
        if (list != null && list.size() > 4) {
            PurchasePointOption a = list.get(list.size() - 3);
            PurchasePointOption b = list.get(list.size() - 4);

            String priceA = String.format(Locale.JAPAN, getResources().getString(R.string.price_servey), a.getPrice());
            String priceB = String.format(Locale.JAPAN, getResources().getString(R.string.price_servey), b.getPrice());
            String pointA = String.format(Locale.JAPAN, getResources().getString(R.string.point_number_servey), a.getPoint());
            String pointB = String.format(Locale.JAPAN, getResources().getString(R.string.point_number_servey), b.getPoint());
            idName = new String[]{a.getProductId(), b.getProductId()};
            // Each label is the formatted price followed by the lower-cased point text, and idName
            // holds the matching product ids in the same order.
            name = new String[]{priceA + pointA.toLowerCase(), priceB + pointB.toLowerCase()};
        }
        setPointServey(idName, name);

    }

    public void showPurchasePointDialog() {
        if (!SettingManager.getInstance().isEnableCreditCard(mPerformerEntry)) return;
        // Records the tracking event before the overlay is built; it is skipped when the
        // credit-card check returns early.
        tracking(Define.ReproEventType.viewShowPointRun.text);
        closeGiftDialog();
        videoPurchasePointFragment = VideoPurchasePointFragment.newInstance(null, 1, true, mPerformerEntry, mIsVerticalCast);
        isShowPurchasePointDialog = true;
        mAddPointLayout.setOnClickListener(null);
        mPurchaseContainer.setVisibility(View.VISIBLE);
        mBottomBarLayout.setVisibility(View.GONE);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.purchase_point_container, videoPurchasePointFragment);
        transaction.commit();
    }

    @Override
    public void hidePurchasePointDialog() {
        isShowPurchasePointDialog = false;
        mAddPointLayout.setOnClickListener(this);
        // The container becomes INVISIBLE and its views are removed. The bottom bar returns only
        // when mIsHidingBySwipe is false, so a swipe-hidden bar stays hidden.
        mPurchaseContainer.setVisibility(View.INVISIBLE);
        mPurchaseContainer.removeAllViews();
        if (!mIsHidingBySwipe) {
            mBottomBarLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only PURCHASE_POINT_REQUEST_CODE with RESULT_OK closes the overlay; a cancelled purchase
        // leaves it open.
        switch (requestCode) {
            case PURCHASE_POINT_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    hidePurchasePointDialog();
                }
                break;
        }
    }



    /**
     * Delivered on the main thread, so the view updates below run there; any event type other than
     * 5 is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPropertyChangedEvent(final PropertyChangedEvent event) {
        if (event == null)
            return;
        if (event.getType() == 5) {
            RkLogger.d(TAG, "onPropertyChangedEvent update TYPE_POINT_CHANGED");
            changePointText(event.getValue());
            if(videoPurchasePointFragment != null){
                // Refers to the most recently created fragment, which may be one whose overlay was
                // already hidden.
                videoPurchasePointFragment.closeListPurchase();
            }
        }
    }


    @Override
    public void addFavorite() {
        // Integer.parseInt requires mPerformerCode to be a decimal integer string, otherwise it
        // throws before any request is sent.
        ApiClientManager.getNewApiClientManager().create(ApiInterface.class).favoriteAdd(mMemberId, mMemberPass, Integer.parseInt(mPerformerCode), mPerformerEntry).enqueue(new Callback<ApiFavoriteResponse>() {
            @Override
            public void onResponse(Call<ApiFavoriteResponse> call, Response<ApiFavoriteResponse> response) {
                // Clickability comes back on every response, including failures, but mIsLiked
                // flips only when the body reports success.
                if (isAlive) {
                    mIvLike.setClickable(true);
                }
                if (response != null && response.body() != null && response.body().isSuccess()) {

                    if (isAlive) {
                        mIsLiked = true;
                        updateFavoriteStatus(mIsLiked);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiFavoriteResponse> call, Throwable t) {
                if (isAlive) {
                    mIvLike.setClickable(true);
                }
            }
        });
    }

    @Override
    public void unFavorite() {
        // Mirrors addFavorite with the delete endpoint and a BaseResponse body, whose success flag
        // is read through getIsSuccess.
        ApiClientManager.getNewApiClientManager().create(ApiInterface.class).favoriteDelete(mMemberId, mMemberPass, Integer.parseInt(mPerformerCode), mPerformerEntry).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (isAlive) {
                    mIvLike.setClickable(true);
                }
                if (response != null && response.body() != null && response.body().getIsSuccess()) {
                    if (isAlive) {
                        mIsLiked = false;
                        updateFavoriteStatus(mIsLiked);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (isAlive) {
                    mIvLike.setClickable(true);
                }
            }
        });
    }

    @Override
    public void changePointText(JSONObject json) {
        super.changePointText(json);
        try {
            // Reads the "point" field as a string and parses it. If the key is missing, the
            // JSONException is caught and logged and no prompt is evaluated.
            autoShowMessageIfPointIsLow(Integer.parseInt(json.getString("point")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout() {
        super.logout();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the overlay is open, any key press, not only back, closes it and is reported as
        // handled.
        if (isShowPurchasePointDialog) {
            hidePurchasePointDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
        int isFav = 0;
        // Encodes the favorite state as 1 or 0 and posts it with type 6, so subscribers learn the
        // final state after the activity ends.
        if (mIsLiked) isFav = 1;
        EventBus.getDefault().post(new PropertyChangedEvent(isFav, 6));
    }

    private static final int STOREAGE_PERMISSION_REQUEST_CODE = 2018;
    /**
     * Index 0 is the read permission and index 1 the write permission; checkPermissions relies on
     * this order.
     */
    private String permissionsRequired[] = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Request permission READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE for API 23+
     *
     * @return true if no need to request permission, false if otherwise
     */
    private boolean requestPermissionStorage(int requestCode) {
        // Below API 23 it returns true without checking, because permissions were granted at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermissions()) {
                // Request permissions
                ActivityCompat.requestPermissions(this, permissionsRequired, requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when either permission is missing; the second is checked only after the first
     * is found granted.
     */
    private boolean checkPermissions() {
        int result = ActivityCompat.checkSelfPermission(this, permissionsRequired[0]);
        if (result != PackageManager.PERMISSION_GRANTED) {
            return true;
        } else result = ActivityCompat.checkSelfPermission(this, permissionsRequired[1]);
        return result != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void tracking(String string) {
        super.tracking(string);
    }

    @Override
    public void trackingWithParam(String string, int numViewer) {
        // Delegates to the single-argument base method, and the map collects performer id, age,
        // status, viewer count and cup category.
        super.trackingWithParam(string);

        HashMap<String, Object> map = new HashMap<>();
        map.put("id", mPerformerCode);
        map.put("age", getPerformertAge());
        map.put("status", getPerformerStatus());
        map.put("numViewers", numViewer);
        map.put("category", getPerformerCup());

    }

    @Override
    public void trackingChip(String string, int stampvalue) {
        // Reuses the base trackingWithParam with the event name, and puts the stamp value into a
        // local map.
        super.trackingWithParam(string);

        HashMap<String, Object> map = new HashMap<>();
        map.put("stampvalue", stampvalue);
    }
}
