/*
 * Lets the user edit their profile display name. Views are filled in by ButterKnife, and the field
 * starts with the stored name. The OK button, the toolbar home button, back and the
 * unsaved-changes dialog's save action all lead to updateName. That method rejects an empty name,
 * then one shorter than three characters, then a missing connection, before sending a single
 * "name" field through pushMemberInfo.
 */
package jp.zensanor.videochat.activity.activity_profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.HashMap;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.dialog.DialogUnsaved;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.NetworkUtils;

public class ProfileNameUpdaterActivity extends BaseProfileActivity {

    private static final String TAG = "ProfileNameUpdaterAct";
    /**
     * Kept package-private so the generated ProfileNameUpdaterActivity_ViewBinding can assign it
     * during ButterKnife.bind.
     */
    Button btnOK;

    EditText edtName;

    private String currentName; // ユーザー設定名(更新前)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_updater);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Must run before edtName or btnOK is used, since the binding class is what sets both
        // fields.
        ButterKnife.bind(this);
        // Asks for the soft keyboard for the name field before its text is filled in below.
        enableEditText(edtName);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateName();
            }
        });
        initToolbar();
        currentName = SettingManager.getInstance(this).getMemberInformation().getName();
        edtName.setText(currentName);
        edtName.setSelection(edtName.getText().length());
    }

    /**
     * The order of checks decides which notice appears. "" shows the empty-name message, "ab"
     * shows the format message, and "abc" goes on to the connection check. A name equal to a fresh
     * read of the stored name skips all of this and calls discard.
     */
    private void updateName() {
        final String newName = edtName.getText().toString();
        String savedName = SettingManager.getInstance(this).getMemberInformation().getName();
        if (!newName.equals(savedName)) {

            if (TextUtils.isEmpty(newName)) {
                DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog(getString(R.string.name_empty_message), null);
                dialog.show(getSupportFragmentManager(), TAG);
            } else if (newName.length() < 3) {
                DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog(getString(R.string.profile_name_format), null);
                dialog.show(getSupportFragmentManager(), TAG);
            } else if (!NetworkUtils.hasConnection(getApplicationContext())) {
                DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog(getString(R.string.can_not_connect_to_server), null);
                dialog.show(getSupportFragmentManager(), TAG);
            } else {
                Helpers.showCircleProgressDialog(this);
                HashMap<String, String> params = new HashMap<>();
                params.put("name", newName);
                pushMemberInfo(params, NAME_UPDATE_TYPE);
            }

        } else {
            discard();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBack();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks the input method to show its keyboard for the given view; SHOW_IMPLICIT marks the
     * request as not coming directly from the user.
     */
    private void enableEditText(TextView textView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void cancel() {
        updateName();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Compares the field with currentName from onCreate. An empty field finishes, a changed one
     * opens the unsaved-changes dialog, and an unchanged one calls discard.
     */
    private void onBack() {
        if (TextUtils.isEmpty(edtName.getText().toString())) {
            finish();
        } else if (!currentName.equals(edtName.getText().toString())) {
            dialogUnsaved = new DialogUnsaved();
            dialogUnsaved.setActionDataSaving(this);
            Helpers.showDialogFragment(getSupportFragmentManager(), dialogUnsaved);
        } else {
            discard();
        }
    }
}
