/*
 * Lets a user request a password reissue for an email address. While the email field has focus, a
 * clear button appears. The reset button checks connectivity, validates the email, shows a
 * progress spinner and enqueues reIssuePassword. The response goes through
 * handleMemberSendPasswordSuccess to onReIssuePasswordResult, which shows a notice. Connection or
 * request failures show a retry dialog whose OK restarts startReissuePassword. System back leads
 * to StartPageActivity, while the on-screen back button only finishes.
 */
package jp.zensanor.videochat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.response.ApiGeneralResponse;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.HimecasUtils;
import jp.zensanor.videochat.utils.NetworkUtils;
import jp.zensanor.videochat.utils.RkLogger;

import retrofit2.Call;
import retrofit2.Response;

public class ResetPassActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private static final String TAG = "IDK-Login";

    private EditText mEmailField;
    private ImageView ivClear;

    private DialogBuilder.NoticeDialog mErrorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_reset_password);
        initToolbar();
        initView();
    }

    /**
     * System back always goes to StartPageActivity and closes this screen. The on-screen btn_back
     * only calls finish(), so it returns to whatever screen lies below.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, StartPageActivity.class);
        startActivity(intent);
        finish();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_login);
        setSupportActionBar(toolbar);
        TextView screenTitle = findViewById(R.id.screen_title);
        screenTitle.setText(getResources().getString(R.string.title_resetpass));
    }

    private void initView() {
        ivClear = findViewById(R.id.imv_pass_reset);
        mEmailField = findViewById(R.id.edt_email);
        mEmailField.setOnFocusChangeListener(this);
        Button btnResetPass = findViewById(R.id.btn_resetpass);
        ImageView btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        btnResetPass.setOnClickListener(this);
        ivClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from other views fall through the switch unchanged.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.imv_pass_reset:
                clearEmailField();
                break;
            case R.id.btn_resetpass:
                startReissuePassword();
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.edt_email:
                showOrHideClearButton(ivClear, hasFocus);
                break;
        }
    }

    private void showOrHideClearButton(ImageView compoundView, boolean hasFocus) {
        if (hasFocus) {
            compoundView.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the button's layout space, unlike INVISIBLE.
            compoundView.setVisibility(View.GONE);
        }
    }

    private void clearEmailField() {
        mEmailField.setText("");
        mEmailField.setFocusable(true);
    }

    /**
     * If the previous error dialog is still showing, the new message is dropped. For example,
     * tapping reset twice with an empty field shows only one dialog.
     */
    public void showErrorDialog(String message) {
        boolean isAlreadyShowing = mErrorDialog != null
                && mErrorDialog.getDialog() != null
                && mErrorDialog.getDialog().isShowing();
        if (!isAlreadyShowing) {
            mErrorDialog = DialogBuilder.buildNoticeDialog(message, null);
            Helpers.showDialogFragment(getSupportFragmentManager(), mErrorDialog);
        }
    }

    private void startReissuePassword() {
        // Connectivity is checked before validation, so an offline user with an empty field sees
        // the retry dialog, not the empty-email error.
        if (!NetworkUtils.hasConnection(this)) {
            showRetryReissuePassDialog();
            return;
        }
        try {
            String email = mEmailField.getText().toString();

            if (TextUtils.isEmpty(email)) {
                showErrorDialog(getString(R.string.email_address_not_input));
                return;
            }

            if (!HimecasUtils.isValidEmail(email)) {
                showErrorDialog(getString(R.string.input_mail_invalid));
                return;
            }

            // After this point, each path dismisses the spinner: onResponse, onFailure and the
            // catch block.
            Helpers.showCircleProgressDialog(this);
            ApiInterface service = ApiClientManager.getNewApiClientManager()
                    .create(ApiInterface.class);

            Call<ApiGeneralResponse> call = service.reIssuePassword(email);
            call.enqueue(new retrofit2.Callback<ApiGeneralResponse>() {
                @Override
                public void onResponse(Call<ApiGeneralResponse> call, Response<ApiGeneralResponse> response) {
                    Helpers.dismissCircleProgressDialog();
                    // A null body, as for a non-2xx status, dismisses the spinner but shows
                    // nothing.
                    if (response != null && response.body() != null) {
                        handleMemberSendPasswordSuccess(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ApiGeneralResponse> call, Throwable t) {
                    RkLogger.e(TAG, "MemberSendPasswordApi failed", t);
                    Helpers.dismissCircleProgressDialog();
                    showRetryReissuePassDialog();
                }
            });
        } catch (Exception e) {
            RkLogger.e(TAG, "MemberSendPasswordApi failed", e);
            Helpers.dismissCircleProgressDialog();
            showRetryReissuePassDialog();
        }
    }

    /**
     * Maps isSuccess to result code 0, and anything else to 1, forwarding the server's error
     * message either way.
     */
    private void handleMemberSendPasswordSuccess(ApiGeneralResponse response) {
        try {
            RkLogger.d(TAG, "MemberSendPasswordApi return " + response);
            if (response.isSuccess()) {
                onReIssuePasswordResult(0, response.getErrorMsg());
            } else {
                onReIssuePasswordResult(1, response.getErrorMsg());
            }
        } catch (Exception e) {
            RkLogger.w(TAG, "unexpected error", e);
        }
    }

    /**
     * Shows the result of the password reissue request.
     */
    public void onReIssuePasswordResult(int resultCode, String errorMsg) {
        // Code 0 shows the fixed "sent to email" text. Any other code shows the server's errorMsg
        // as given.
        String msg = resultCode == 0 ? getString(R.string.str_send_pwd_to_email) : errorMsg;
        DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog(msg, null);
        Helpers.showDialogFragment(getSupportFragmentManager(), dialog);
    }

    /**
     * Builds a fresh dialog on each call. OK reruns startReissuePassword, which checks
     * connectivity again and may open another retry dialog. Cancel does nothing.
     */
    public void showRetryReissuePassDialog() {
        final DialogBuilder.NoticeDialog retryDialog = DialogBuilder.NoticeDialog.newInstance(getString(R.string.can_not_connect_to_server),
                getString(R.string.retry));
        retryDialog.setOnClickListener(new DialogBuilder.OnClickListener() {
            @Override
            public void onOkClick(Object data) {
                // Dismissing before the retry keeps a repeated failure from stacking dialogs.
                retryDialog.dismiss();
                startReissuePassword();
            }

            @Override
            public void onCancelClick() {

            }
        });
        retryDialog.show(getSupportFragmentManager(), TAG);
    }
}
