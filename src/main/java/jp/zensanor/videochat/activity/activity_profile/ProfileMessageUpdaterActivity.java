/*
 * Lets the user edit the short message on their profile. The field is filled from the stored
 * member information. The OK button, the toolbar home button, back and the unsaved-changes
 * dialog's save action all lead to the same check-and-upload path. Saving compares the text with
 * the stored value, checks the 128-character limit and connectivity, then sends a single
 * "shortMessage" field through the base class's pushMemberInfo.
 */
package jp.zensanor.videochat.activity.activity_profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.dialog.DialogUnsaved;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.NetworkUtils;

public class ProfileMessageUpdaterActivity extends BaseProfileActivity {
    private final static String TAG="ProfileMessageUpdater";
    /**
     * Length is counted by String.length() in UTF-16 chars: a 128-char message is sent, while a
     * 129-char one shows the format notice instead.
     */
    private static final int MAX_LENGTH_COMMENT = 128;
    private EditText edtMessage ;
    private Button btnOK;
    /**
     * Captured once in onCreate; onBack compares the field against this value, not against a fresh
     * read.
     */
    private String message_old;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_message_updater);
        initToolbar();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        edtMessage= findViewById(R.id.edt_message_profile) ;
        btnOK = findViewById(R.id.btn_message_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMessage();
            }
        });
        message_old = SettingManager.getInstance(this).getMemberInformation().getShortMessage();
        edtMessage.setText(message_old);
        // Places the cursor after the last character, so typing continues the existing message.
        edtMessage.setSelection(edtMessage.getText().length());
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBack();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An empty field closes the screen directly. A changed non-empty field opens the
     * unsaved-changes dialog with this activity as its save action. An unchanged field calls
     * discard.
     */
    private void onBack() {
        if (TextUtils.isEmpty(edtMessage.getText().toString())) {
            finish();
        } else if(!message_old.equals(edtMessage.getText().toString())){
            dialogUnsaved = new DialogUnsaved();
            dialogUnsaved.setActionDataSaving(this);
            Helpers.showDialogFragment(getSupportFragmentManager(), dialogUnsaved);
        } else {
            discard();
        }
    }

    private void updateMessage() {
        String message = edtMessage.getText().toString();
        // Read again here rather than taken from message_old, so text equal to the stored message
        // skips the length and network checks and goes straight to discard.
        String savedMessage = SettingManager.getInstance(this).getMemberInformation().getShortMessage();

        if (!message.equals(savedMessage)) {
            if(message.length() <= MAX_LENGTH_COMMENT) {
                if (!NetworkUtils.hasConnection(getApplicationContext())) {
                    DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog(getString(R.string.can_not_connect_to_server), null);
                    dialog.show(getSupportFragmentManager(), TAG);
                } else {
                    Helpers.showCircleProgressDialog(this);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("shortMessage", message);
                    pushMemberInfo(params, COMMENT_UPDATE_TYPE);
                }
            } else {
                String msg = getString(R.string.profile_message_format);
                DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog(msg, null);
                dialog.show(getSupportFragmentManager(), TAG);
            }

        } else {
            discard();
        }
    }

    @Override
    public void cancel() {
        updateMessage();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }
}
