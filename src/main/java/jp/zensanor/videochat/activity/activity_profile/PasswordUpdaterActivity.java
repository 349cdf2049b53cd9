/*
 * Lets a member choose a new password and either hands it back to the calling screen or sends it
 * to the server. onCreate reads the caller's "showPassCurrent" extra and the stored
 * "firstSavePass" preference, and the two together decide whether the current-password row is
 * shown and checked. Tapping OK runs isValidateEditPass, which also fills newPass. In pass-back
 * mode savePass puts the password in the result Intent; otherwise updatePassword calls the API,
 * saves the password through SettingManager on success, and sets "firstSavePass" once the success
 * dialog is confirmed. Back and the Toolbar home button both go through onBack, which asks about
 * unsaved input whenever any field has text.
 */
package jp.zensanor.videochat.activity.activity_profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.dialog.DialogUnsaved;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.http.response.ApiGeneralResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Password update Activity.
 * Featured to update user password. Password confirm required .
 */
public class PasswordUpdaterActivity extends BaseProfileActivity implements View.OnClickListener {
    /**
     * Tag used when showing notice dialogs through the support fragment manager.
     */
    private static final String TAG = "PasswordUpdaterActivity";

    /**
     * These view fields are package-private and have no initializer, so
     * PasswordUpdaterActivity_ViewBinding in the same package can assign them when
     * ButterKnife.bind runs.
     */
    EditText editNewPassword;
    EditText editNewPasswordConfirm;
    ImageView imgNewPassword;
    ImageView imgNewPasswordConfirm;
    Button btnOk;
    /**
     * Row holding the current-password field. Its visibility also decides whether
     * isValidateEditPass checks the current password.
     */
    LinearLayout llPassCurrent;
    EditText editCurrentPassword;
    ImageView imgCurrentPassword;

