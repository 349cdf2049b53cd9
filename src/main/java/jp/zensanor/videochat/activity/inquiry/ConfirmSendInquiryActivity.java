/*
 * Shows a confirmation of a new inquiry taken from Intent extras: the question text, the message
 * and whether an answer is needed. On send it posts the inquiry through
 * ApiInterface.getContactSendResponse. The progress bar's visibility serves as the in-flight flag
 * that blocks repeat sends. With no network, a retry dialog re-enters senInquiry. Any server
 * response closes the screen, and a successful body first opens SendInquirySuccessActivity. Back
 * and cancel simply finish.
 */
package jp.zensanor.videochat.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.BaseActivity;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.response.BaseResponse;
import jp.zensanor.videochat.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmSendInquiryActivity extends BaseActivity {
    private static final String TAG = "ConfirmSendInquiryActivity";
    /**
     * The four view fields are filled in by ButterKnife.bind and are null until onCreate reaches
     * that call.
     */
    TextView tvConfirmRequest;
    TextView tvMessage;
    TextView tvRequire;
    ProgressBar progressBar;
    private String id;
    private String password;
    private int subjectCode;
    private String message;
    private boolean need;
    private String inquiriId;
    private String questionRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_send_inquiry);
        // Binding happens before the Intent is read, so the text views exist when they are filled
        // below.
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        Intent intent = getIntent();
        // Without an Intent nothing is read or displayed, and the data fields keep their defaults,
        // for example subjectCode 0 rather than -1.
        if (intent == null) {
            return;
        }
        questionRequest = intent.getStringExtra("question");
        id = intent.getStringExtra("id");
        password = intent.getStringExtra("pass");
        // -1 marks a missing subject code and is sent to the server as is.
        subjectCode = intent.getIntExtra("subjectCode", -1);
        message = intent.getStringExtra("message");
        // A missing "need" extra is treated as needing an answer.
        need = intent.getBooleanExtra("need", true);

        // inquiryId is forwarded unchanged and may be null when the extra is absent.
        inquiriId = intent.getStringExtra("inquiryId");
        tvConfirmRequest.setText(questionRequest);

        tvMessage.setText(message);
        if (need) {
            tvRequire.setText(getResources().getString(R.string.inquiry_required));
        } else {
            tvRequire.setText(getResources().getString(R.string.inquiry_not_required));
        }


    }

    @Override
    public void onBackPressed() {
        finish();
    }

    void back() {
        onBackPressed();
    }

    void tvCancelClick() {
        onBackPressed();
    }

    void senInquiry() {
        // A visible progress bar means a request is still running, so further taps are ignored.
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        // Offline, the retry dialog is shown and nothing is sent; its OK button calls this method
        // again, which repeats both checks.
        if (!NetworkUtils.hasConnection(this)) {
            showRetryLoginDialog();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        retrofit2.Retrofit apiClientManager = ApiClientManager.getNewApiClientManager();
        ApiInterface apiInterface = apiClientManager.create(ApiInterface.class);
        // true is sent as 1 and false as 0.
        int isNeed = need ? 1 : 0;

        Call<BaseResponse> call = apiInterface.getContactSendResponse(id, password, subjectCode, message, isNeed, inquiriId);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                progressBar.setVisibility(View.GONE);

                // Only a non-null body with getIsSuccess() true opens the success screen. Either
                // way the screen then finishes.
                if (response.body() != null && response.body().getIsSuccess()) {
                    Intent intent = new Intent(ConfirmSendInquiryActivity.this, SendInquirySuccessActivity.class);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // On a network failure the screen stays open with the bar hidden, so the user can
                // press send again.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public void showRetryLoginDialog() {
        final DialogBuilder.NoticeDialog retryDialog = DialogBuilder.NoticeDialog.newInstance(getString(R.string.can_not_connect_to_server), getString(R.string.retry));
        retryDialog.setOnClickListener(new DialogBuilder.OnClickListener() {
            @Override
            public void onOkClick(Object data) {
                // The dialog closes before the retry, so a repeated offline check shows a new
                // dialog rather than leaving this one up.
                retryDialog.dismiss();
                senInquiry();
            }

            @Override
            public void onCancelClick() {

            }
        });
        // TAG names the dialog fragment in the fragment manager.
        retryDialog.show(getSupportFragmentManager(), TAG);

    }
}
