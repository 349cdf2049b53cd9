/*
 * Shows a paged timeline of articles in a RecyclerView, with pull-to-refresh, endless scrolling,
 * and per-row like, follow and profile actions. loadData fetches one page with Retrofit and keeps
 * a date cursor, overDataTime, between pages; startRefresh clears that cursor and reloads from the
 * top. While more rows may come, mAllBlogDatas ends in a null row, which is added after each page
 * and removed by hideLoadmoreItem or before the next page is appended. Like and follow calls
 * change the row in place when the server reports success. checkNetwork offers a retry dialog that
 * repeats the matching action when the device has no connection.
 */
package jp.zensanor.videochat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.PerformerProfileActivity;
import jp.zensanor.videochat.adapter.TimelineAdapter;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.response.ArticleListRespone;
import jp.zensanor.videochat.http.response.BaseResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.Article;
import jp.zensanor.videochat.model.Performer;
import jp.zensanor.videochat.model.eventBus.UpdateFavoritePerformerEvent;
import jp.zensanor.videochat.utils.EndlessRecyclerViewScrollListenerV2;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.NetworkUtils;
import jp.zensanor.videochat.utils.RkLogger;
import jp.welrano.app.livechatapp.util.RkLog;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeLineFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Argument key that says whether the first load starts as soon as the view is created.
     */
    private static final String FLAG_LOAD_ONCREATE = "load_oncreate";
    RecyclerView rvTimeLine;
    SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayout rlNoContent;

    String TAG = "TimelineFragment";

    /**
     * Shared with the adapter, so every change here must be followed by the matching adapter
     * notify call. A null entry is the load-more row and only ever sits at the end.
     */
    private List<Article> mAllBlogDatas = new ArrayList<>();
    /**
     * Cursor for the next page. It is null or empty for the first page and is then replaced by
     * each successful response's last date time.
     */
    private String overDataTime;
    /**
     * Keeps initData from starting a second load until stopRefresh clears it when a response or
     * failure arrives.
     */
    private boolean isStartLoad = false;
    private String mId, mPassword;

    private EndlessRecyclerViewScrollListenerV2 scrollListener;

    private LinearLayoutManager linearLayoutManager;
    private TimelineAdapter timeLineAdapter;
    public static final int PERPAGE = 15;

    /**
     * When false, the first load waits until something outside this class calls firstInit.
     */
    private boolean mLoadOnCreated;
    private DialogBuilder.NoticeDialog mRetryDialog;
    /**
     * Makes firstInit run initData at most once per fragment instance.
     */
    private boolean isFirst = false;
    /**
     * Values of the type sent to favorite and posted in UpdateFavoritePerformerEvent: 0 adds a
     * favorite and 1 removes one.
     */
    private static final int TYPE_ADD = 0;
    private static final int TYPE_REMOVE = 1;

    /**
     * Action codes that checkNetwork uses to choose which call its retry button repeats.
     */
    private static final int ACTION_FOLLOW = 2;
    private static final int ACTION_LIKE = 3;
    private static final int ACTION_RELOAD = 4;
    private static final int ACTION_LOADMORE = 5;

    /**
     * Builds a Performer from the article's performer fields and opens its profile. The extras
     * also pass position Integer.MIN_VALUE and a timeline flag.
     */
    private TimelineAdapter.ActionShowProfile actionShowProfileListener = new TimelineAdapter.ActionShowProfile() {
        @Override
        public void actionShowProfile(int position) {
            // position comes from the adapter and indexes mAllBlogDatas directly, so it must not
            // point at the null load-more row.
            Article article = mAllBlogDatas.get(position);
            Intent intent = new Intent(mContext, PerformerProfileActivity.class);
            Performer performer = new Performer();
            performer.setChatStatusString(Define.OnlineStatus.getStatus(article.getPerformer().getChatStatusCode()));
            performer.setPrimaryName(article.getPerformer().getName());
            performer.setCode(article.getPerformer().getCode());
            performer.setEntry(article.getEntry());
            performer.setProfileImage(article.getPerformer().getProfileImageUrl());
            performer.setProfileImageUrl(article.getPerformer().getProfileImageUrl());
            intent.putExtra("performer", performer);
            intent.putExtra("position", Integer.MIN_VALUE);
            intent.putExtra("timeline", true);
            startActivity(intent);
        }
    };
    private TimelineAdapter.ActionLikeListener actionLikeListener = new TimelineAdapter.ActionLikeListener() {
        @Override
        public void actionLikeClick(int position) {
            handleLike(position);
        }
    };

    /**
     * Whether the article's performer is already a favorite decides the request: not a favorite
     * sends TYPE_ADD, a favorite sends TYPE_REMOVE.
     */
    private TimelineAdapter.ActionFollowListener actionFollowListener = new TimelineAdapter.ActionFollowListener() {
        @Override
        public void actionFollowClick(int position) {
            Article article = mAllBlogDatas.get(position);
            if (!article.getPerformer().isFavorite()) {
                favorite(article, position, TYPE_ADD);
            } else {
                favorite(article, position, TYPE_REMOVE);
            }
        }
    };

    /**
     * Keeps the flag in the arguments Bundle so that onCreate can read it back.
     */
    public static TimeLineFragment newInstance(boolean f) {
        Bundle args = new Bundle();
        args.putBoolean(FLAG_LOAD_ONCREATE, f);
        TimeLineFragment fragment = new TimeLineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle dataBundle = getArguments();
        if (dataBundle != null) {
            // Defaults to false when the key is absent, which leaves the first load to an outside
            // firstInit call.
            mLoadOnCreated = dataBundle.getBoolean(FLAG_LOAD_ONCREATE, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timeline, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds rvTimeLine, mSwipeRefreshLayout and rlNoContent through the generated binding.
        // initView uses them right away, so the bind must come first.
        ButterKnife.bind(this, view);
        initView(view);

        if (mLoadOnCreated) {
            firstInit();
        }
    }

    private void initView(View view) {
        // Credentials are read once per view creation and sent with every request this fragment
        // makes.
        mId = SettingManager.getInstance(mContext).getID();
        mPassword = SettingManager.getInstance(mContext).getPassword();

        mSwipeRefreshLayout = view.findViewById(R.id.srl_swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        timeLineAdapter = new TimelineAdapter(mContext, mAllBlogDatas);

        timeLineAdapter.setListenerLike(actionLikeListener);
        timeLineAdapter.setListenerFollow(actionFollowListener);
        timeLineAdapter.setListenerShowProfile(actionShowProfileListener);
        linearLayoutManager = new LinearLayoutManager(getContext());

        rvTimeLine.setLayoutManager(linearLayoutManager);

        rvTimeLine.setAdapter(timeLineAdapter);

        // A null row is appended only when the list holds at least two entries and the last one is
        // real. For example, with 15 articles (indices 0–14) it adds a null at index 15, then asks
        // for the next page.
        scrollListener = new EndlessRecyclerViewScrollListenerV2(linearLayoutManager) {
            @Override
            public void onLoadMoreTimeLine(int page, int totalItemCount, RecyclerView view) {
                int lastIndex = mAllBlogDatas.size() - 1;
                if (lastIndex > 0 && mAllBlogDatas.get(lastIndex) != null) {
                    mAllBlogDatas.add(null);
                    timeLineAdapter.notifyItemInserted(mAllBlogDatas.size() - 1);
                }
                loadData(false);
            }
        };
        //show loader before loading data
        mSwipeRefreshLayout.setRefreshing(true);
        rvTimeLine.addOnScrollListener(scrollListener);
    }

    /**
     * Public entry for a deferred first load. Calls after the first do nothing.
     */
    public void firstInit() {
        if (!isFirst) {
            isFirst = true;
            initData();
        }
    }

    /**
     * Keeps refreshes from overlapping: a second call before stopRefresh does nothing.
     */
    public void initData() {
        if (!isStartLoad) {
            startRefresh();
            isStartLoad = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The dialog is shown after enqueue and is hidden by onResponse or onFailure. Position is captured
     * now, so it must still point at the same article when the reply arrives.
     */
    private void handleLike(final int position) {
        // The article is captured now. On success its count is raised by one, for example 4 likes
        // becomes 5, and stored at the same position.
        final Article article = mAllBlogDatas.get(position);
        // Only shows a retry dialog when there is no connection. The request below is still sent.
        checkNetwork(ACTION_LIKE, position);
        ApiInterface api = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
        Call<BaseResponse> callLike = api.likeperformerBlog(mId, mPassword, article.getEntry(), article.getPerformer().getCode(), article.getId());
        callLike.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                if (response == null || response.body() == null) {
                    hideCircleDialog();
                    return;
                }
                // Only a successful body changes the row. A false result just hides the dialog.
                if (response.body().getIsSuccess()) {
                    mAllBlogDatas.get(position).setIsLiked(true);
                    mAllBlogDatas.get(position).setLikesCount(article.getLikesCount() + 1);
                    timeLineAdapter.notifyItemChanged(position);
                }
                hideCircleDialog();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Only offers a retry if the connection is gone. The progress dialog is hidden
                // on this path too.
                hideCircleDialog();
                checkNetwork(ACTION_LIKE, position);
            }
        });
        showCircleDialog();
    }

    /**
     * isLoadFromReload chooses the retry action for an offline state and whether a successful page
     * replaces the list or is appended to it.
     */
    private void loadData(boolean isLoadFromReload) {

        if (!isLoadFromReload) {
            checkNetwork(ACTION_LOADMORE, 0);
        } else {
            checkNetwork(ACTION_RELOAD, 0);
        }
        try {
            // A request is made only when a member is stored.
            if (SettingManager.getInstance(mContext).hasMember()) {
                RkLogger.d(TAG, "loadData() called" + "[id]" + mId);
                ApiInterface ai = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
                HashMap<String, Object> keyValueParams = new HashMap<>();
                // Each request asks for PERPAGE (15) articles.
                keyValueParams.put("perPage", PERPAGE);
                Call<ArticleListRespone> call;
                // The cursor is sent as overDateTime only after a page has set it. Both branches
                // make the same call, and they differ only in that parameter.
                if (!TextUtils.isEmpty(overDataTime)) {
                    keyValueParams.put("overDateTime", overDataTime);
                    call = ai.getTimelineResponse(mId, mPassword, keyValueParams);
                } else {
                    call = ai.getTimelineResponse(mId, mPassword, keyValueParams);
                }
                call.enqueue(new Callback<ArticleListRespone>() {
                    @Override
                    public void onResponse(Call<ArticleListRespone> call, Response<ArticleListRespone> response) {
                        stopRefresh();
                        if (response != null && response.body() != null) {
                            if (response.body().getIsSuccess()) {
                                // The cursor is advanced before the article list is checked, so an
                                // empty page still moves it.
                                overDataTime = response.body().getLastDateTime();
                                List<Article> articleList = response.body().getArticles();
                                if (articleList != null && articleList.size() > 0) {
                                    if (mAllBlogDatas.size() > 0 && mAllBlogDatas.get(mAllBlogDatas.size() - 1) == null) {
                                        // Drops the trailing null footer, if present, before new
                                        // rows are added.
                                        mAllBlogDatas.remove(mAllBlogDatas.get(mAllBlogDatas.size() - 1));
                                        timeLineAdapter.notifyItemRemoved(mAllBlogDatas.size());
                                    }
                                    rlNoContent.setVisibility(View.GONE);
                                    // On reload the old rows are removed only now that new ones
                                    // have arrived. For example, 15 old rows are removed with
                                    // notifyItemRangeRemoved(0, 15), 15 new rows and a null are
                                    // added, and the list ends with 16 entries.
                                    if (isLoadFromReload) {
                                        int positionStart = mAllBlogDatas.size();
                                        mAllBlogDatas.clear();
                                        timeLineAdapter.notifyItemRangeRemoved(0, positionStart);
                                        timeLineAdapter.refreshItemState();
                                        // A reload turns endless scrolling back on after a failure
                                        // or an end-of-data state turned it off.
                                        scrollListener.setLoading(false);
                                        scrollListener.setAvailableLoadmore(true);
                                    }
                                    mAllBlogDatas.addAll(articleList);
                                    // The trailing null marks that more may load. It is removed
                                    // when a later page comes back empty or fails.
                                    mAllBlogDatas.add(null);
                                    timeLineAdapter.notifyDataSetChanged();

                                } else {
                                    // An empty page on an empty list shows the no-content layout.
                                    // Otherwise it only drops the load-more row and leaves the
                                    // existing rows in place.
                                    if (mAllBlogDatas.size() == 0) {
                                        rlNoContent.setVisibility(View.VISIBLE);
                                    } else {
                                        hideLoadmoreItem();
                                    }
                                }
                            } else {
                                // isSuccess false on an empty list hides the RecyclerView itself.
                                // With rows present it stops further load-more calls.
                                if (mAllBlogDatas.size() == 0) {
                                    rlNoContent.setVisibility(View.VISIBLE);
                                    rvTimeLine.setVisibility(View.GONE);
                                } else {
                                    scrollListener.setLoading(false);
                                    scrollListener.setAvailableLoadmore(false);
                                    hideLoadmoreItem();
                                }

                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ArticleListRespone> call, Throwable t) {
                        stopRefresh();
                        scrollListener.setLoading(false);
                        // After any failure, endless scrolling stays off until a reload
                        // succeeds.
                        scrollListener.setAvailableLoadmore(false);
                        hideLoadmoreItem();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopRefresh();
            // The no-content layout shows only when there is nothing to display.
            List<Article> performers = mAllBlogDatas;
            if (performers == null || performers.isEmpty()) {
                rlNoContent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes the trailing null only when the list holds at least two entries. A lone null at
     * index 0 stays in place.
     */
    private void hideLoadmoreItem() {
        int lastIndex = mAllBlogDatas.size() - 1;
        if (lastIndex > 0 && mAllBlogDatas.get(lastIndex) == null) {
            mAllBlogDatas.remove(lastIndex);
            // After the remove, size() equals the removed index, so it gives the position that was
            // dropped.
            timeLineAdapter.notifyItemRemoved(mAllBlogDatas.size());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sends an add or delete request by type. On success it flips the row's favorite flag and
     * posts a sticky UpdateFavoritePerformerEvent so that other screens can update.
     */
    private void favorite(final Article article, final int position, final int type) {
        checkNetwork(ACTION_FOLLOW, position);
        ApiInterface ai = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
        Call<BaseResponse> call;

        if (type == TYPE_ADD) {
            call = ai.favoriteAdd_v2(mId, mPassword, article.getPerformer().getCode(), article.getEntry());
        } else {
            call = ai.favoriteDelete(mId, mPassword, article.getPerformer().getCode(), article.getEntry());
        }

        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response == null || response.body() == null) {
                    hideCircleDialog();
                    return;
                }

                if (response.body().getIsSuccess()) {
                    if (type == TYPE_ADD) {
                        // The row at position is changed, not the captured article, so the
                        // position must still match when the reply arrives.
                        mAllBlogDatas.get(position).getPerformer().setFavorite(true);

                    } else {
                        mAllBlogDatas.get(position).getPerformer().setFavorite(false);
                    }
                    timeLineAdapter.notifyItemChanged(position);
                    // The event carries a new Performer with the performer's code, name, entry,
                    // image and chat status code, together with the add or remove type.
                    Performer performer = new Performer();
                    performer.setEntry(article.getEntry());
                    performer.setProfileImage(article.getPerformer().getProfileImageUrl());
                    performer.setProfileImageUrl(article.getPerformer().getProfileImageUrl());
                    performer.setChatStatusCode(article.getPerformer().getChatStatusCode());
                    performer.setCode(article.getPerformer().getCode());
                    performer.setName(article.getPerformer().getName());
                    EventBus.getDefault().postSticky(new UpdateFavoritePerformerEvent(performer, type));
                }
                hideCircleDialog();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                hideCircleDialog();
                checkNetwork(ACTION_FOLLOW, position);
            }
        });
        showCircleDialog();
    }

    /**
     * Clears the cursor before loading so that the request has no overDateTime and returns the
     * first page again.
     */
    void startRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        overDataTime = null;
        loadData(true);
    }

    void stopRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Clears the guard so that initData can start a new load.
        isStartLoad = false;
    }

    @Override
    public String getTitle() {
        return getString(R.string.favorite_screen_title);
    }

    @Override
    public void onRefresh() {
        startRefresh();
    }

    /**
     * Does nothing when the view has not been bound yet.
     */
    public void scrollToTop(){
        if (rvTimeLine != null) {
            rvTimeLine.scrollToPosition(0);
        }
    }

    /**
     * Acts only when NetworkUtils reports no connection, and does not build a second dialog while
     * one is showing. positionItem matters only for the like and follow actions. The reload and
     * load-more callers pass 0.
     */
    private void checkNetwork(int func, int positionItem) {
        if (!NetworkUtils.hasConnection(getContext())) {
            boolean showing = false;

            if (mRetryDialog != null && mRetryDialog.getDialog() != null && mRetryDialog.getDialog().isShowing()) {
                showing = true;
            }

            if (!showing) {
                mRetryDialog = DialogBuilder.NoticeDialog.newInstance(getString(R.string.can_not_connect_to_server), getString(R.string.retry));

                mRetryDialog.setOnClickListener(new DialogBuilder.OnClickListener() {
                    @Override
                    public void onOkClick(Object userdata) {
                        if (mRetryDialog != null) {
                            mRetryDialog.dismiss();
                        }
                        // Retry goes through the same entry points as the first attempt. Follow
                        // reads the favorite state again, so add or remove is chosen once more.
                        switch (func) {
                            case ACTION_FOLLOW:
                                actionFollowListener.actionFollowClick(positionItem);
                                break;
                            case ACTION_LIKE:
                                actionLikeListener.actionLikeClick(positionItem);
                                break;
                            case ACTION_RELOAD:
                                startRefresh();
                                break;
                            case ACTION_LOADMORE:
                                loadData(false);
                                break;
                            default:
                                break;
                        }

                    }

                    @Override
                    public void onCancelClick() {
                        if (mRetryDialog != null) {
                            mRetryDialog.dismiss();
                        }
                    }
                });

                try {
                    // Showing can throw, for example when the fragment is detached. The exception
                    // is logged and no dialog appears.
                    Helpers.showDialogFragment(getFragmentManager(), mRetryDialog);
                } catch (Exception ex) {
                    RkLog.e("IDK-zzz", "Exception: ", ex);
                }
            }
        }
    }

    @Override
    protected void showCircleDialog() {
        // Shows at most one progress dialog, whatever the number of pending like or follow calls.
        // Nothing happens when mProgressDialog is null.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    protected void hideCircleDialog() {
        // Hides only a dialog that is showing, so calls from both response paths are harmless.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
