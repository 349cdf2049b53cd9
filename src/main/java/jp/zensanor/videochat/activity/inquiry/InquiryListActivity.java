/*
 * Shows the user's inquiries as a paged list fetched from the server, PERPAGE items per request,
 * using the ID and password held by SettingManager. onCreate wires the adapter, the layout manager
 * and an endless-scroll listener, then loads page 1. Each scroll to the end increments currentPage
 * and requests the next page, and onNewIntent starts again from page 1. Every successful response
 * is merged into listInquiries, which is handed whole to the adapter, and the no-data panel is
 * shown only while that list is empty. Tapping a row opens InquiryDetailActivity, and the
 * new-request button opens SendInquiryActivity.
 */
package jp.zensanor.videochat.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.BaseActivity;
import jp.zensanor.videochat.adapter.ContactListAdapter;
import jp.zensanor.videochat.custom.views.ZensaNorButton;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.ContactListResponse;
import jp.zensanor.videochat.model.Inquiry;
import jp.zensanor.videochat.utils.EndlessRecyclerViewScrollListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InquiryListActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView ivBack;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.recy_contact_list)
    RecyclerView recyContactList;
    @BindView(R.id.btn_new_request)
    ZensaNorButton btnNewRequest;
    @BindView(R.id.pr_loading)
    ProgressBar prLoading;
    @BindView(R.id.bottome_line)
    View bottomLine;

    /**
     * Holds every inquiry received so far across pages; it is cleared only when a page-1 request
     * succeeds, so later pages are appended to it.
     */
    private ArrayList<Inquiry> listInquiries = new ArrayList<>();
    /**
     * Page size sent with every request, so page 3 asks the server for items 21 to 30.
     */
    private static final int PERPAGE = 10;
    private ContactListAdapter contactListAdapter;
    private String id;
    private String password;
    /**
     * Page number of the most recent request: it starts at 1, the scroll listener increments it
     * before each load-more, and onNewIntent sets it back to 1.
     */
    private int currentPage = 1;

    private LinearLayoutManager linearLayoutManager;

    private EndlessRecyclerViewScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        // If InquiryDetailActivity.instance is set, it is finished before this list is built. The null
        // check lets the list open when it was never set.
        if (InquiryDetailActivity.instance != null) {
            InquiryDetailActivity.instance.finish();
        }
        contactListAdapter = new ContactListAdapter(getApplicationContext());
        recyContactList.setLayoutManager(new LinearLayoutManager(this));
        contactListAdapter.setOnItemInquiryClick(onItemInquiryClick);
        // This second layout manager replaces the one set just above, and it is the instance the
        // scroll listener is built on, so the two must stay the same object.
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyContactList.setLayoutManager(linearLayoutManager);
        recyContactList.setAdapter(contactListAdapter);
        // The credentials are read once here and reused by every page request made while this
        // activity lives.
        id = SettingManager.getInstance().getID();
        password = SettingManager.getInstance().getPassword();

        // The page argument from the listener is ignored; currentPage alone decides which page is
        // requested next.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                currentPage++;
                getContactListData(currentPage);
            }
        };
        recyContactList.addOnScrollListener(scrollListener);

        getContactListData(currentPage);
    }

    @OnClick(R.id.btn_back)
    void btnBackClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Resetting to page 1 makes the next successful response clear the list instead of
        // appending to it.
        currentPage = 1;
        getContactListData(1);
    }

    @OnClick(R.id.btn_new_request)
    void newInquiry() {
        Intent intent = new Intent(InquiryListActivity.this, SendInquiryActivity.class);
        startActivity(intent);
    }

    ContactListAdapter.OnItemInquiryClick onItemInquiryClick = new ContactListAdapter.OnItemInquiryClick() {
        @Override
        public void onClick(Inquiry inquiry) {
            Intent intent = new Intent(InquiryListActivity.this, InquiryDetailActivity.class);
            // Appending "" turns the code into a String, so the detail screen gets "inquiry_id" as
            // a string extra.
            intent.putExtra("inquiry_id", inquiry.getCode() + "");
            startActivity(intent);
        }
    };

    /**
     * Requests one page asynchronously and updates the list and empty-state views from the
     * Retrofit callbacks, which run on the main thread.
     */
    private void getContactListData(int page) {
        // the first page shows the loading indicator and replaces the current list
        if (page == 1) {
            prLoading.setVisibility(View.VISIBLE);
        }

        ApiInterface apiService = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
        Call<ContactListResponse> contactListResponseCall = apiService.getContactListResponse(id, password, page, PERPAGE);
        contactListResponseCall.enqueue(new Callback<ContactListResponse>() {
            @Override
            public void onResponse(Call<ContactListResponse> call, Response<ContactListResponse> response) {
                // The loading indicator is hidden on every response, including later pages that
                // never showed it.
                prLoading.setVisibility(View.GONE);
                if (response == null) {
                    return;
                }
                if (response.body() == null) {
                    return;
                }
                ContactListResponse objectArrayResponse = response.body();
                // A response without the success flag leaves the list unchanged and only refreshes
                // the empty-state views.
                if (objectArrayResponse.getIsSuccess()) {
                    if (page == 1) {
                        listInquiries.clear();
                    }
                    // Example: page 1 with 10 items followed by page 2 with 10 items leaves 20 in
                    // the list, and the adapter redraws them all.
                    listInquiries.addAll(objectArrayResponse.getInquiries());

                    contactListAdapter.setListInquiry(listInquiries);
                    contactListAdapter.notifyDataSetChanged();
                    if (listInquiries.size() == 0) {
                        llNodata.setVisibility(View.VISIBLE);
                        bottomLine.setVisibility(View.VISIBLE);
                    } else {
                        // The earlier VISIBLE is overridden two lines later, so a non-empty list
                        // ends with the no-data panel and the bottom line both hidden.
                        bottomLine.setVisibility(View.VISIBLE);
                        llNodata.setVisibility(View.GONE);
                        bottomLine.setVisibility(View.GONE);
                    }
                } else {
                    if (listInquiries.size() == 0) {
                        bottomLine.setVisibility(View.GONE);
                        llNodata.setVisibility(View.VISIBLE);
                        bottomLine.setVisibility(View.VISIBLE);
                    } else {
                        bottomLine.setVisibility(View.VISIBLE);
                        llNodata.setVisibility(View.GONE);
                        bottomLine.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(Call<ContactListResponse> call, Throwable t) {
                prLoading.setVisibility(View.GONE);
                if (listInquiries.size() == 0) {
                    llNodata.setVisibility(View.VISIBLE);
                    bottomLine.setVisibility(View.VISIBLE);
                } else {
                    bottomLine.setVisibility(View.VISIBLE);
                    llNodata.setVisibility(View.GONE);
                    bottomLine.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
