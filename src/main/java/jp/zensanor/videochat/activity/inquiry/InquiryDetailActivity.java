/*
 * Displays the exchange for one inquiry, identified by the "inquiry_id" extra, in a RecyclerView.
 * The data comes from ApiInterface.getContactDetailResponse using the stored ID and password. The
 * first returned entry gets its code set to the inquiry id before the list goes to
 * ContactDetailAdapter. The static instance field points to the latest created screen and is
 * cleared only by that same screen's onDestroy. The reply button opens ReplyInquiryActivity with
 * the same inquiry id.
 */
package jp.zensanor.videochat.activity.inquiry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.BaseActivity;
import jp.zensanor.videochat.adapter.ContactDetailAdapter;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.ContactDetailResponse;
import jp.zensanor.videochat.model.Inquiry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InquiryDetailActivity extends BaseActivity {
    /**
     * Holds the most recently created instance. Older instances leave it alone when destroyed.
     */
    public static Activity instance;
    RecyclerView recyContactDetail;
    ProgressBar prLoading;
    ContactDetailAdapter contactDetailAdapter;
    private String inquiryID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        // instance is set to the newest instance on every creation.
        instance = this;
        Intent intent = getIntent();
        // Without an Intent the adapter is never created and nothing is loaded.
        if (intent == null) {
            return;
        }
        inquiryID = intent.getStringExtra("inquiry_id");
        // The adapter starts empty and is filled only after a successful response.
        contactDetailAdapter = new ContactDetailAdapter(new ArrayList<Inquiry>());
        recyContactDetail.setLayoutManager(new LinearLayoutManager(this));
        recyContactDetail.setAdapter(contactDetailAdapter);
        loadData();
    }

    @Override
    protected void onDestroy() {
        // The check stops an older instance's destruction from clearing a newer instance's
        // reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void loadData() {
        // Credentials come from SettingManager rather than from the Intent.
        String id = SettingManager.getInstance().getID();
        String pass = SettingManager.getInstance().getPassword();

        retrofit2.Retrofit apiClientManager = ApiClientManager.getNewApiClientManager();
        ApiInterface apiInterface = apiClientManager.create(ApiInterface.class);
        Call<ContactDetailResponse> call = apiInterface.getContactDetailResponse(id, pass, inquiryID);

        call.enqueue(new Callback<ContactDetailResponse>() {
            @Override
            public void onResponse(Call<ContactDetailResponse> call, Response<ContactDetailResponse> response) {
                // The loading indicator is hidden on every response, successful or not, so a
                // failed body just leaves the list empty.
                prLoading.setVisibility(View.GONE);
                if (response != null) {
                    ContactDetailResponse contactDetailResponse = response.body();
                }
                if (response.body() != null && response.body().getIsSuccess()) {
                    List<Inquiry> inquiryList = response.body().getInquiries();
                    // An empty list leaves the adapter's initial empty list in place.
                    if (inquiryList.size() > 0) {
                        Inquiry inquiry = inquiryList.get(0);
                        // Only the first entry's code is overwritten with the inquiry id; for id
                        // "42" its code becomes "42", and later entries keep theirs.
                        inquiry.setCode("" + inquiryID);
                        contactDetailAdapter.setListInquiry(inquiryList);
                    }
                }
            }

            @Override
            public void onFailure(Call<ContactDetailResponse> call, Throwable t) {
                // A transport failure only hides the indicator, and the list stays empty.
                prLoading.setVisibility(View.GONE);
            }
        });
    }

    void backClick() {
        onBackPressed();
    }

    void sendbackClick() {
        Intent intent = new Intent(InquiryDetailActivity.this, ReplyInquiryActivity.class);
        // The reply screen receives the same id under the same "inquiry_id" key this screen read.
        intent.putExtra("inquiry_id", inquiryID);
        startActivity(intent);
    }
}
