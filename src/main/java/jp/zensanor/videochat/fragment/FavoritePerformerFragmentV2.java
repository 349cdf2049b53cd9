/*
 * Shows the signed-in member's favorite performers in a grid that refreshes on a swipe, and lets
 * the user open a chat, open a profile or delete a favorite. The list is fetched from the
 * favorites API through Retrofit and copied into mListFavoritePerformers. That is the list object
 * the adapter is given, and every later change edits it before calling setData or
 * notifyDataSetChanged. Loads start from onResume, a swipe, the first visible hint after the view
 * exists, a retry dialog or a block event. Deletions go through a confirm dialog, the delete call,
 * and then an UpdateFavoritePerformerEvent that this fragment also receives through its EventBus
 * registration, which lasts from onCreate to onDestroy.
 */
package jp.zensanor.videochat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.MessageDetailActivity;
import jp.zensanor.videochat.activity.PerformerProfileActivity;
import jp.zensanor.videochat.adapter.FavoritePerformerAdapterV2;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.custom.callbacks.OnFavoritePerformerClickListener;
import jp.zensanor.videochat.custom.views.PerformerListItemDecoration;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.response.ApiFavoriteResponse;
import jp.zensanor.videochat.http.response.ApiMemberFavoriteListResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.Performer;
import jp.zensanor.videochat.model.eventBus.UpdateBlockPerformerEvent;
import jp.zensanor.videochat.model.eventBus.UpdateFavoritePerformerEvent;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.NetworkUtils;
import jp.zensanor.videochat.utils.RkLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoritePerformerFragmentV2 extends BaseFragment implements
        OnFavoritePerformerClickListener,
        SwipeRefreshLayout.OnRefreshListener
{
    public static final String TAG = "FavoritePerformer";
    /**
     * These three views are assigned directly by FavoritePerformerFragmentV2_ViewBinding, which is
     * why they are not private. They are null before onViewCreated binds them and after the
     * binding is unbound.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRcFavoriteList;
    RelativeLayout mNoContentLayout;
    /**
     * Created in initLayoutContent and handed to the adapter, so it must be changed in place
     * rather than replaced. The event handler treats null as "view not set up yet".
     */
    private ArrayList<Performer> mListFavoritePerformers;
    private FavoritePerformerAdapterV2 adapter;
    /**
     * Read from a boolean resource in onViewCreated; it chooses 4 grid columns instead of 3 and is
     * passed to the item decoration.
     */
    private boolean isTablet;
    private DialogBuilder.ConfirmDialog confirmDialog;
    private DialogBuilder.NoticeDialog noticeDelFinishDialog;
    private GridLayoutManager mLayoutManager;
    /**
     * Last value passed to setUserVisibleHint. onRefresh does nothing while it is false, so a
     * hidden page does not load on a resume or a swipe.
     */
    private boolean isVisible = false;
    private boolean isLoaded = false;

    /**
     * The arguments Bundle is empty; nothing here reads arguments back.
     */
    public static FavoritePerformerFragmentV2 newInstance() {

        Bundle args = new Bundle();

        FavoritePerformerFragmentV2 fragment = new FavoritePerformerFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Because the subscription is sticky, the last posted event of this type is delivered again
     * when the fragment registers, on the main thread. Action 0 puts the performer at the top of
     * the list and action 1 removes it by code. Any other action, or an event that arrives before
     * the view is set up, is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateFavoritePerformerEvent event) {
        if (event == null) {
            return;
        }
        Performer performer = event.getPerformerfavorite();
        int actionType = event.getmActionType();
        if (performer != null && mListFavoritePerformers != null && mRcFavoriteList != null) {
            //Add item
            if (actionType == 0) {
                // The placeholder is hidden before the first item is added. For example, adding to
                // [] gives [P] with the grid visible.
                if (mListFavoritePerformers.size() == 0)
                    mNoContentLayout.setVisibility(View.GONE);

                mListFavoritePerformers.add(0, performer);
                adapter.setData(mListFavoritePerformers);
                //Remove item
            } else if (actionType == 1) {
                // Only the first item with a matching code is removed, because the loop breaks.
                // Removing B from [A, B] gives [A]; removing A after that gives [], which shows
                // the placeholder again.
                for (int index = 0; index < mListFavoritePerformers.size(); index++) {
                    Performer item = mListFavoritePerformers.get(index);
                    if (item.getCode() == performer.getCode()) {
                        mListFavoritePerformers.remove(index);
                        if (mListFavoritePerformers.size() == 0)
                            mNoContentLayout.setVisibility(View.VISIBLE);
                        adapter.setData(mListFavoritePerformers);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate, not onStart, keeps events arriving while the fragment is
        // stopped. The isRegistered check is there because EventBus throws if the same subscriber
        // is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // This must be read before initLayoutContent, because the column count and the decoration
        // depend on it.
        isTablet = mContext.getResources().getBoolean(R.bool.isTablet);

        initLayoutContent(view);
        // The spinner is shown before any load starts. Only stopRefresh, the offline branch of
        // loadData, or the exception path turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        RkLogger.d("Check screen >> ", "onResume");
        // onRefresh only loads if the page is currently the visible one, so a resume behind
        // another tab makes no request.
        onRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        isVisible = isVisibleToUser;
        // This loads only the first time the page becomes visible for each view; onDestroyView
        // resets isLoaded so a recreated view loads again. A page made visible before its view
        // exists (a jump to the category) loads from onResume instead.
        if (isVisible && !isLoaded && mSwipeRefreshLayout != null) {
            startRefresh();
            isLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isLoaded = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This mirrors the registration in onCreate, so events stop only when the fragment itself
        // is destroyed, not when its view is.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the empty backing list, the grid layout manager, the item decoration and the adapter.
     * It must run after ButterKnife.bind, because it uses the bound views.
     */
    private void initLayoutContent(View view) {
        initSwipeRefreshLayout(view);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mListFavoritePerformers = new ArrayList<>();
        mRcFavoriteList.setHasFixedSize(true);
        // Four columns on tablets and three otherwise, so 12 favorites fill 3 rows on a tablet and
        // 4 rows on a phone.
        if (isTablet) {
            mLayoutManager = new GridLayoutManager(mContext, 4);
        } else {
            mLayoutManager = new GridLayoutManager(mContext, 3);
        }
        mRcFavoriteList.setLayoutManager(mLayoutManager);
        mRcFavoriteList.setItemAnimator(new DefaultItemAnimator());
        mRcFavoriteList.addItemDecoration(new PerformerListItemDecoration(isTablet, false, (int) mContext.getResources().getDimension(R.dimen.small_padding), false));
        // The adapter receives the full display width in pixels, for example 1080 on a screen that
        // is 1080 pixels wide.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        adapter = new FavoritePerformerAdapterV2(mContext, displaymetrics.widthPixels, mListFavoritePerformers, this);
        mRcFavoriteList.setAdapter(adapter);
    }

    private void initSwipeRefreshLayout(View view) {
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Shared entry point for a visible load. It is called from onRefresh, setUserVisibleHint, the
     * retry dialog in loadData and the block event.
     */
    public void startRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        loadData();
    }

    /**
     * Shows the spinner only; no request is made.
     */
    public void showRefreshing() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Called from both Retrofit callbacks and from the exception path of loadData.
     */
    void stopRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Serves both the swipe gesture and onResume.
     */
    @Override
    public void onRefresh() {
        if (isVisible)
            startRefresh();
    }

    /**
     * Passes the performer's fields to MessageDetailActivity as separate extras under string keys,
     * not as the Performer object.
     */
    @Override
    public void onChat(Performer performer) {
        Intent intent = new Intent(mContext, MessageDetailActivity.class);
        intent.putExtra("performer_code", performer.getCode());
        intent.putExtra("performer_name", performer.getName());
        intent.putExtra("performer_age", performer.getAge());
        intent.putExtra("performer_image", performer.getProfileImageUrl());
        intent.putExtra("performer_status", performer.getChatStatusString());
        intent.putExtra("performer_status_code", performer.getChatStatusCode());
        intent.putExtra("entry", performer.getEntry());
        startActivity(intent);
    }

    @Override
    public void onRemove(final Performer performer) {
        // The dialog is kept in a field so that its own button callbacks can dismiss it. Only OK
        // goes on to removeFavorite; Cancel just closes the dialog.
        confirmDialog = DialogBuilder.buildConfirmDialog(mContext.getResources().getString(R.string.remove_performer_favorite_title), new DialogBuilder.OnClickListener() {
            @Override
            public void onOkClick(Object model) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }

                removeFavorite(performer);
            }

            @Override
            public void onCancelClick() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.setTextOkButton(getString(R.string.delete));
        confirmDialog.show(getChildFragmentManager(), "");
    }

    /**
     * Sends a new Performer that copies only some fields. The status text is worked out again from
     * the status code through Define.OnlineStatus.getStatus, the age becomes a String, and the
     * image URL is set both as the profile image and as the profile image URL.
     */
    @Override
    public void onOpenDetail(Performer performer) {
        Intent intent = new Intent(mContext, PerformerProfileActivity.class);
        Performer performerSend = new Performer();
        String status = Define.OnlineStatus.getStatus(performer.getChatStatusCode());
        performerSend.setChatStatusString(status);
        performerSend.setPrimaryName(performer.getName());
        performerSend.setAge(String.valueOf(performer.getAge()));
        performerSend.setCode(performer.getCode());
        performerSend.setEntry(performer.getEntry());
        performerSend.setProfileImage(performer.getProfileImageUrl());
        performerSend.setProfileImageUrl(performer.getProfileImageUrl());
        intent.putExtra("performer", performerSend);
        intent.putExtra("position", Integer.MIN_VALUE);
        startActivity(intent);
    }

    /**
     * No threadMode is given, so this runs on the thread that posted the event. Action 0 reloads
     * the whole list and other actions are ignored.
     */
    @Subscribe
    public void onEvent(UpdateBlockPerformerEvent event) {
        if (event.getActionType() == 0) {
            startRefresh();
        }
    }

    public void loadData() {
        RkLogger.d(TAG, "loadData() called");

        // When offline, the spinner is cleared and the base activity's retry dialog is shown. OK
        // dismisses it and calls startRefresh again; Cancel does nothing. No request is made in
        // this case.
        if (!NetworkUtils.hasConnection(mContext)) {
            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            DialogBuilder.OnClickListener onClickListener = new DialogBuilder.OnClickListener() {
                @Override
                public void onOkClick(Object model) {

                    if (mBaseActivity != null) {
                        mBaseActivity.dismissRetryDialog();
                    }

                    startRefresh();
                }

                @Override
                public void onCancelClick() {

                }
            };

            if (mBaseActivity != null) {
                mBaseActivity.showRetryDialog(onClickListener);
            }

            return;
        }
        try {
            // A request is sent only when a member is stored. Otherwise nothing is fetched and the
            // current list stays as it is.
            if (SettingManager.getInstance(mContext).hasMember()) {
                String id = SettingManager.getInstance(mContext).getID();
                String pass = SettingManager.getInstance(mContext).getPassword();

                RkLogger.d(TAG, "loadData() called [id]" + id);

                // A new API client is built for each load. The stored id and password are sent
                // with the request.
                ApiInterface apiInterface = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
                retrofit2.Call<ApiMemberFavoriteListResponse> call = apiInterface.getFavoritePerformersList(id, pass);
                // On Android, Retrofit delivers these callbacks on the main thread, so the views
                // can be touched here.
                call.enqueue(new Callback<ApiMemberFavoriteListResponse>() {
                    @Override
                    public void onResponse(Call<ApiMemberFavoriteListResponse> call, Response<ApiMemberFavoriteListResponse> response) {
                        // The spinner stops first, so it also stops when the body is missing and
                        // the old list is left on screen.
                        stopRefresh();

                        if (response == null || response.body() == null || response.body().getPerformers() == null) {
                            return;
                        }

                        List<Performer> performers = response.body().getPerformers();
                        if (performers != null) {
                            if (performers.isEmpty()) {
                                mNoContentLayout.setVisibility(View.VISIBLE);
                            } else {
                                mNoContentLayout.setVisibility(View.GONE);
                            }
                            // clear and addAll keep the same list object that the adapter holds.
                            // An empty result shows the placeholder instead of the grid.
                            mListFavoritePerformers.clear();
                            mListFavoritePerformers.addAll(performers);
                            adapter.setData(mListFavoritePerformers);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiMemberFavoriteListResponse> call, Throwable t) {
                        // A network failure only stops the spinner and logs; the list shown before
                        // is kept.
                        stopRefresh();
                        RkLogger.e(TAG, "onFailure", t);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopRefresh();
            // If building or sending the call throws, the placeholder is shown only when nothing
            // is listed, so earlier results stay visible.
            if (mListFavoritePerformers == null || mListFavoritePerformers.isEmpty()) {
                mNoContentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void removeFavorite(final Performer performer) {
        // Offline works as in loadData, but retrying calls removeFavorite again with the same
        // performer.
        if (!NetworkUtils.hasConnection(mContext)) {

            DialogBuilder.OnClickListener onClickListener = new DialogBuilder.OnClickListener() {
                @Override
                public void onOkClick(Object model) {

                    if (mBaseActivity != null) {
                        mBaseActivity.dismissRetryDialog();
                    }

                    removeFavorite(performer);
                }

                @Override
                public void onCancelClick() {

                }
            };

            if (mBaseActivity != null) {
                mBaseActivity.showRetryDialog(onClickListener);
            }

            return;
        }

        try {
            if (SettingManager.getInstance(mContext).hasMember()) {
                String id = SettingManager.getInstance(mContext).getID();
                String pass = SettingManager.getInstance(mContext).getPassword();
                RkLogger.d(TAG, "removeFavorite() called with: entry = [" + performer.getEntry() + "][code]" + performer.getCode());
                ApiInterface apiInterface = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
                // The server identifies the favorite to delete by the performer's entry and code.
                retrofit2.Call<ApiFavoriteResponse> call = apiInterface.favoriteTabDelete(id, pass, performer.getEntry(), performer
                        .getCode());
                call.enqueue(new Callback<ApiFavoriteResponse>() {
                    @Override
                    public void onResponse(Call<ApiFavoriteResponse> call, Response<ApiFavoriteResponse> response) {
                        RkLogger.e(TAG, "onResponse:" + response.message());
                        // A missing body or a response where isSuccess is false changes nothing
                        // locally; the latter is only logged.
                        if (response.body() == null) {
                            return;
                        } else if (response.body().isSuccess()) {
                            // Action 1 tells every subscriber, including this fragment's onEvent,
                            // to drop the performer by code.
                            UpdateFavoritePerformerEvent updateFavoritePerformerEvent = new UpdateFavoritePerformerEvent(performer,
                                    1);
                            EventBus.getDefault().post(updateFavoritePerformerEvent);
                            // The confirmation notice closes only from its OK button; its cancel
                            // callback is empty.
                            noticeDelFinishDialog = DialogBuilder.buildNoticeDialog(mContext.getResources().getString(R.string.notice_delete_finish), new DialogBuilder.OnClickListener() {
                                @Override
                                public void onOkClick(Object model) {
                                    if (noticeDelFinishDialog != null) {
                                        noticeDelFinishDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });
                            // The notice is dropped once the fragment is destroyed. While the user is
                            // only away, it is still added, without the saved state.
                            if (isAlive)
                                Helpers.showDialogFragment(getChildFragmentManager(), noticeDelFinishDialog);
                            // Removal by object uses Performer's equals. The placeholder is shown
                            // when the list becomes empty, and the whole grid is then redrawn.
                            mListFavoritePerformers.remove(performer);
                            if (mListFavoritePerformers.size() == 0)
                                mNoContentLayout.setVisibility(View.VISIBLE);
                            mRcFavoriteList.getAdapter().notifyDataSetChanged();
                        } else {
                            Log.e(TAG, "Delete favorite fail");
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiFavoriteResponse> call, Throwable t) {
                        // A failed delete is only logged. The item stays in the list and no notice
                        // is shown.
                        Log.e(TAG, "onFailure:" + t.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions while building or sending the delete call are printed and not shown to
            // the user.
            e.printStackTrace();
        }
    }

    @Override
    public String getTitle() {
        // The title comes from a string resource, so it needs the fragment to be attached to a
        // context.
        return getString(R.string.favorite_screen_title);
    }
}
