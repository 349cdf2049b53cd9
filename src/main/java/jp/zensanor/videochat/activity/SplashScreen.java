/*
 * Decides where the app goes after launch. It fetches the server configuration and stops with a
 * maintenance event if the server reports maintenance. Otherwise it compares the built-in version
 * "1.1.8" with the server's Android version to decide whether to offer an update. When no update
 * dialog is shown, or the user cancels it, the stored member credentials are sent to the
 * member-info API. Success leads to the main screen, a missing or rejected member leads to the
 * start page, and a network failure brings up the retry dialog. Accepting an update needs storage
 * permission first, and when that permission must be asked for, the flow resumes in
 * onRequestPermissionsResult.
 */
package jp.zensanor.videochat.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Window;

import com.google.android.gms.security.ProviderInstaller;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.http.response.ApiIncConfigResponse;
import jp.zensanor.videochat.http.response.ApiMemberResponeLS;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.eventBus.ServerMaintainEvent;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.HimecasUtils;
import jp.zensanor.videochat.utils.NetworkUtils;
import jp.zensanor.videochat.utils.RkLogger;
import jp.zensanor.videochat.utils.RkSharedPreferencesUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends BaseActivity {

    private static final String TAG = "IDK-SplashScreen";
    /**
     * 24*1000*60*60 = 86,400,000 ms, one day, which still fits in an int.
     */
    private static final int TIME_CANCEL_UPDATE = 24*1000*60*60; // time == 1day ==> unit : millisecond
    private final static String CONST_MARKET_URL1 = "market://details?id=";
    private final static String CONST_MARKET_URL2 = "http://play.google.com/store/apps/details?id=";
    private DialogBuilder.UpdateDialog mUpdateDialog;
    /**
     * Set from each config response; it makes the update dialog non-optional and decides whether a
     * denied storage permission reopens the dialog instead of continuing to login.
     */
    private boolean isFourceUpdate;

    private ProgressDialog progressDialog;
    private RkSharedPreferencesUtils sharePre;

    private static final int STORAGE_PERMISSION_REQUEST_CODE = 2018;
    private String[] permissionsRequired = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private AsyncTask downloadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);
        sharePre = RkSharedPreferencesUtils.getInstance();

        // Without a connection the config request is skipped; the retry dialog leads back through
        // onRetryConnectionOk, which repeats this same check.
        if (NetworkUtils.hasConnection(this)) {
            doRequestConfiguration();
        } else {
            showRetryConnectionDialog();
        }

        // Runs after the config request has been enqueued, and every exception is swallowed, so a
        // failure to install the security provider or build a TLSv1.2 context does not stop the
        // splash flow.
        try {
            // for SSL support
            ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onRetryConnectionOk() {
        if (NetworkUtils.hasConnection(this)) {
            doRequestConfiguration();
        } else {
            showRetryConnectionDialog();
        }
    }

    private void doRequestConfiguration() {
        //get config
        Call<ApiIncConfigResponse> config = ApiClientManager.getNewApiClientManager().create(ApiInterface.class).getIncConfig();
        // Dismissed in handleGetIncConfigResponse on both the response and the failure path.
        Helpers.showCircleProgressDialog(this);
        config.enqueue(new Callback<ApiIncConfigResponse>() {

            @Override
            public void onResponse(Call<ApiIncConfigResponse> call, Response<ApiIncConfigResponse> response) {
                handleGetIncConfigResponse(response, null);
            }

            @Override
            public void onFailure(Call<ApiIncConfigResponse> call, Throwable t) {
                handleGetIncConfigResponse(null, t);
            }
        });
    }

    /**
     * A response with a null body, such as an HTTP error, takes the same path as a network
     * failure: the version check is skipped and the stored login is tried directly.
     */
    private void handleGetIncConfigResponse(Response<ApiIncConfigResponse> response, Throwable t) {
        Helpers.dismissCircleProgressDialog();
        if (response != null && response.body() != null) {
            RkLogger.d(TAG, "getIncConfig response=" + response.body());
            // Saved before the maintenance check, so the configuration is stored even when the
            // server is in maintenance.
            SettingManager.getInstance(this).saveConfig(response.body());
            if (response.body().isMaintenance()) {
                EventBus.getDefault().post(new ServerMaintainEvent(true, null));
                // No navigation happens here; the screen stays until a subscriber to
                // ServerMaintainEvent reacts.
                return;
            }

            Define.PerformerUtils.statusChat = null;
            // Null-safe chain: missing version or Android info counts as not forced.
            isFourceUpdate = response.body().getVersion() != null && response.body().getVersion().getAndroid() != null
                    && response.body().getVersion().getAndroid().getIsForcedUpdate();
            boolean isNewVersion = appHasNewVersion(response.body());
            // The update dialog appears only when a newer version exists and checkShowUpdateTime
            // allows it; every other case goes straight to the login check.
            if (isNewVersion) {
                if (checkShowUpdateTime()) {
                    showUpdateAppDialog();
                } else {
                    checkIdAndPasswordExist();
                }
            } else {
                checkIdAndPasswordExist();
            }
        } else {
            RkLogger.w(TAG, "getIncConfig failed: ",t);
            checkIdAndPasswordExist();
        }
    }

    private void showUpdateAppDialog() {
        // Prevents stacking a second dialog when this is called again, for example from
        // onRequestPermissionsResult.
        boolean isShowing = mUpdateDialog != null && mUpdateDialog.getDialog() != null && mUpdateDialog.getDialog().isShowing();
        if (!isShowing) {
            String updateMessage = getResources().getString(R.string.update_message);
            mUpdateDialog = DialogBuilder.buildUpdateDialog("", isFourceUpdate, updateMessage, new DialogBuilder.OnClickListener() {

                @Override
                public void onOkClick(Object obj) {
                    mUpdateDialog.dismiss();
                    // Returns false when permission still has to be asked; in that case the flow
                    // continues in onRequestPermissionsResult rather than here.
                    boolean isPermissionGranted = requestPermissionStorage(STORAGE_PERMISSION_REQUEST_CODE);
                    if (isPermissionGranted) {
                        startDownloadUpdate();
                        // Clearing the timestamp makes the next checkShowUpdateTime treat the
                        // update as never cancelled.
                        sharePre.saveString("time_cancel_update", "");
                    }
                }

                @Override
                public void onCancelClick() {
                    mUpdateDialog.dismiss();
                    saveCancelUpdateTime();
                }
            });
            // Back and outside touches cannot close it, so only the two buttons move the flow on.
            mUpdateDialog.setCancelable(false);
            Helpers.showDialogFragment(getSupportFragmentManager(), mUpdateDialog);
        }
    }

    /**
     * Stores the cancel moment as a local-time string and then continues to login, so cancelling
     * never blocks startup.
     */
    private void saveCancelUpdateTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentDate = new Date();
        String stringDate = formatter.format(currentDate);
        sharePre.saveString("time_cancel_update", stringDate);
        checkIdAndPasswordExist();
    }

    /**
     * True when no cancel time is stored or more than a day has passed. Example: cancelled at
     * 10:00:00 and launched the next day at 10:00:01 gives 86,401,000 > 86,400,000, so the dialog
     * shows; launched at 09:59 the next day, it does not. An unparseable value is logged and
     * yields false.
     */
    private boolean checkShowUpdateTime() {
        String timeCancelUpdate = sharePre.getString("time_cancel_update", "");
        if (TextUtils.isEmpty(timeCancelUpdate)) {
            return true;
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date saveDate;
            try {
                saveDate = formatter.parse(timeCancelUpdate);
                Date currentDate = new Date();
                // Negative if the device clock moved back past the saved time, which keeps the
                // result false.
                Long saveTime = currentDate.getTime() - saveDate.getTime();
                if (saveTime > TIME_CANCEL_UPDATE) {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean appHasNewVersion(ApiIncConfigResponse response) {
        try {
            // A negative result is taken to mean the server's version is newer; any exception,
            // such as a null version object, falls through to "no new version".
            int res = HimecasUtils.compareVersionNames("1.1.8", response.getVersion().getAndroid().getVersionNumber());
            if (res < 0) {
                RkLogger.d(TAG, "app has newer version");
                return true;
            }
        } catch (Exception e) {
            RkLogger.w(TAG, "Warning: ", e);
        }

        RkLogger.d(TAG, "app doesn't have newer version");
        return false;
    }

    /**
     * Finishing the splash keeps Back from returning to it.
     */
    private void gotoStartPageScreen() {
        Intent i = new Intent(SplashScreen.this, StartPageActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Without a stored member there is nothing to verify, so the user goes to the start page.
     */
    private void checkIdAndPasswordExist() {
        if (SettingManager.getInstance(this).hasMember()) {
            MemberInformation rkMember = SettingManager.getInstance(SplashScreen.this).getMemberInformation();
            String id = rkMember.getId();
            String password = rkMember.getPass();
            RkLogger.d(TAG, "stored id=" + id);
            postMemberInfoConfirmApi(id, password);
        } else {
            RkLogger.w(TAG, "don't have stored user");
            gotoStartPageScreen();
        }
    }

    private void postMemberInfoConfirmApi(final String id, final String password) {
        try {
            Helpers.showCircleProgressDialog(SplashScreen.this);
            Call<ApiMemberResponeLS> call = ApiClientManager.getNewApiClientManager().create(ApiInterface.class).getMemberInfo(id, password);
            call.enqueue(new Callback<ApiMemberResponeLS>() {
                @Override
                public void onResponse(Call<ApiMemberResponeLS> call, retrofit2.Response<ApiMemberResponeLS> rkResponse) {
                    // Activity state is checked before any UI work because the callback can arrive
                    // after the screen was closed. A null body is passed on as null, which
                    // handleGetMemberInfoSuccess treats as a failed login.
                    if (rkResponse == null) {
                        return;
                    }
                    ApiMemberResponeLS memberResponse = rkResponse.body();
                    if (memberResponse != null) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        handleGetMemberInfoSuccess(memberResponse, id, password);
                    } else if (!isFinishing() && !isDestroyed()) {
                        handleGetMemberInfoSuccess(null, id, password);
                    }
                }

                @Override
                public void onFailure(Call<ApiMemberResponeLS> call, Throwable t) {
                    RkLogger.e(TAG, "getMemberInfo failed: ", t);
                    // The retry dialog is shown only while isAlive holds; retrying goes through
                    // onRetryConnectionOk and so restarts from the config request.
                    if (isAlive) {
                        showRetryConnectionDialog();
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while building or enqueueing the call, sending the user to
            // the same retry path as a network failure.
            RkLogger.e(TAG, "Unhandled Exception:", e);
            showRetryConnectionDialog();
        }
    }

    /**
     * Despite the name, it also handles a null or unsuccessful response by sending the user to the
     * start page.
     */
    private void handleGetMemberInfoSuccess(ApiMemberResponeLS memberResponse, String id, String password) {
        RkLogger.d(TAG, "call MemberInfoApi return: " + (memberResponse != null ? memberResponse.isSuccess() : null));
        Helpers.dismissCircleProgressDialog();
        if (memberResponse == null || !memberResponse.isSuccess() || memberResponse.getMember() == null) {
            //login fail
            gotoStartPageScreen();
        } else {
            //login success
            doSaveMemberInfo(memberResponse.getMember(), id, password);
            // The member is saved before navigating, so the next screen can read it.
            gotoMainScreen();
        }
    }

    /**
     * Returns true when both permissions are already held, or below API 23, where permissions are
     * granted at install time and no runtime request exists.
     */
    private boolean requestPermissionStorage(int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            boolean isPermissionDenied = checkPermissions();
            if (isPermissionDenied) {
                ActivityCompat.requestPermissions(this, permissionsRequired, requestCode);
                return false;
            }
        }
        return true;
    }

    private boolean checkPermissions() {
        int readPermission = ActivityCompat.checkSelfPermission(this, permissionsRequired[0]);
        int writePermission = ActivityCompat.checkSelfPermission(this, permissionsRequired[1]);
        // True, meaning denied, when either the read or the write permission is missing.
        return (readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty permissions array, as from an interrupted request, counts as denied; otherwise
        // the actual permission state is re-checked instead of reading grantResults.
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            boolean isPermissionDenied = true;
            if (permissions.length > 0) {
                isPermissionDenied = checkPermissions();
            }

            if (!isPermissionDenied) {
                startDownloadUpdate();
            } else if (isFourceUpdate) {
                showUpdateAppDialog();
            } else {
                checkIdAndPasswordExist();
            }
        }
    }

    /**
     * Finishing the splash hands the update flow to DownloadUpdateActivity.
     */
    private void startDownloadUpdate() {
        Intent i = new Intent(SplashScreen.this, DownloadUpdateActivity.class);
        startActivity(i);
        finish();
    }
}