    private final int MAX_LENGTH_PASS = 16;
    /**
     * Overwritten by every isValidateEditPass call, even one that fails. savePass reads it right
     * after a successful validation.
     */
    private String newPass;
    private boolean isFirstSave;
    private SharedPreferences sharedPreferences;
    /**
     * The launching Intent, reused as the result Intent in savePass, so the result carries the
     * original extras plus "changePass".
     */
    private Intent intent;
    /**
     * True when the caller passed showPassCurrent, which selects pass-back mode (savePass) instead
     * of a server update.
     */
    private boolean isIntentOpen;
    /**
     * Read from the "firstSavePass" preference, which is only set to true after a confirmed
     * successful server update.
     */
    private boolean isShowPassCurrent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_updater);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initToolbar();
        // Must follow setContentView so the views can be found in the inflated layout, and must
        // precede init(), which uses the bound fields.
        ButterKnife.bind(this);

        String mailAddress = SettingManager.getInstance().getMemberInformation().getMailAddress();
        isFirstSave = mailAddress == null || mailAddress.contains("@member.example");

        intent = getIntent();
        // Defaults to false when the extra is absent, so a plain launch uses server-update mode.
        isIntentOpen = intent.getBooleanExtra("showPassCurrent", false);

        // Mode 0 is Context.MODE_PRIVATE.
        sharedPreferences = getSharedPreferences("sharedSavePass", 0);
        isShowPassCurrent = sharedPreferences.getBoolean("firstSavePass", false);

        init();

    }

    private void init() {
        imgCurrentPassword.setOnClickListener(this);
        imgNewPassword.setOnClickListener(this);
        imgNewPasswordConfirm.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        setOnTextChange();

        // The current-password row is only made visible when the screen was not opened in
        // pass-back mode and a server update was confirmed earlier. For example,
        // isIntentOpen=false with isShowPassCurrent=true shows it. In any other case its
        // visibility is left as the layout set it.
        if (!isIntentOpen && isShowPassCurrent) {
            llPassCurrent.setVisibility(View.VISIBLE);
        }
    }


    /**
     * execute update password via API.
     * If update password successful then save it locally,
     * else display dialog notice cause error
     * Finish current Activity after update success.
     *
     * @param newPass
     */
    private void updatePassword(final String newPass) {
        // The stored address and old password go along with the new one in the request, and they
        // are re-read on each call, including retries.
        final String mailAddress = SettingManager.getInstance(this).getMemberInformation().getMailAddress();
        final String pass = SettingManager.getInstance(this).getMemberInformation().getPass();

        // Connectivity is checked before the progress spinner is shown, so the offline path never
        // leaves a spinner open.
        if (!NetworkUtils.hasConnection(getApplicationContext())) {
            DialogBuilder.buildNoticeDialog(getString(R.string.can_not_connect_to_server), null)
                    .show(getSupportFragmentManager(), TAG);
            return;
        }

        ApiInterface apiInterface = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
        Helpers.showCircleProgressDialog(this);
        // newPass is sent twice, as both the new-password and confirmation arguments.
        Call<ApiGeneralResponse> apiGeneralResponseCall = apiInterface.updateMemberPassword(mailAddress, pass, newPass, newPass);
        apiGeneralResponseCall.enqueue(new Callback<ApiGeneralResponse>() {

            @Override
            public void onResponse(Call<ApiGeneralResponse> call, Response<ApiGeneralResponse> response) {
                // There are three outcomes. With a body, the call either succeeded or the server
                // sent an error message. A 422 has no parsed body (Retrofit leaves body() null for
                // non-2xx), so it shows Define.ERROR_PASS. Any other response gets the retry
                // dialog.
                if (response != null && response.body() != null) {

                    if (response.body() != null && response.body().isSuccess()) {
                        // The password is saved locally before the dialog, so the stored
                        // credentials already match the server even if the dialog is never
                        // confirmed.
                        saveNewPass(newPass);
                        Helpers.dismissCircleProgressDialog();
                        final DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog(getString(R.string.email_update_success_message), null);
                        dialog.setOnClickListener(new DialogBuilder.OnClickListener() {

                            @Override
                            public void onCancelClick() {
                            }

                            @Override
                            public void onOkClick(Object data) {
                                // The flag is written only when the user taps OK. commit() writes
                                // it synchronously before finish(), so the next launch shows the
                                // current-password row.
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean("firstSavePass", true);
                                editor.commit();

                                finish();
                            }
                        });
                        Helpers.showDialogFragment(getSupportFragmentManager(), dialog);

                    } else {
                        Helpers.dismissCircleProgressDialog();
                        String errorMsg = response.body().getErrorMsg();
                        // An empty error message closes the spinner without showing any dialog.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            Helpers.showDialogFragment(getSupportFragmentManager(), DialogBuilder.buildNoticeDialog(errorMsg, null));
                        }
                    }
                } else if (response != null && response.code() == 422) {
                    Helpers.dismissCircleProgressDialog();
                    Helpers.showDialogFragment(getSupportFragmentManager(), DialogBuilder.buildNoticeDialog(Define.ERROR_PASS, null));
                } else {
                    Helpers.dismissCircleProgressDialog();
                    // For example, a 500 response lands here and offers a retry with the same
                    // newPass.
                    showRetryDialog(newPass);
                }
            }

            @Override
            public void onFailure(Call<ApiGeneralResponse> call, Throwable t) {
                Helpers.dismissCircleProgressDialog();
                // Network failures also offer a retry with the same value.
                showRetryDialog(newPass);
            }
        });
    }

    /**
     * store new pass in the saved member information
     */
    private void saveNewPass(String newPass) {
        // Read-modify-save on the shared member information, so only the password changes.
        SettingManager settingManager = SettingManager.getInstance(this);
        MemberInformation memberInformation = settingManager.getMemberInformation();
        memberInformation.setPass(newPass);
        settingManager.save(memberInformation);
    }

    /**
     * Display retry dialog if update failed
     */
    private void showRetryDialog(final String valueToUpdate) {
        final DialogBuilder.NoticeDialog retryDialog = DialogBuilder.NoticeDialog.newInstance(getString(R.string.can_not_connect_to_server),
                getString(R.string.retry));
        // OK dismisses the dialog and runs updatePassword again, which re-checks connectivity and
        // issues a new call. Cancel does nothing and leaves the screen as it is.
        retryDialog.setOnClickListener(new DialogBuilder.OnClickListener() {
            @Override
            public void onOkClick(Object data) {
                retryDialog.dismiss();
                updatePassword(valueToUpdate);
            }

            @Override
            public void onCancelClick() {

            }
        });
        Helpers.showDialogFragment(getSupportFragmentManager(), retryDialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // In pass-back mode the password is returned to the caller instead of being sent
                // to the server.
                if (isIntentOpen) {
                    savePass();
                } else {
                    updatePass();
                }
                break;

            case R.id.im_new_password_reset:
                // Clearing the text also fires the field's TextWatcher, which hides this clear
                // icon.
                editNewPassword.setText("");
                editNewPassword.requestFocus();
                break;
            case R.id.im_confirm_password_reset:
                editNewPasswordConfirm.setText("");
                editNewPasswordConfirm.requestFocus();
                break;
            case R.id.im_current_pass_reset:
                editCurrentPassword.setText("");
                editCurrentPassword.requestFocus();
                break;
        }
    }

    /**
     * Relies on isValidateEditPass having just stored the field text in newPass.
     */
    private void savePass() {
        if (isValidateEditPass()) {
            intent.putExtra("changePass", newPass);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void updatePass() {
        if (isValidateEditPass()) {
            // Reads the field again instead of using newPass. The value is the same, because
            // validation just read it.
            updatePassword(editNewPassword.getText().toString());
        }
    }

    /**
     * @return true if the current, new and confirm passwords are valid
     * @return false otherwise
     */
    private boolean isValidateEditPass() {

        newPass = editNewPassword.getText().toString();
        String confirmPass = editNewPasswordConfirm.getText().toString();

        // Checks run in a fixed order: current empty, current mismatch, new empty, confirm empty,
        // new and confirm different. The first failure focuses a field where relevant, shows one
        // notice and returns false. For example, new "abc1" with confirm "abc2" passes the
        // emptiness checks and fails the equality check. Only emptiness and equality are tested,
        // so any non-empty matching pair passes.
        if (llPassCurrent.getVisibility() == View.VISIBLE) {
            String pass = SettingManager.getInstance(this).getMemberInformation().getPass();
            if (TextUtils.isEmpty(editCurrentPassword.getText().toString())) {
                DialogBuilder.buildNoticeDialog(getString(R.string.notice_empty_password), null)
                        .show(getSupportFragmentManager(), TAG);
                return false;
            }

            // Exact comparison with the stored password, so there is no trimming and case matters.
            if (!pass.equals(editCurrentPassword.getText().toString())) {
                DialogBuilder.buildNoticeDialog(getString(R.string.notice_like_password_local), null)
                        .show(getSupportFragmentManager(), TAG);
                return false;
            }
        }

        // validate cause empty
        if (newPass.isEmpty()) {
            editNewPassword.requestFocus();
            DialogBuilder.buildNoticeDialog(getString(R.string.password_not_input), null).show(getSupportFragmentManager(), TAG);
            return false;
        }

        if (confirmPass.isEmpty()) {
            editNewPasswordConfirm.requestFocus();
            DialogBuilder.buildNoticeDialog(getString(R.string.password_not_input), null).show(getSupportFragmentManager(), TAG);
            return false;
        }

        // validate cause not like
        if (!newPass.equals(confirmPass)) {
            editNewPasswordConfirm.requestFocus();
            DialogBuilder.buildNoticeDialog(getString(R.string.notice_like_password), null)
                    .show(getSupportFragmentManager(), TAG);
            return false;
        }

        return true;
    }

    /**
     * set Listener with EditText password
     * each EditText password shows its clear button only while it has text
     */
    private void setOnTextChange() {

        // Each of the three watchers hides its clear icon when its field becomes empty and shows
        // it on the first character. The GONE check skips redundant visibility changes while
        // typing.
        editCurrentPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    imgCurrentPassword.setVisibility(View.GONE);
                } else {
                    if (imgCurrentPassword.getVisibility() == View.GONE) {
                        imgCurrentPassword.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        editNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    imgNewPassword.setVisibility(View.GONE);
                } else {
                    if (imgNewPassword.getVisibility() == View.GONE) {
                        imgNewPassword.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editNewPasswordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    imgNewPasswordConfirm.setVisibility(View.GONE);
                } else {
                    if (imgNewPasswordConfirm.getVisibility() == View.GONE) {
                        imgNewPasswordConfirm.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Runs the same validation as OK, then always sends the password to the server through
     * updatePass, whatever the mode.
     */
    @Override
    public void cancel() {
        updatePass();
    }

    /**
     * Listener for android.R.id.home, the Back button in the Toolbar
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is routed through onBack, and the superclass result is still returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBack();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * If all three fields are empty, discard() runs at once. Any text in any field opens
     * DialogUnsaved with this activity as its action handler.
     */
    private void onBack() {
        String editNewPasswordConfirm1 = editNewPasswordConfirm.getText().toString();
        String currentPassword = editCurrentPassword.getText().toString();
        String newPassword = editNewPassword.getText().toString();

        // don't change
        if (TextUtils.isEmpty(editNewPasswordConfirm1) && TextUtils.isEmpty(currentPassword) && TextUtils.isEmpty(newPassword)) {
            discard();
            return;
        }

        dialogUnsaved = new DialogUnsaved();
        dialogUnsaved.setActionDataSaving(this);
        Helpers.showDialogFragment(getSupportFragmentManager(), dialogUnsaved);
    }

    @Override
    public void onBackPressed() {
        // Hardware Back uses the same unsaved-input check, so super.onBackPressed is not called
        // here.
        onBack();
    }
}
