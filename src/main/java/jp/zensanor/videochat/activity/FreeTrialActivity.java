/*
 * Shows the member's upcoming and past free-trial performers in two vertical lists, under three
 * two-colour info lines. onCreate binds the views, styles the text and calls loadData. loadData
 * checks the network, shows a progress spinner and requests both lists asynchronously with the
 * stored member id and password. A successful reply fills the lists. A network failure opens the
 * connection-retry dialog, and its OK path re-enters loadData through onRetryConnectionOk. Tapping
 * a performer copies its data into a Performer, opens the profile screen and closes this one.
 */
package jp.zensanor.videochat.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.adapter.TrialPerformerAdapter;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.http.response.ApiFreeTrialResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.Performer;
import jp.zensanor.videochat.model.TrialPerformer;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeTrialActivity extends BaseActivity implements TrialPerformerAdapter.PerformTrialClick {
    /**
     * The six view fields are assigned by FreeTrialActivity_ViewBinding when ButterKnife.bind
     * runs, so they are null until that call in onCreate.
     */
    TextView tvAbout1;

    TextView tvAbout2;

    TextView tvAbout3;

    RecyclerView rcvFuture;

    RecyclerView rcvPass;

    View viewEmptyFuture;

    protected ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_trial);

        // Binding must come before initData, because initData writes text into the bound tvAbout
        // fields.
        ButterKnife.bind(this);
        initData();

        loadData();
    }

    private void initData() {
        // Each line joins a main string and a sub string, each in its own colour. The third line
        // swaps the colours, so its first part is green and its second part uses the text colour.
        setTextMultiColor(tvAbout1, R.string.content_free_trial_event_1, R.string.content_free_trial_event_sub_1
                , R.color.text_color, R.color.origin_green);
        setTextMultiColor(tvAbout2, R.string.content_free_trial_event_2, R.string.content_free_trial_event_sub_2
                , R.color.text_color, R.color.origin_green);
        setTextMultiColor(tvAbout3, R.string.content_free_trial_event_3, R.string.content_free_trial_event_sub_3
                , R.color.origin_green, R.color.text_color);
    }

    public void onBack(View view) {
        finish();
    }

    /**
     * Builds one styled text from two string resources. For example, with strings of 10 and 4
     * characters, the first gets color1 over [0,10), and the second, coloured over its own [0,4),
     * is appended to cover [10,14). The texts and colours are resource ids, resolved here before
     * the spans are made.
     */
    private void setTextMultiColor(TextView textView, int str1Id, int str2Id, int color1, int color2) {
        int color1Int = this.getResources().getColor(color1);
        int color2Int = this.getResources().getColor(color2);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        SpannableString spannableStringName = new SpannableString(getString(str1Id));
        spannableStringName.setSpan(new ForegroundColorSpan(color1Int), 0, spannableStringName.length(), 0);
        spannableStringBuilder.append(spannableStringName);

        SpannableString spannableStringValue = new SpannableString(getString(str2Id));
        spannableStringValue.setSpan(new ForegroundColorSpan(color2Int), 0, spannableStringValue.length(), 0);
        spannableStringBuilder.append(spannableStringValue);

        textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    public void loadData() {

        // With no connection nothing is requested. The retry dialog's OK dismisses it and calls
        // loadData again, so the user can keep retrying, while Cancel leaves the screen without
        // data.
        if (!NetworkUtils.hasConnection(this)) {
            showRetryDialog(new DialogBuilder.OnClickListener() {
                @Override
                public void onOkClick(Object which) {
                    dismissRetryDialog();
                    loadData();
                }

                @Override
                public void onCancelClick() {
                }
            });
            return;
        }

        Helpers.showCircleProgressDialog(this);

        // The trial request uses the credentials saved in SettingManager, not values typed on this
        // screen.
        MemberInformation memberInfo = SettingManager.getInstance(this).getMemberInformation();
        String idNum = memberInfo.getId();
        String password = memberInfo.getPass();

        ApiInterface apiInterface = ApiClientManager
                .getNewApiClientManager()
                .create(ApiInterface.class);
        apiInterface.getPerformerTrial(idNum, password)
                .enqueue(new Callback<ApiFreeTrialResponse>() {
                    @Override
                    public void onResponse(Call<ApiFreeTrialResponse> call, Response<ApiFreeTrialResponse> response) {
                        Helpers.dismissCircleProgressDialog();

                        // A reply with no body dismisses the spinner and leaves both lists
                        // untouched. A body whose success flag is false does the same, with no
                        // message shown.
                        if(response.body() == null) {
                            return;
                        }

                        if (response.body().getSuccess()) {
                            initFuturePerformer(response.body().getFutures());

                            initPassPerformer(response.body().getHistories());
                        }

                    }

                    @Override
                    public void onFailure(Call<ApiFreeTrialResponse> call, Throwable t) {
                        // Only transport failures reach this path. They open the base class's
                        // connection-retry dialog, whose OK leads back to loadData.
                        Helpers.dismissCircleProgressDialog();

                        showRetryConnectionDialog();
                    }
                });
    }

    @Override
    protected void onRetryConnectionOk() {
        // Re-runs the whole request after the user confirms the retry dialog.
        super.onRetryConnectionOk();

        loadData();
    }

    private void initPassPerformer(List<TrialPerformer> histories) {

        // History is capped at five rows. For example, 8 entries become the subList of indexes 0
        // to 4. A null list is handed to the adapter unchanged, and an empty one shows no
        // placeholder.
        if(histories != null && histories.size() > 5) {
            histories = histories.subList(0, 5);
        }

        TrialPerformerAdapter passAdapter = new TrialPerformerAdapter(this, histories, 1, this);
        rcvPass.setAdapter(passAdapter);
        rcvPass.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void initFuturePerformer(List<TrialPerformer> futures) {

        // Only a non-empty future list gets an adapter. A null or empty list instead reveals the
        // empty-state view, and rcvFuture keeps no adapter.
        if(futures != null && futures.size() > 0) {
            TrialPerformerAdapter futureAdapter = new TrialPerformerAdapter(this, futures, 0, this);
            rcvFuture.setAdapter(futureAdapter);
            rcvFuture.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        } else {
            viewEmptyFuture.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(TrialPerformer performer, boolean canTrial) {
        Performer performerObj = new Performer();
        // The trial code arrives as a string and is parsed to int. A non-numeric code throws
        // NumberFormatException on the UI thread.
        performerObj.setCode(Integer.parseInt(performer.getCode()));
        performerObj.setName(performer.getName());
        performerObj.setEntry(performer.getEntry());
        performerObj.setProfileImageUrl(performer.getProfileImageUrl());
        performerObj.setChatStatusCode(performer.getChatStatusCode());

        Intent intent = new Intent(this, PerformerProfileActivity.class);
        intent.putExtra("performer", performerObj);
        // The position extra does not come from the tapped row. A fixed Integer.MIN_VALUE is sent,
        // and canTrial goes along as trial_event.
        intent.putExtra("position", Integer.MIN_VALUE);
        intent.putExtra("trial_event", canTrial);
        startActivity(intent);

        // Finishing here means that backing out of the profile screen does not return to this
        // list.
        finish();
    }
}
