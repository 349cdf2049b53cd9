/*
 * Lets the user pick one report subject from the configured list, type a comment, and after
 * confirming, send a report about a performer to the server. The performer code and entry come
 * from the launching intent, and the chosen subject position is kept in reportSubjectId, which the
 * adapter listener updates. Control runs from doReport's confirm dialog to the comment check, then
 * to doReportPerformer, which checks connectivity and enqueues the API call with stored
 * credentials. showSuccessDialog shows the outcome and, after OK, returns to MainActivity.
 * mConfirmDialog is shared: the confirm dialog and the no-connection retry dialog both overwrite
 * it.
 */
package jp.zensanor.videochat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.ButterKnife;

import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.adapter.ReportSubjectAdapter;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.response.BaseResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.eventBus.UpdateBlockPerformerEvent;
import jp.zensanor.videochat.model.eventBus.UpdateFavoritePerformerEvent;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class ReportActivity extends AppCompatActivity{

    /**
     * Assigned directly by ReportActivity_ViewBinding from R.id.edt_block_message and
     * R.id.recy_report_subject, so this field and recyReportSubject cannot be private.
     */
    EditText mEdtReportComment;
    RecyclerView recyReportSubject;
    private ReportSubjectAdapter reportSubjectAdapter;
    private static final String TAG = "ReportPerformerFragment";
    private int mPerformerCode;

    /**
     * Position of the selected subject in the subjects list. It is passed to the adapter as its
     * starting value and later sent as the subject code, so choosing the third row sends 2.
     */
    private int reportSubjectId = 0;
    /**
     * Sent unchanged with the report. getStringExtra returns null when the intent has no such
     * extra.
     */
    private String entry;
    private int subjectCode;

    /**
     * Holds whichever confirm dialog was built last, either the report confirmation or the retry
     * prompt. Both sets of listeners dismiss through this field.
     */
    private DialogBuilder.ConfirmDialog mConfirmDialog;
    private DialogBuilder.NoticeDialog mNoticeDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);

        // Falls back to 0 when the intent carries no performer code.
        mPerformerCode = getIntent().getIntExtra(Define.PerfomerDetail.PERFOMERCODE, 0);
        entry = getIntent().getStringExtra(Define.PerfomerDetail.ENTRY);

        // Requires SettingManager's config to be loaded with a report section, because the chained
        // getters are dereferenced without null checks.
        List<String> subjects = SettingManager.getInstance().getConfig().getReport().getSubjects();
        reportSubjectAdapter = new ReportSubjectAdapter(subjects, ReportActivity.this, reportSubjectId);
        recyReportSubject.setLayoutManager(new LinearLayoutManager(ReportActivity.this));

        reportSubjectAdapter.setReportsubjectChangeListener(reportsubjectChangeListener);
        recyReportSubject.setAdapter(reportSubjectAdapter);
    }

    void backClick() {
        onBackPressed();
    }

    /**
     * On a row check, it stores the position, tells the adapter, and redraws every row so the
     * previously checked row is rebound as well.
     */
    ReportSubjectAdapter.ReportsubjectChangeListener reportsubjectChangeListener = new ReportSubjectAdapter.ReportsubjectChangeListener() {
        @Override
        public void onCheckChange(int Pos) {
            reportSubjectId=Pos;
            reportSubjectAdapter.setCheckPos(Pos);
            reportSubjectAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Bound to R.id.btn_do_report. The comment is checked only after the user presses OK, so an
     * empty comment produces a notice after confirmation, not before.
     */
    void doReport() {
        String messages = getString(R.string.confirm_dialog_message_report);
        mConfirmDialog = DialogBuilder.buildConfirmDialog(messages,
                new DialogBuilder.OnClickListener() {
                    @Override
                    public void onOkClick(Object data) {
                        if (mConfirmDialog != null) {
                            mConfirmDialog.dismiss();
                        }
                        String comment = mEdtReportComment.getText().toString();
                        if (TextUtils.isEmpty(comment)) {
                            // TextUtils.isEmpty is true only for null or zero length, so a
                            // whitespace-only comment still goes to the server.
                            DialogBuilder.buildNoticeDialog(getString(R.string.comment_not_entered), null)
                                    .show(getSupportFragmentManager(), TAG);
                        } else {
                            doReportPerformer(mPerformerCode,reportSubjectId, comment);
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        if (mConfirmDialog != null) {
                            mConfirmDialog.dismiss();
                        }
                    }
                });
        // Relabels the OK button with the report-reason text instead of the default label.
        mConfirmDialog.setTextOkButton(getString(R.string.block_reason_report));
        Helpers.showDialogFragment(getSupportFragmentManager(), mConfirmDialog);
    }


    /**
     * Without a connection, it shows a retry dialog whose OK calls this method again with the same
     * arguments, repeating until a connection exists or the user cancels. The request itself goes
     * out only when a member is stored in settings.
     */
    private void doReportPerformer(final int performerCode, final int subjectCode, final String message) {
        if (!NetworkUtils.hasConnection(getApplicationContext())) {
            DialogBuilder.OnClickListener listener = new DialogBuilder.OnClickListener() {
                @Override
                public void onOkClick(Object data) {
                    if (mConfirmDialog != null) {
                        mConfirmDialog.dismiss();
                    }
                    doReportPerformer(performerCode,subjectCode, message);
                }

                @Override
                public void onCancelClick() {
                    if (mConfirmDialog != null) {
                        mConfirmDialog.dismiss();
                    }
                }
            };
            // Replaces mConfirmDialog so the retry listener's dismiss targets this retry dialog,
            // not the earlier confirmation.
            mConfirmDialog = DialogBuilder.buildConfirmDialog(getString(R.string.can_not_connect_to_server), listener);
            mConfirmDialog.setTextOkButton(getString(R.string.retry));
            Helpers.showDialogFragment(getSupportFragmentManager(), mConfirmDialog);
            return;
        }

        try {
            // ID and password are read from stored settings on every attempt, so a retry uses the
            // current values.
            if (SettingManager.getInstance(getApplicationContext()).hasMember()) {
                String id = SettingManager.getInstance(getApplicationContext()).getID();
                String password = SettingManager.getInstance(getApplicationContext()).getPassword();
                ApiInterface service = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
                service.reportPerformer(id, password, performerCode,subjectCode,message,entry).enqueue(new retrofit2.Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // Retrofit gives a null body for non-2xx statuses, so such a response
                        // shows no dialog at all.
                        if (response != null && response.body() != null) {
                            if (response.body().getIsSuccess()) {
                                String successMsg = getString(R.string.notice_dialog_message_report_success);
                                showSuccessDialog(successMsg, true);
                                // Posted only on success, after the success dialog has been
                                // requested, for EventBus subscribers to refresh.
                                EventBus.getDefault().post(new UpdateFavoritePerformerEvent(1));
                            } else {
                                String failMsg = getString(R.string.notice_dialog_message_report_failed);
                                // Passing false means the later UpdateBlockPerformerEvent is
                                // skipped for a failed report.
                                showSuccessDialog(failMsg, false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // Network errors and response conversion errors end here and show the same
                        // failure text as a rejected report.
                        showSuccessDialog(getString(R.string.notice_dialog_message_report_failed), false);
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions thrown while reading settings or building the call are only printed, and
            // the user sees no dialog.
            e.printStackTrace();
        }
    }


    /**
     * Used for both outcomes. isBlock is true only after a successful report. The dialog is not
     * cancelable, so OK is the way to continue. OK waits 200 ms, starts MainActivity, asks it to
     * update its block list, and on success also posts UpdateBlockPerformerEvent. This activity is
     * not finished here.
     */
    public void showSuccessDialog(String message, final boolean isBlock) {
        mNoticeDialog = DialogBuilder.buildNoticeDialog(message, null);
        mNoticeDialog.setCancelable(false);
        mNoticeDialog.setOnClickListener(new DialogBuilder.OnClickListener() {
            @Override
            public void onOkClick(Object data) {
                // The Handler is created inside a UI click callback, so it binds to the main
                // looper and the delayed runnable runs on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ReportActivity.this, MainActivity.class);
                        startActivity(intent);
                        MainActivity.updateBlockPerformerList();
                        if (isBlock) {
                            EventBus.getDefault().post(new UpdateBlockPerformerEvent());
                        }
                    }
                }, 200);

            }

            @Override
            public void onCancelClick() {

            }
        });
        Helpers.showDialogFragment(getSupportFragmentManager(), mNoticeDialog);
    }
}
