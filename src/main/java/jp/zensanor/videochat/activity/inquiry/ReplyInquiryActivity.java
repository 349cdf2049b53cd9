/*
 * Collects a reply message and a needs-response choice for an existing inquiry, then hands them to
 * ConfirmReplyInquiryActivity. The message is not sent from this screen. The inquiry id arrives as
 * the "inquiry_id" string extra, and the ID and password come from SettingManager. The radio group
 * keeps the need flag and the button colors in step. An empty message shows a notice dialog
 * instead of moving on.
 */
package jp.zensanor.videochat.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.BaseActivity;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.utils.Helpers;

public class ReplyInquiryActivity extends BaseActivity {
    @BindView(R.id.et_inquiry_message)
    EditText etInquiryMessage;
    @BindView(R.id.report_subject_selection)
    RadioGroup rbSubject;
    @BindView(R.id.rb_no_require)
    RadioButton rbNoRequire;
    @BindView(R.id.rb_need_require)
    RadioButton rbNeedRequire;
    private String inquiryId;
    private String id;
    private String password;
    /**
     * Defaults to true, meaning a response is needed, until the radio group reports another
     * choice.
     */
    private boolean need = true;
    private DialogBuilder.NoticeDialog mErrorDialog;
    /**
     * Index into mListInquiry that is sent as the subject; it stays 0 unless the lookup in
     * onCreate finds a match.
     */
    private int subjectCode = 0;

    /**
     * Subject labels; only an entry's position matters here, because the position is what is sent
     * as subjectCode.
     */
    private final String[] mListInquiry = {
            "初めてご利用されるお客様へ",
            "会員アカウント/登録情報について",
            "チャットでのトラブル（操作/映像/音声など）",
            "決済について",
            "サイト機能について",
            "ポイント/利用料金について",
            "出演女性について",
            "イベント/キャンペーンについて",
            "サイトへのリクエスト",
    };

    private String questionRequest = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resend_inquiry);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // When there is no intent, the rest of the setup is skipped, including the credentials and
        // the radio listener.
        if (intent == null) {
            return;
        }
        inquiryId = intent.getStringExtra("inquiry_id");

        // Sets subjectCode to the index of the first label equal to questionRequest, and leaves 0
        // when none matches.
        for (int i = 0; i < mListInquiry.length; i++) {
            if (mListInquiry[i].equals(questionRequest)) {
                subjectCode = i;
                break;
            }
        }
        id = SettingManager.getInstance().getID();
        password = SettingManager.getInstance().getPassword();
        rbSubject.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The need-response button is highlighted and need becomes true; any other checked
                // id highlights the other button and sets need to false.
                if (radioGroup.getCheckedRadioButtonId() == R.id.rb_need_require) {
                    rbNoRequire.setTextColor(getResources().getColor(R.color.text_color_black));
                    rbNeedRequire.setTextColor(getResources().getColor(R.color.inquiry_requiry));
                    need = true;
                } else {
                    rbNoRequire.setTextColor(getResources().getColor(R.color.inquiry_requiry));
                    rbNeedRequire.setTextColor(getResources().getColor(R.color.text_color_black));
                    need = false;
                }
            }
        });
        etInquiryMessage.clearFocus();
    }

    @OnClick(R.id.btn_back)
    void backPress() {
        onBackPressed();
    }

    @OnClick(R.id.btn_check)
    public void doSendInquiry() {
        Intent intent = new Intent(this, ConfirmReplyInquiryActivity.class);
        String message = etInquiryMessage.getText().toString();
        // Only an empty message is rejected, so a message of just spaces passes on.
        if (TextUtils.isEmpty(message)) {
            showDialog(getString(R.string.inquiry_not_entered));
        } else {
            intent.putExtra("id", id);
            intent.putExtra("pass", password);
            intent.putExtra("subjectCode", subjectCode);
            intent.putExtra("message", message);
            intent.putExtra("need", need);
            intent.putExtra("inquiryId", inquiryId);
            startActivity(intent);
        }
    }

    /**
     * Shows a notice only when none is already showing, so repeated taps do not stack dialogs.
     */
    protected void showDialog(String message) {
        // All three checks are required: the stored fragment may be null, or may have no dialog
        // yet or any longer.
        boolean isShowingDialog = mErrorDialog != null && mErrorDialog.getDialog() != null && mErrorDialog.isShowing();

        if (!isShowingDialog) {
            mErrorDialog = DialogBuilder.buildNoticeDialog(message, null);
            Helpers.showDialogFragment(getSupportFragmentManager(), mErrorDialog);
        }
    }
}
