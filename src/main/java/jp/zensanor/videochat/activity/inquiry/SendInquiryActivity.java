/*
 * Collects a new inquiry and hands it to ConfirmSendInquiryActivity. The subject is picked from a
 * radio dialog opened by tapping tvQuestion, and the need-response flag comes from the radio
 * group. The screen also reads the message text, an optional integer "inquiry_id" extra, and the
 * ID and password stored in SettingManager. An empty message shows a notice dialog instead of
 * moving on. The subject is sent both as its label and as its index into mListInquiry.
 */
package jp.zensanor.videochat.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.BaseActivity;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.utils.Helpers;

public class SendInquiryActivity extends BaseActivity {
    @BindView(R.id.et_inquiry_message)
    EditText etInquiryMessage;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.report_subject_selection)
    RadioGroup rbSubject;
    @BindView(R.id.rb_no_require)
    RadioButton rbNoRequire;
    @BindView(R.id.rb_need_require)
    RadioButton rbNeedRequire;
    /**
     * Defaults to -1 when the intent has no "inquiry_id" extra; InquiryListActivity.newInquiry
     * starts this screen without one, so a launch from there carries -1.
     */
    private int inquiriId;
    private String id;
    private String password;
    /**
     * Defaults to true, meaning a response is needed, until the radio group reports another
     * choice.
     */
    private boolean need = true;
    private DialogBuilder.NoticeDialog mErrorDialog;
    /**
     * Index of the chosen subject; it starts at 0, so the first label is sent if the user never
     * opens the picker.
     */
    private int inquiryPos = 0;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_inquiry);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        inquiriId = getIntent().getIntExtra("inquiry_id", -1);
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

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @OnClick(R.id.btn_back)
    void backPress() {
        onBackPressed();
    }

    @OnClick(R.id.btn_check)
    public void doSendInquiry() {
        Intent intent = new Intent(this, ConfirmSendInquiryActivity.class);
        String message = etInquiryMessage.getText().toString();
        // Only an empty message is rejected, so a message of just spaces passes on.
        if (TextUtils.isEmpty(message)) {
            showDialog(getString(R.string.inquiry_not_entered));
        } else {
            // The label and its index are both taken from inquiryPos; for example, picking the
            // fourth entry sends that label with subjectCode 3.
            intent.putExtra("question", mListInquiry[inquiryPos]);
            intent.putExtra("id", id);
            intent.putExtra("pass", password);
            intent.putExtra("subjectCode", inquiryPos);
            intent.putExtra("message", message);
            intent.putExtra("need", need);
            intent.putExtra("inquiryId", inquiriId);
            startActivity(intent);
        }
    }

    protected void showDialog(String message) {
        // All three checks are required, so that a second notice is never stacked on one that is
        // already showing.
        boolean isShowingDialog = mErrorDialog != null && mErrorDialog.getDialog() != null && mErrorDialog.isShowing();
        if (!isShowingDialog) {
            mErrorDialog = DialogBuilder.buildNoticeDialog(message, null);
            Helpers.showDialogFragment(getSupportFragmentManager(), mErrorDialog);
        }
    }

    @OnClick(R.id.tv_question)
    void tvQuestionClick() {
        // Passes inquiryPos as the current choice; picking an item updates both the index and the
        // label shown, and cancelling leaves both unchanged.
        DialogBuilder.showRadioDialog(getResources().getString(R.string.request),
                mListInquiry,
                inquiryPos,
                SendInquiryActivity.this, new DialogBuilder.OnClickRadioItemListener() {
                    @Override
                    public void onItemClick(int pos) {
                        inquiryPos = pos;
                        String question;
                        question = mListInquiry[pos];
                        tvQuestion.setText(question);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }
}
