/*
 * Lets a member who has no mail address set one together with a password. A
 * ChangeEmailPasswordFragment shows the form and calls back into this activity. Each value is
 * edited in its own activity, and results come back through onActivityResult into changeEmail and
 * changePass, which are then shown in the fragment. Saving sends the mail address first and, only
 * after it succeeds, the password through firstSavePass. A successful password save writes true to
 * "firstSavePass" in the "sharedSavePass" preferences, while leaving by back without a saved
 * password writes false.
 */
package jp.zensanor.videochat.activity.activity_profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import butterknife.ButterKnife;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.BaseActivity;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.fragment.ChangeEmailPasswordFragment;
import jp.zensanor.videochat.fragment.menu.ProfileFragment;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.http.response.ApiGeneralResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.NetworkUtils;
import jp.zensanor.videochat.utils.RkLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * メールアドレス未設定時のメールアドレス/パスワード設定アクティビティ
 */
public class ProfileUpdateWhenEmailNotExistsActivity extends BaseActivity
        implements ChangeEmailPasswordFragment.ChangeMemberInfo {

    private final static String TAG = "ProfileActivity";

    /**
     * Set by the generated view binding during ButterKnife.bind, which therefore has to run before
     * initToolbar uses it.
     */
    Toolbar mToolbar;

    private ApiInterface apiService;
    /**
     * Instance read once in onCreate; both save steps modify it and store it back through
     * SettingManager.
     */
    private MemberInformation memberInformation;
    private ChangeEmailPasswordFragment changeEmailPasswordFragment;

    /**
     * Values returned by the edit activities, null until a result arrives. They are sent back as
     * extras when an editor is reopened, so it starts from the last entry.
     */
    private String changeEmail, changePass;
    /**
     * Progress of the two-step save. isSaveEmail lets a retry go straight to the password step,
     * and isSavePass decides whether onBackPressed writes to the preferences.
     */
    private boolean isSaveEmail, isSavePass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_pass_setting);
        ButterKnife.bind(this);
        initToolbar();
        changeEmailPasswordFragment = new ChangeEmailPasswordFragment();
        changeEmailPasswordFragment.setChangeMemberInfo(this);
        addFragment(changeEmailPasswordFragment, ProfileFragment.class.getSimpleName());
        apiService = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
        memberInformation = SettingManager.getInstance(this).getMemberInformation();
    }

    private void addFragment(Fragment fragment, String tag) {
        if (fragment == null) return;
        getSupportFragmentManager().beginTransaction()
                .add(R.id.dashboard, fragment, tag)
                .commit();
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        // getSupportActionBar refers to the toolbar only after setSupportActionBar above, so these
        // calls must come after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_profile);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home goes through onBackPressed, so the preference write there also happens for the
            // toolbar arrow.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Writes only when no password was saved, storing false; after a successful save,
        // firstSavePass has already stored true. commit writes synchronously, before the activity
        // is left.
        if (!isSavePass) {
            SharedPreferences sharedPreferences = getSharedPreferences("sharedSavePass", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("firstSavePass", isSavePass);
            editor.commit();
        }

        super.onBackPressed();
    }

    @Override
    public void openEmailUpdate() {
        Intent emailIntent = new Intent(this, ProfileEmailUpdaterActivity.class);

        // Both null and "" send an empty extra, so the editor always receives a string.
        if (changeEmail != null && !TextUtils.isEmpty(changeEmail)) {
            emailIntent.putExtra("changeEmail", changeEmail);
        } else emailIntent.putExtra("changeEmail", "");
        startActivityForResult(emailIntent, Define.Fields.REQUEST_EDIT_EMAIL);
    }

    @Override
    public void openPassUpdate() {
        Intent passIntent = new Intent(this, PasswordUpdaterActivity.class);

        if (changePass != null && !TextUtils.isEmpty(changePass)) {
            passIntent.putExtra("changePass", changePass);
        } else passIntent.putExtra("changePass", "");

        passIntent.putExtra("showPassCurrent", true);
        startActivityForResult(passIntent, Define.Fields.REQUEST_EDIT_PASS);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        // Cancelled results are ignored and the previous values are kept. Each result is matched
        // to its editor by the request code it was started with.
        if (resultCode == RESULT_OK) {
            if (requestCode == Define.Fields.REQUEST_EDIT_EMAIL) {
                changeEmail = intent.getStringExtra("changeEmail");
                changeEmailPasswordFragment.setEmailAddress(changeEmail);
            }
            if (requestCode == Define.Fields.REQUEST_EDIT_PASS) {
                changePass = intent.getStringExtra("changePass");
                changeEmailPasswordFragment.setPassUpdate(changePass);
            }

        }
    }

    @Override
    public void onSaveEmailPass() {
        // Connectivity is checked before the fields, so when offline the connection notice appears
        // even if both fields are empty.
        if (!NetworkUtils.hasConnection(getApplicationContext())) {
            DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog(getString(R.string.can_not_connect_to_server), null);
            dialog.show(getSupportFragmentManager(), TAG);
        } else {

            // TextUtils.isEmpty treats null as empty, so a value never returned from its editor
            // also blocks the save.
            if (TextUtils.isEmpty(changeEmail) || TextUtils.isEmpty(changePass)) {
                DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog("メールアドレスまたはパスワードが入カされていません。", null);
                Helpers.showDialogFragment(getSupportFragmentManager(), dialog);
            } else {

                Helpers.showCircleProgressDialog(this);

                // Both values are read fresh. passChange is the current stored password sent with
                // both requests, and changePass is the new one.
                final String id = SettingManager.getInstance(this).getMemberInformation().getId();
                final String passChange = SettingManager.getInstance(this).getMemberInformation().getPass();

                // On a retry after the password step failed, isSaveEmail is already true, so the
                // mail address request is skipped.
                if (!isSaveEmail) {
                    Call<ApiGeneralResponse> call = apiService.updateNewMailAddress(id, passChange, changeEmail);

                    call.enqueue(new Callback<ApiGeneralResponse>() {
                        @Override
                        public void onResponse(Call<ApiGeneralResponse> call, Response<ApiGeneralResponse> response) {
                            if (response != null) {
                                // On success the local copy is updated before the password step
                                // starts. The progress dialog stays up across both requests.
                                if (response.body() != null && response.body().isSuccess()) {
                                    isSaveEmail = true;
                                    memberInformation.setMailAddress(changeEmail);
                                    SettingManager.getInstance().save(memberInformation);
                                    firstSavePass(id, passChange);
                                } else {
                                    Helpers.dismissCircleProgressDialog();
                                    // When there is no body, the generic connection text is shown
                                    // in place of the server's error message.
                                    DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog(response.body() != null ? response.body().getErrorMsg() : getString(R.string.can_not_connect_to_server), null);
                                    dialog.setOnClickListener(new DialogBuilder.OnClickListener() {
                                        @Override
                                        public void onOkClick(Object args) {
                                        }

                                        @Override
                                        public void onCancelClick() {
                                        }
                                    });
                                    Helpers.showDialogFragment(getSupportFragmentManager(), dialog);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiGeneralResponse> call, Throwable t) {
                            // Reached when no response arrives at all: the throwable is logged and
                            // the connection notice is shown.
                            Helpers.dismissCircleProgressDialog();
                            RkLogger.e("ProfileUpdateWhenEmailNotExists", "UpdateEmailAndPass: ", t);
                            Helpers.showDialogFragment(getSupportFragmentManager(), DialogBuilder.buildNoticeDialog(getString(R.string.can_not_connect_to_server), null));
                        }
                    });

                } else {
                    firstSavePass(id, passChange);
                }
            }
        }
    }

    /**
     * Second save step. It sends the stored password followed by the new password twice, then
     * reacts to the HTTP status and the body.
     */
    private void firstSavePass(String id, String passChange) {
        Call<ApiGeneralResponse> call = apiService.updateMemberPassword(id, passChange, changePass, changePass);
        call.enqueue(new Callback<ApiGeneralResponse>() {
            @Override
            public void onResponse(Call<ApiGeneralResponse> call, Response<ApiGeneralResponse> response) {
                if (response != null) {
                    // HTTP 422 gets its own notice about the new password's length. For a non-2xx
                    // status Retrofit's body() is null, so this response skips the body branch,
                    // and the code != 422 test below keeps it from also showing the connection
                    // notice.
                    if (response.code() == 422) {
                        Helpers.dismissCircleProgressDialog();
                        DialogBuilder.NoticeDialog noticeDialog = DialogBuilder.buildNoticeDialog("新しいパスワードには8文字以上の文字列を指定してください。", null);
                        noticeDialog.setCancelable(true);
                        noticeDialog.setOnClickListener(new DialogBuilder.OnClickListener() {
                            @Override
                            public void onOkClick(Object args) {

                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                        Helpers.showDialogFragment(getSupportFragmentManager(), noticeDialog);
                    }
                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            Helpers.dismissCircleProgressDialog();
                            // The new password is stored locally, and the preference flag is set
                            // to true before the notice appears, so a later back press does not
                            // write false over it.
                            memberInformation.setPass(changePass);
                            SettingManager.getInstance().save(memberInformation);
                            DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog(getString(R.string.email_update_success_message), null);

                            SharedPreferences sharedPreferences = getSharedPreferences("sharedSavePass", MODE_PRIVATE);
                            isSavePass = true;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("firstSavePass", isSavePass);
                            editor.commit();

                            dialog.setCancelable(true);
                            dialog.setOnClickListener(new DialogBuilder.OnClickListener() {
                                @Override
                                public void onOkClick(Object args) {
                                    // Only the OK button of the success notice closes the screen;
                                    // the cancel action does nothing here.
                                    finish();
                                }

                                @Override
                                public void onCancelClick() {
                                }
                            });
                            Helpers.showDialogFragment(getSupportFragmentManager(), dialog);
                        } else {
                            Helpers.dismissCircleProgressDialog();
                            // A 2xx body that reports failure shows the server's message.
                            // isSavePass stays false and isSaveEmail keeps its value, so saving
                            // again retries just the password step.
                            DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog(response.body().getErrorMsg(), null);
                            dialog.setCancelable(true);
                            dialog.setOnClickListener(new DialogBuilder.OnClickListener() {
                                @Override
                                public void onOkClick(Object args) {
                                }

                                @Override
                                public void onCancelClick() {
                                }
                            });
                            Helpers.showDialogFragment(getSupportFragmentManager(), dialog);
                        }
                    } else if (response.code() != 422) {
                        // Any other response without a body, for example a 500, shows the
                        // connection notice.
                        Helpers.dismissCircleProgressDialog();
                        Helpers.showDialogFragment(getSupportFragmentManager(), DialogBuilder.buildNoticeDialog(getString(R.string.can_not_connect_to_server), null));
                    }
                }

            }

            @Override
            public void onFailure(Call<ApiGeneralResponse> call, Throwable t) {
                Helpers.dismissCircleProgressDialog();
                RkLogger.e("ProfileUpdateWhenEmailNotExists", "firstSavePass: ", t);
                Helpers.showDialogFragment(getSupportFragmentManager(), DialogBuilder.buildNoticeDialog(getString(R.string.can_not_connect_to_server), null));
            }
        });

    }
}
