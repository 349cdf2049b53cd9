/*
 * Shows the member's blocked performers in a pull-to-refresh list and lets the member unblock one
 * after confirming. loadData requests the list with the stored id and password and copies the
 * result into the list the adapter shares. onRemove opens a confirmation whose OK runs unBlock,
 * which calls the delete endpoint, removes the row and posts UpdateBlockPerformerEvent. The
 * fragment is subscribed to that event from onCreate to onDestroy, so a successful unblock also
 * triggers a fresh loadData. Views must be bound before initLayoutContent or any load runs.
 */
package jp.zensanor.videochat.fragment.menu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.adapter.UnFavoritePerformerAdapter;
import jp.zensanor.videochat.custom.callbacks.OnUnFavoritePerformerClickListener;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.fragment.BaseFragment;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.response.ApiFavoriteResponse;
import jp.zensanor.videochat.http.response.ApiMemberFavoriteListResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.Performer;
import jp.zensanor.videochat.model.eventBus.UpdateBlockPerformerEvent;
import jp.zensanor.videochat.utils.NetworkUtils;
import jp.zensanor.videochat.utils.RkLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * UnFavoritePerfomerFragment shows the list of blocked performers
 */
public class UnFavoritePerfomerFragment extends BaseFragment implements OnUnFavoritePerformerClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "FavoritePerformer";
    /**
     * Left package-private so the view binding class can assign these three views; they stay null
     * until ButterKnife.bind runs in onViewCreated.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRcUnFavoriteList;
    RelativeLayout mNoContentLayout;
    /**
     * Created in initLayoutContent and handed to the adapter; later loads clear and refill this
     * same instance, so reassigning it would leave the adapter showing a stale list.
     */
    private List<Performer> mListUnFavoritePerformers;
    /**
     * Kept in a field so the dialog's own button callbacks can dismiss it.
     */
    private DialogBuilder.ConfirmDialog mConfirmDelUnFavoriteDialog;
    private DialogBuilder.NoticeDialog mDelUnFavoriteSuccessDialog;

    public static UnFavoritePerfomerFragment newInstance() {
        Bundle args = new Bundle();
        UnFavoritePerfomerFragment fragment = new UnFavoritePerfomerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reloads the blocked performer list when it has been updated
     *
     * @param event Blocked performer list update event
     */
    @Subscribe
    public void onEvent(UpdateBlockPerformerEvent event) {
        // Runs both for updates posted elsewhere and for the event this fragment posts after its
        // own unblock, so every successful unblock ends with a reload.
        loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids the exception EventBus raises when an already registered
        // subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_unfavorite_performer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because initLayoutContent and startRefresh use the bound swipe
        // layout and RecyclerView.
        ButterKnife.bind(this, view);
        initLayoutContent(view);
        // Shows the spinner and starts the first load immediately, so the list fills without a
        // pull gesture.
        startRefresh();
    }

    @Override
    public String getTitle() {
        return getString(R.string.block_list_screen_title);
    }

    /**
     * initLayoutContent is used for init data to view
     *
     * @param view View
     */
    private void initLayoutContent(View view) {

        initSwipeRefreshLayout(view);

        mListUnFavoritePerformers = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        mRcUnFavoriteList.setLayoutManager(layoutManager);

        // The adapter receives this fragment as its click listener, so a remove tap in a row
        // reaches onRemove with that row's Performer.
        UnFavoritePerformerAdapter unFavoriteAdapter = new UnFavoritePerformerAdapter(mContext,
                mListUnFavoritePerformers, this);
        mRcUnFavoriteList.setAdapter(unFavoriteAdapter);
    }

    /**
     * setting up SwipeRefreshLayout
     */
    private void initSwipeRefreshLayout(View v) {
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    void startRefresh() {
        // The spinner is turned on before loading so a pull and the initial load look the same;
        // the response, failure and no-connection paths of loadData turn it off.
        mSwipeRefreshLayout.setRefreshing(true);
        loadData();
    }

    void stopRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // The SwipeRefreshLayout calls this on a pull, and it goes through startRefresh so pull,
        // first load and retry share one entry point.
        startRefresh();
    }

    @Override
    public void onRemove(final Performer performer) {
        // The dialog only confirms: nothing is sent until OK, and Cancel just closes it.
        mConfirmDelUnFavoriteDialog = DialogBuilder.buildConfirmDialog(getString(R.string.confirm_dialog_message_del_un_favorite), new DialogBuilder.OnClickListener() {
            @Override
            public void onOkClick(Object obj) {
                // The callback reads the field when the button is clicked, after
                // buildConfirmDialog has returned and the field has been set.
                if (mConfirmDelUnFavoriteDialog != null)
                    mConfirmDelUnFavoriteDialog.dismiss();
                unBlock(performer);
            }

            @Override
            public void onCancelClick() {
                if (mConfirmDelUnFavoriteDialog != null)
                    mConfirmDelUnFavoriteDialog.dismiss();
            }
        });
        mConfirmDelUnFavoriteDialog.setTextOkButton(getString(R.string.confirm_dialog_default_ok));
        mConfirmDelUnFavoriteDialog.show(getChildFragmentManager(), "");
    }

    /**
     * loadData is used for getting all blocked performers from API
     */
    private void loadData() {

        // Check network
        if (!NetworkUtils.hasConnection(mContext)) {

            // Without a connection the spinner is stopped first so it does not keep spinning
            // behind the retry dialog.
            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            // Display retry dialog
            DialogBuilder.OnClickListener retryListener = new DialogBuilder.OnClickListener() {
                @Override
                public void onOkClick(Object obj) {
                    // OK closes the retry dialog and restarts through startRefresh, so the spinner
                    // returns and the connection is checked again; Cancel leaves the screen
                    // unchanged.
                    if (mBaseActivity != null) {
                        mBaseActivity.dismissRetryDialog();
                    }

                    // CallServer
                    startRefresh();
                }

                @Override
                public void onCancelClick() {
                }
            };
            if (mBaseActivity != null) {
                mBaseActivity.showRetryDialog(retryListener);
            }
            return;
        }

        try {
            // No request is made when no member is stored; the stored id and password are sent as
            // the credentials for the list call.
            if (SettingManager.getInstance(mContext).hasMember()) {
                String id = SettingManager.getInstance(mContext).getID();
                String password = SettingManager.getInstance(mContext).getPassword();
                ApiInterface apiInterface = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
                RkLogger.d(TAG, "stored id=" + id);
                apiInterface.getBlockedPerformersList(id, password).enqueue(new Callback<ApiMemberFavoriteListResponse>() {
                    @Override
                    public void onResponse(Call<ApiMemberFavoriteListResponse> call, Response<ApiMemberFavoriteListResponse> response) {
                        stopRefresh();
                        // A missing body shows the empty layout but leaves the current rows in
                        // place.
                        if (response == null || response.body() == null) {
                            mNoContentLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        List<Performer> mData = response.body().getPerformers();
                        // A body without a performer list changes nothing on screen apart from
                        // stopping the spinner.
                        if (mData == null) {
                            return;
                        } else {
                            // An empty result shows the empty layout; otherwise the list is shown
                            // again.
                            if (mData.isEmpty()) {
                                mNoContentLayout.setVisibility(View.VISIBLE);
                            } else {
                                mNoContentLayout.setVisibility(View.GONE);
                                mRcUnFavoriteList.setVisibility(View.VISIBLE);
                            }
                            // The shared list is replaced in place. For example, 3 old rows and 2
                            // returned performers leave exactly those 2 rows after
                            // notifyDataSetChanged, and an empty result leaves 0 rows behind the
                            // empty layout.
                            mListUnFavoritePerformers.clear();
                            mListUnFavoritePerformers.addAll(mData);
                            mRcUnFavoriteList.getAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiMemberFavoriteListResponse> call, Throwable t) {
                        stopRefresh();
                        // Earlier rows are kept on failure; the empty layout appears only when
                        // nothing has been loaded yet.
                        if (mListUnFavoritePerformers == null || mListUnFavoritePerformers.isEmpty()) {
                            mNoContentLayout.setVisibility(View.VISIBLE);
                        }
                        RkLogger.e(TAG, "onFailure", t);
                    }
                });
            }
        } catch (Exception e) {
            // Catches exceptions thrown while building or queuing the call; errors from the
            // request itself arrive in onFailure instead.
            e.printStackTrace();
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Unlike the load callback, this toggles both views: an empty list shows the empty layout and
     * hides the RecyclerView, and otherwise the reverse.
     */
    private void invalidateView() {
        if (mListUnFavoritePerformers == null || mListUnFavoritePerformers.isEmpty()) {
            mNoContentLayout.setVisibility(View.VISIBLE);
            mRcUnFavoriteList.setVisibility(View.GONE);
        } else {
            mNoContentLayout.setVisibility(View.GONE);
            mRcUnFavoriteList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server to remove the block on one performer, identified by its entry and code.
     */
    private void unBlock(final Performer performer) {
        if (!NetworkUtils.hasConnection(mContext)) {
            // Display retry dialog
            DialogBuilder.OnClickListener retryListener = new DialogBuilder.OnClickListener() {
                @Override
                public void onOkClick(Object obj) {
                    if (mBaseActivity != null) {
                        mBaseActivity.dismissRetryDialog();
                    }
                    // The retry calls unBlock again with the same performer, so the request
                    // repeats only after the member taps OK.
                    unBlock(performer);
                }

                @Override
                public void onCancelClick() {
                }
            };
            if (mBaseActivity != null) {
                mBaseActivity.showRetryDialog(retryListener);
            }
            return;
        }

        try {
            if (SettingManager.getInstance(mContext).hasMember()) {
                String id = SettingManager.getInstance(mContext).getID();
                String password = SettingManager.getInstance(mContext).getPassword();
                ApiInterface apiInterface = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
                Call<ApiFavoriteResponse> call = apiInterface.unfavoriteDelete(id, password, performer.getEntry(), performer.getCode());
                call.enqueue(new Callback<ApiFavoriteResponse>() {
                    @Override
                    public void onResponse(Call<ApiFavoriteResponse> call, Response<ApiFavoriteResponse> response) {
                        // Nothing changes on screen unless the body reports success; a false flag
                        // is logged and a missing body is ignored.
                        if (response != null && response.body() != null) {
                            if (response.body().isSuccess()) {
                                // The row is removed locally first so the screen updates at once,
                                // and the event posted below then reloads the list from the server
                                // through onEvent. For example, removing the only blocked
                                // performer leaves an empty list, and invalidateView then shows
                                // the empty layout.
                                mListUnFavoritePerformers.remove(performer);
                                mRcUnFavoriteList.getAdapter().notifyDataSetChanged();
                                showDelUnFavoriteSuccess();
                                invalidateView();
                                EventBus.getDefault().post(new UpdateBlockPerformerEvent());
                            } else {
                                RkLogger.e(TAG, "Delete favorite fail");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiFavoriteResponse> call, Throwable t) {
                        // Network failures are only logged, and the performer stays in the list.
                        RkLogger.e(TAG, "onFailure:" + t.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDelUnFavoriteSuccess() {
        // Built with a null listener, so this fragment takes no action in response to the notice.
        mDelUnFavoriteSuccessDialog = DialogBuilder.buildNoticeDialog(
                getString(R.string.notice_dialog_message_del_un_favorite_success), null);
        mDelUnFavoriteSuccessDialog.show(getChildFragmentManager(), "");
    }
}
