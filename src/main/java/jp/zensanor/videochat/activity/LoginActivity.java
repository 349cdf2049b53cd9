/*
 * Handles email-and-password login. Each field shows a clear button while it has focus. Login
 * checks the network, then validates the input locally, then sends the credentials asynchronously.
 * A reply with a member saves it and opens the main screen. Any other reply shows one
 * incorrect-credentials notice. Network loss, a request failure or an exception opens a retry
 * dialog whose OK calls tryLogin again. Both back paths return to StartPageActivity.
 */
package jp.zensanor.videochat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.http.response.ApiMemberResponeLS;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.NetworkUtils;
import jp.zensanor.videochat.utils.RkLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private EditText mEmailField, mPasswordField;
    private static final String TAG = "IDK-Login";
    private DialogBuilder.NoticeDialog mErrorDialog;

    private ImageView imClearEmailField;
    private ImageView imClearPassField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        initToolbar();
        initView();
    }

    /**
     * Back does not go to whatever screen was below. It starts StartPageActivity and finishes this
     * one, the same as the toolbar back button.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, StartPageActivity.class);
        startActivity(i);
        finish();
    }

    private void initToolbar () {
        Toolbar toolbar = findViewById(R.id.toolbar_login);
        setSupportActionBar(toolbar);
        TextView title = findViewById(R.id.screen_title);
        title.setText(getResources().getString(R.string.title_login));
    }

    private void initView() {
        mEmailField = findViewById(R.id.edt_email);
        mPasswordField = findViewById(R.id.edt_password);

        // Focus changes decide whether each field's clear icon is shown, so both icons start
        // hidden below.
        mEmailField.setOnFocusChangeListener(this);
        mPasswordField.setOnFocusChangeListener(this);

        TextView btnReIssue = findViewById(R.id.tv_re_issue_password);
        Button btnLogin = findViewById(R.id.btn_login);
        ImageView imgBack = findViewById(R.id.btn_back);

        imgBack.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnReIssue.setOnClickListener(this);

        imClearEmailField = findViewById(R.id.im_account_reset);
        imClearPassField = findViewById(R.id.imv_pass_reset);

        imClearEmailField.setVisibility(View.GONE);
        imClearPassField.setVisibility(View.GONE);

        imClearPassField.setOnClickListener(this);
        imClearEmailField.setOnClickListener(this);
    }

    private void onReIssuePassword() {
        Intent i = new Intent(this, ResetPassActivity.class);
        startActivity(i);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_login:
                tryLogin();
                break;
            case R.id.tv_re_issue_password:
                onReIssuePassword();
                break;
            case R.id.btn_back:
                Intent i = new Intent(this, StartPageActivity.class);
                startActivity(i);
                finish();
                break;
            case R.id.imv_pass_reset:
                clearPassField();
                break;

            case R.id.im_account_reset:
                clearEmailField();
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        int id = view.getId();
        switch(id) {
            case R.id.edt_password:
                showOrHideClearButton(imClearPassField, b);
                break;
            case R.id.edt_email:
                showOrHideClearButton(imClearEmailField, b);
                break;

        }
    }

    private void showOrHideClearButton(ImageView imgClearInput, boolean isVisible) {
        if(isVisible) {
            imgClearInput.setVisibility(View.VISIBLE);
        } else {
            imgClearInput.setVisibility(View.GONE);
        }
    }

    private void clearEmailField() {
        mEmailField.setText("");
        mEmailField.setFocusable(true);
    }

    private void clearPassField() {
        mPasswordField.setText("");
        mPasswordField.setFocusable(true);
    }


    public static boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void tryLogin() {

        // Without a connection, login stops here and offers the retry dialog. No validation runs
        // first.
        if (!NetworkUtils.hasConnection(this)) {
            showRetryLoginDialog();
            return;
        }

        try {
            String username = mEmailField.getText().toString().trim();
            String password = mPasswordField.getText().toString();
            String invalidMessage = "";
            // Empty fields take priority over a bad format. With both fields blank, only the empty
            // message is shown. An empty invalidMessage means the input passed.
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                invalidMessage = getString(R.string.email_password_empty_message);
            } else if (!isValidEmail(username)) {
                invalidMessage = getString(R.string.email_invalid_message);
            }

            if (!TextUtils.isEmpty(invalidMessage)) {
                DialogBuilder.NoticeDialog errorDialog = DialogBuilder
                        .buildNoticeDialog(invalidMessage, null);
                Helpers.showDialogFragment(getSupportFragmentManager(), errorDialog);
            } else {
                // The member is built from the typed values. The callback later reads its id and
                // password for saving.
                final MemberInformation member = new MemberInformation(username, password, username,null);

                // ConnectServer
                ApiInterface apiInterface = ApiClientManager.getNewApiClientManager()
                        .create(ApiInterface.class);
                Call<ApiMemberResponeLS> apiMemberResponeLSCall = apiInterface.getMemberInfo(username, password);

                // The spinner is shown before enqueue. Each callback path dismisses it before
                // acting.
                Helpers.showCircleProgressDialog(this);
                apiMemberResponeLSCall.enqueue(new Callback<ApiMemberResponeLS>() {
                    @Override
                    public void onResponse(Call<ApiMemberResponeLS> call, Response<ApiMemberResponeLS> response) {
                        Helpers.dismissCircleProgressDialog();
                        handleGetMemberInfoSuccess(response.body(), member);
                    }

                    @Override
                    public void onFailure(Call<ApiMemberResponeLS> call, Throwable t) {
                        RkLogger.e(TAG, "memberInfoConfirm failed", t);
                        Helpers.dismissCircleProgressDialog();
                        showRetryLoginDialog();
                    }
                });
            }
        } catch (Exception e) {
            RkLogger.e(TAG, "Try logging in", e);
            Helpers.dismissCircleProgressDialog();
            showRetryLoginDialog();
        }
    }

    /**
     * When an error dialog from this method is already on screen, new messages are dropped instead
     * of stacking a second dialog.
     */
    public void showErrorDialog(String message) {
        boolean isDialogShowing = mErrorDialog != null
                && mErrorDialog.getDialog() != null
                && mErrorDialog.getDialog().isShowing();
        if (!isDialogShowing) {
            mErrorDialog = DialogBuilder.buildNoticeDialog(message, null);
            Helpers.showDialogFragment(getSupportFragmentManager(), mErrorDialog);
        }
    }

    private void handleGetMemberInfoSuccess(final ApiMemberResponeLS memberInfo, final MemberInformation member) {
        try {
            RkLogger.d(TAG, "MemberInfoApi return " + memberInfo);
            // Login counts as successful only when there is a body, its success flag is set and it
            // carries a member. A null body from an HTTP error falls through to the credentials
            // error.
            if (memberInfo != null && memberInfo.isSuccess() && memberInfo.getMember() != null) {
                doSaveMemberInfo(memberInfo.getMember(), member.getId(), member.getPass(), true);
                Define.LOGOUT_TYPE = 1;
                gotoMainScreen();
            } else {
                showErrorDialog(getString(R.string.error_incorrect_email_or_password));
            }
        } catch (Exception e) {
            RkLogger.e(TAG, "Try logging in", e);
        }
    }

    public void showRetryLoginDialog() {
        // Each call builds a new dialog. OK dismisses it and re-runs tryLogin, which may open
        // another one if the failure repeats.
        final DialogBuilder.NoticeDialog retryDialog = DialogBuilder.NoticeDialog.newInstance(getString(R.string.can_not_connect_to_server), getString(R.string.retry));
        retryDialog.setOnClickListener(new DialogBuilder.OnClickListener() {
            @Override
            public void onOkClick(Object which) {
                retryDialog.dismiss();
                tryLogin();
            }

            @Override
            public void onCancelClick() {
            }
        });
        retryDialog.show(getSupportFragmentManager(), TAG);
    }
}
