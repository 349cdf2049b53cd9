/*
 * Shows a performer's profile in a list and fetches the performer's profile message once the view
 * has been scrolled far enough, then not again until a reset. The host first calls setData, which
 * hands the detail and performer to the adapter created in onViewCreated. setOffset then starts
 * loadProfileMessageDetail once the offset reaches -250 or below. Two flags gate the fetch so that
 * one request runs at a time and a loaded message is not fetched again. resetLoadStatus clears
 * both flags, cancels the pending call and blanks the message, so the next qualifying offset
 * fetches anew.
 */
package jp.zensanor.videochat.fragment.performer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.adapter.PerformerProfileAdapter;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.response.ProfileMessageDetailResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.Performer;
import jp.zensanor.videochat.model.PerformerDetail;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Performer profile fragment
 * <p>
 * Displays information about a performer
 */

public class PerformerProfileFragment extends Fragment {

    public static final String EXTRA_CATEGORY_SEARCH = "extra_category_search";
    private RecyclerView recyclerView;

    private PerformerProfileAdapter performerProfileAdapter;
    private PerformerDetail performerDetail;
    /**
     * Latest message request, kept so resetLoadStatus can cancel it and onFailure can tell it
     * apart from an older cancelled one.
     */
    private Call<ProfileMessageDetailResponse> call = null;
    private Performer mCurrentPerformer;

    /**
     * Set by any reply, successful or not, so later offsets do not refetch until resetLoadStatus
     * clears it; isCommentLoading is true only while a request is pending.
     */
    boolean isCommentLoaded;
    boolean isCommentLoading;

    /**
     * Constructor function to create performer fragment instance
     */

    public PerformerProfileFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_performer_profile_v2, container, false);
        recyclerView = rootView.findViewById(R.id.performer_info_list);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        performerProfileAdapter = new PerformerProfileAdapter(getContext());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(performerProfileAdapter);
    }

    /**
     * set data
     * @param detail performer detail
     * @param performer performer
     */
    public void setData(PerformerDetail detail, Performer performer) {
        // Needs onViewCreated to have run, since the adapter is created there; the stored detail
        // later supplies the entry and code sent by loadProfileMessageDetail.
        performerDetail = detail;
        mCurrentPerformer = performer;
        performerProfileAdapter.setData(performerDetail, performer);
        performerProfileAdapter.notifyDataSetChanged();

    }


    /**
     * This re-arms the one-time comment fetch and drops any displayed message. A cancelled
     * Retrofit call reports to onFailure, which only clears the loading flag of the current call.
     */
    public void resetLoadStatus() {
        isCommentLoaded = false;
        isCommentLoading = false;
        if (call != null) {
            call.cancel();
        }
        performerProfileAdapter.setMessageDetail(null);
        performerProfileAdapter.notifyDataSetChanged();
    }

    /**
     * set offset
     * @param offset offset value
     */
    public void setOffset(int offset) {
        // Only offsets at or below -250 count: -300 starts a fetch when none is loaded or pending,
        // while -100 does nothing.
        if (offset <= -250) {
            if (canLoadComment()) {
                loadProfileMessageDetail();
            }
        }

    }

    /**
     * check whether can load comment
     * @return  load or not
     */
    public boolean canLoadComment() {
        return !isCommentLoaded && !isCommentLoading;
    }

    /**
     * load profile message detail
     */
    public void loadProfileMessageDetail() {
        // Repeats the canLoadComment check so direct calls are gated too; performerDetail must
        // already be set through setData.
        if (isCommentLoaded || isCommentLoading) return;

        isCommentLoading = true;
        String id = SettingManager.getInstance(getContext()).getID();
        String password = SettingManager
                .getInstance(getContext()).getMemberInformation().getPass();

        retrofit2.Retrofit mApiClientManager = ApiClientManager.getNewApiClientManager();
        ApiInterface apiClient = mApiClientManager.create(ApiInterface.class);
        // Sends the stored login id and password with the performer's entry and code, through a
        // client built anew for this fetch.
        call = apiClient.getProfileMessageResponse(id, password, performerDetail.getEntry(), performerDetail.getCode());
        call.enqueue(new Callback<ProfileMessageDetailResponse>() {
            @Override
            public void onResponse(Call<ProfileMessageDetailResponse> call, Response<ProfileMessageDetailResponse> response) {
                isCommentLoading = false;
                // The flag is set before the body is checked, so an empty or unsuccessful reply
                // still counts as loaded and leaves the message unchanged.
                isCommentLoaded = true;
                if (response != null && response.body() != null) {
                    if (response.body().getIsSuccess()) {
                        String message = response.body().getMessage();
                        performerProfileAdapter.setMessageDetail(message);
                        performerProfileAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailure(Call<ProfileMessageDetailResponse> call, Throwable t) {
                // When resetLoadStatus cancels a call and a newer fetch begins, the old call's
                // failure arrives here but fails this check, so it cannot clear the newer call's
                // loading flag.
                if (call == PerformerProfileFragment.this.call) {
                    isCommentLoading = false;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
