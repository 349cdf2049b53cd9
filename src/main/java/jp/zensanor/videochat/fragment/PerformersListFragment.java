/*
 * Shows one tab's grid of performers, chosen by the data type passed to newInstance, with a random
 * banner cell first and a null loading-footer cell last. loadData checks connectivity, then
 * loadData2 fetches either the currently online performers (mDays == -1) or past performers for
 * day offset mDays. LoadDataAsyntask groups the result by tab type off the main thread, and
 * handleUpdateData puts this tab's slice into the grid. After a first load, the grouped map
 * replaces the static mFullDataMap and a LoadData event is posted, so other instances still
 * waiting for their first fill take their slice from it. Scrolling near the end raises mDays up to
 * MAX_HISTORY_DAY, and isLoading keeps requests from overlapping.
 */
package jp.zensanor.videochat.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.FreeTrialActivity;
import jp.zensanor.videochat.activity.WebviewActivity;
import jp.zensanor.videochat.adapter.PerformerAdapter;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.custom.views.PerformerListItemDecoration;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.dialog.DialogLimitedSale;
import jp.zensanor.videochat.fragment.performer.PerformerFragmentV2;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.http.response.PerformerAllActiveResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.Banner;
import jp.zensanor.videochat.model.LimitedSalePointAdditionEvent;
import jp.zensanor.videochat.model.Performer;
import jp.zensanor.videochat.model.eventBus.LoadData;
import jp.zensanor.videochat.model.eventBus.UpdateBlockPerformerEvent;
import jp.zensanor.videochat.model.eventBus.UpdatePerformerStatusEvent;
import jp.zensanor.videochat.utils.DateUtils;
import jp.zensanor.videochat.utils.EndlessRecyclerViewScrollListener;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.NetworkUtils;
import jp.zensanor.videochat.utils.RkLogger;
import jp.zensanor.videochat.utils.RkSharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Banner clicks arrive through OnClickItemBanner and swipe gestures through OnRefreshListener.
 * Each ends in an activity launch, the sale dialog or a reload through startRefresh.
 */
public class PerformersListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PerformerAdapter.OnClickItemBanner {


    /**
     * Handed to EndlessRecyclerViewScrollListener as its visible threshold for triggering
     * onLoadMore.
     */
    public static final int VISIBLE_THRESHOLD = 9;
    /**
     * Upper bound for mDays. onLoadMore stops requesting once mDays passes 3, and handleUpdateData
     * stops adding the footer once mDays reaches 3, so day offsets 0 through 3 are fetched after
     * the online list.
     */
    public static final int MAX_HISTORY_DAY = 3;
    private static final String SCREEN_NAME = "女の子一覧";
    private static final String TAG = PerformersListFragment.class.getSimpleName();
    /**
     * Grouped result of the most recent first load, keyed by tab type. It is static, so every
     * instance shares it; it is replaced in onPostExecute and read in onResume and on a LoadData
     * event.
     */
    public static HashMap<Integer, List<Performer>> mFullDataMap = new HashMap<>();
    private final static String SCREEN_WIDTH = "screen_width";
    private static final String IS_TABLET = "is_tablet";
    /**
     * Sale countdown length in seconds, measured from the first banner tap.
     */
    private static final int TIME_LIMITED = 1800;
    private static final String FIRST_TAP_BANNER_LIMITED_SALE = "firstTabBannerLimitedSale";
    private static final String TIME_FIRST_TAP = "timeFirstTab";
    /**
     * Chooses 4 grid columns instead of 3, and the full-width span used for footer and header
     * cells.
     */
    private boolean isTablet;

    public int mTypeData;
    public int mScreenWidth;
    private GridLayoutManager mLayoutManager;
    private RecyclerView mPerformerRecycle;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Adapter's backing list. Index 0 is a banner wrapped as a Performer, then come the
     * performers, then a trailing null that the span lookup gives the full row width.
     */
    private List<Performer> peformerList = new ArrayList<>();
    private PerformerAdapter mPerformerAdapter;
    private NestedScrollView mNoContentLayout;
    /**
     * -1 requests the online list; 0 to MAX_HISTORY_DAY are the day offsets sent to
     * getPastPerformers.
     */
    private int mDays = -1;

    /**
     * True until this tab's grid has been filled once. While true, results replace the list
     * instead of being appended, and a finished load publishes its map to mFullDataMap.
     */
    private boolean firstLoad = true;
    /**
     * Set in loadData2. It is cleared when a result reaches handleUpdateData, the body is missing,
     * the call fails, the task is cancelled or the fragment stops.
     */
    private boolean isLoading = false;
    private ArrayList<Banner> listBanner;
    /**
     * Set by checkFreeTrial; while false, the free trial banner is added to the pool.
     */
    private boolean isEndTimeRegister;


    public static PerformersListFragment newInstance() {
        Bundle args = new Bundle();
        PerformersListFragment fragment = new PerformersListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * DATA_TYPE selects which key of the grouped map this instance shows; the width is handed on
     * to the adapter.
     */
    public static PerformersListFragment newInstance(int dataType, int currentWidth, boolean isTablet) {
        Bundle args = new Bundle();
        PerformersListFragment fragment = new PerformersListFragment();
        args.putInt("DATA_TYPE", dataType);
        args.putInt(SCREEN_WIDTH, currentWidth);
        args.putBoolean(IS_TABLET, isTablet);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-argument newInstance stores none of these keys, so the Bundle defaults of 0 and
        // false apply in that case.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mTypeData = bundle.getInt("DATA_TYPE");
        mScreenWidth = bundle.getInt(SCREEN_WIDTH);
        isTablet = bundle.getBoolean(IS_TABLET);
    }

    @Override
    public void onAttach(Context context) {
        // Registering at attach rather than at start means events, LoadData included, arrive even
        // while the fragment is not started, until onDetach.
        super.onAttach(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_performers_list, container, false);
        return rootview;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        initViews(v);
        initListBanner();

    }

    /**
     * Rebuilds the banner pool from scratch. The sale banner is added only when Helpers allows it,
     * and the trial banner only when checkFreeTrial left isEndTimeRegister false. The mission and
     * free video banners are always added, so the pool holds two to four entries. With all four,
     * each has a 1/4 chance in getRandomeBannerAsPerformer.
     */
    private void initListBanner() {
        checkFreeTrial();
        if (listBanner == null)
            listBanner = new ArrayList<>();
        listBanner.clear();
        if (Helpers.canDisplayLimitedTimeSaleBanner()) {
            // limited time sale banner
            Banner banner = new Banner(PerformerFragmentV2.ACTION_SHOW_DIALOG_SALE, R.drawable.banner_sale);
            listBanner.add(banner);
        }
        // reward mission banner
        Banner banner1 = new Banner(PerformerFragmentV2.ACTION_TRANSITION_MISSION, R.drawable.reward_banner_carousel);
        listBanner.add(banner1);
        if (!isEndTimeRegister) {
            // free trial banner
            Banner banner2 = new Banner(PerformerFragmentV2.ACTION_TRANSITION_TRIAL, R.drawable.trial_banner);
            listBanner.add(banner2);
        }
        // free video banner
        Banner banner4 = new Banner(PerformerFragmentV2.ACTION_TRANSITION_FREE_VIDEO, R.drawable.ic_free_video);
        listBanner.add(banner4);
    }

    private void checkFreeTrial() {
        try {
            MemberInformation memberInformation = SettingManager.getInstance().getMemberInformation();
            // 86400 * 7 = 604800, the number of seconds in seven days. The trial banner stays
            // available only when this check is true and the member is not flagged as a duplicate.
            // On ParseException the field keeps its previous value, which is false before any
            // check.
            if (DateUtils.compareDateNow(memberInformation.getRegistrationDateTime(), "yyyy-MM-dd HH:mm:ss", 86400 * 7) && !memberInformation.isDuplicateUsers()) {
                isEndTimeRegister = false;
            } else {
                isEndTimeRegister = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initViews(View view) {
        mPerformerRecycle = view.findViewById(R.id.swipe_target);
        mNoContentLayout = view.findViewById(R.id.performer_no_content_layout);
        mPerformerRecycle.setHasFixedSize(true);
        if (isTablet) {
            mLayoutManager = new GridLayoutManager(mContext, 4);
        } else {
            mLayoutManager = new GridLayoutManager(mContext, 3);
        }
        // Computed lazily per position, so the lookup reads the adapter and list only after both
        // are assigned below.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isTablet) {
                    // Example on a phone with [banner, p1..p5, null]: index 6 holds null and spans
                    // all 3 columns, each performer spans 1, and the banner spans the row only if
                    // the adapter reports it as a header.
                    return (peformerList.get(position) == null || mPerformerAdapter.isHeader(position)) ? 4 : 1;
                } else {
                    return (peformerList.get(position) == null || mPerformerAdapter.isHeader(position)) ? 3 : 1;
                }
            }
        });
        mPerformerRecycle.setLayoutManager(mLayoutManager);
        mPerformerRecycle.setItemAnimator(new DefaultItemAnimator());
        mPerformerAdapter = new PerformerAdapter(mContext, peformerList, mScreenWidth, mTypeData);
        mPerformerAdapter.setNoHeader(true);
        mPerformerRecycle.setAdapter(mPerformerAdapter);
        mPerformerAdapter.setOnClickItemBanner(this);
        initSwipeRefreshLayout(view);
        mPerformerRecycle.addItemDecoration(new PerformerListItemDecoration(isTablet, false, (int) mContext.getResources().getDimension(R.dimen.small_padding), true));
        // Needs mLayoutManager set above, since the scroll listener is built around it.
        setEndlessScrollListener();


    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the guard so a request still in flight does not block the next refresh; its
        // callback still runs when the response arrives.
        isLoading = false;
    }

    @Subscribe()
    public void onEvent(LoadData loadData) {
        // 6: shared performer data finished loading
        if (loadData.getTypeLoad() == Define.PerformerUtils.TYPE_UPDATE_DATA) {
            // Only an instance still waiting for its first fill, and not fetching on its own,
            // takes its slice from the shared map. When its tab had results, the posting instance
            // has already cleared firstLoad in handleUpdateData before posting, so it does not
            // redo its own list.
            if (firstLoad && !isLoading) {
                handleUpdateData(mFullDataMap);
            }
        }
    }

    @Subscribe()
    public void onEvent(UpdatePerformerStatusEvent performerStatusEvent) {
        if (performerStatusEvent == null)
            return;
        // Status changes are shown by redrawing every cell; the list itself is untouched.
        if (mPerformerAdapter != null)
            mPerformerAdapter.notifyDataSetChanged();
    }

    @Subscribe()
    public void onEvent(UpdateBlockPerformerEvent updateBlockPerformerEvent) {
        int typeTab = updateBlockPerformerEvent.getTypeTab();
        // The event's position is used directly as an index into peformerList, which includes the
        // banner at index 0 and the footer at the end.
        if (typeTab == mTypeData) {
            try {
                peformerList.remove(updateBlockPerformerEvent.getCurrentPosition());
                mPerformerAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

        }
    }

    @Subscribe()
    public void onInAppPurchaseLimitedEvent(LimitedSalePointAdditionEvent event) {
        // On a result of 0 the pool is rebuilt, so it follows the current state of the sale and
        // trial checks. The banner cell is then swapped for a fresh random pick, but only when
        // index 0 actually holds a banner.
        if (event.getResult() == 0) {
            initListBanner();
            if (peformerList != null && !peformerList.isEmpty() && peformerList.get(0).getBanner() != null) {
                peformerList.remove(0);
                peformerList.add(0, getRandomeBannerAsPerformer());
                mPerformerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If an earlier first load already filled the shared map, this tab takes its slice without
        // a request. When the map is empty, only the all tab starts its own fetch; other tabs wait
        // for LoadData or setUserVisibleHint.
        if (firstLoad) {
            if (mFullDataMap != null && !mFullDataMap.isEmpty()) {
                handleUpdateData(mFullDataMap);
            } else if (mTypeData == Define.PerformerUtils.TYPE_TAB_ALL) {
                resetData();
            }
        }
    }

    private void setEndlessScrollListener() {
        // Clearing first leaves exactly one endless listener attached. Each call installs a new
        // listener object, starting from its own fresh state.
        mPerformerRecycle.clearOnScrollListeners();
        mPerformerRecycle.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager, VISIBLE_THRESHOLD) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Checked before the increment, so a scroll during a request does not skip a day.
                if (isLoading) {
                    return;
                }
                // The first call moves mDays from -1 to 0. Once it passes 3, later calls return
                // without loading until resetData or onRefresh sets it back to -1.
                mDays++;
                if (mDays > MAX_HISTORY_DAY) {
                    return;
                }
                RkLogger.d("handleUpdateData", "onLoadMore(), mTypeData = " + mTypeData + " firstLoad = " + firstLoad + ", mDays = " + mDays );
                loadData();
            }
        });
    }

    /**
     * Same as onRefresh, but it also reinstalls the scroll listener. It is ignored while a request
     * is running.
     */
    public void resetData() {
        if (isLoading)
            return;
        setEndlessScrollListener();
        mDays = -1;
        firstLoad = true;
        startRefresh();
    }

    /**
     * Used both for this instance's own results and for the shared map; only the list under
     * mTypeData is read. A missing or empty list shows the no-content view on a first load. While
     * paging it just returns and leaves the footer in place.
     */
    private void handleUpdateData(HashMap<Integer, List<Performer>> fullDataMap) {
        // Results can arrive after the fragment has lost its context; views are not touched then.
        if (isDetached() || getContext() == null)
            return;
        RkLogger.d("handleUpdateData", "mTypeData = " + mTypeData + " firstLoad = " + firstLoad);
        try {
            isLoading = false;
            stopRefresh();
            List<Performer> performers = fullDataMap.get(mTypeData);
            if (performers == null || performers.isEmpty()) {
                if (firstLoad) {
                    mNoContentLayout.setVisibility(View.VISIBLE);
                    mPerformerRecycle.setVisibility(View.GONE);
                }
                return;
            }
            mNoContentLayout.setVisibility(View.GONE);
            mPerformerRecycle.setVisibility(View.VISIBLE);
            if (firstLoad) {
                peformerList.clear();
                // The banner is inserted before the performers, so performer cells start at index
                // 1.
                peformerList.add(getRandomeBannerAsPerformer());
                peformerList.addAll(fullDataMap.get(mTypeData));
                // null entry is the loading footer
                peformerList.add(null);
                mPerformerAdapter.notifyDataSetChanged();
                // The list was replaced wholesale, so the grid returns to the top.
                mPerformerRecycle.scrollToPosition(0);
                firstLoad = false;
                setEndlessScrollListener();
            } else {
                // Example: 12 cells (banner, 10 performers, footer) plus 5 new performers with
                // mDays 0. The footer at index 11 is removed and reported, and sizeOld becomes 11.
                // Five performers and a new footer are appended, giving 17 cells, and 6 inserted
                // cells from index 11 are reported.
                int sizeOld = peformerList.size();
                if (peformerList.remove(null)) mPerformerAdapter.notifyItemRemoved(--sizeOld);
                peformerList.addAll(fullDataMap.get(mTypeData));
                if (mDays < MAX_HISTORY_DAY)peformerList.add(null);
                mPerformerRecycle.stopScroll();
                mPerformerAdapter.notifyItemRangeInserted(sizeOld, peformerList.size() - sizeOld);
            }
        } catch (Exception e) {
            e.printStackTrace();
            RkLogger.e("handleUpdateData", "", e.getCause());
        }

    }

    /**
     * Wraps a random pool banner in an otherwise empty Performer; the two setBanner calls are
     * separate overloads, one taking the Banner and one a flag. nextInt needs a non-empty pool,
     * which initListBanner provides since it always adds two banners.
     */
    private Performer getRandomeBannerAsPerformer() {
        Performer performer = new Performer();
        int indexBannerRandome = new Random().nextInt(listBanner.size());
        performer.setBanner(listBanner.get(indexBannerRandome));
        performer.setBanner(true);
        return performer;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //first Load
        if (isVisibleToUser && firstLoad)
            startRefresh();
    }

    private void initSwipeRefreshLayout(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swr_performer);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    public void startRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        loadData();
    }

    /**
     * Unlike startRefresh, this expects initViews to have run already.
     */
    public void showRefreshing() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    void stopRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // A swipe during a request is ignored. Otherwise the grid goes back to the online list and
        // is replaced, keeping the current scroll listener.
        if (isLoading)
            return;
        mDays = -1;
        firstLoad = true;
        startRefresh();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    public void loadData() {
        // Offline: the spinner is hidden and the activity's retry dialog is shown. Its OK closes
        // it and retries through startRefresh; its cancel does nothing, and no request is made.
        if (!NetworkUtils.hasConnection(mContext)) {
            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                stopRefresh();
            }
            DialogBuilder.OnClickListener listener = new DialogBuilder.OnClickListener() {
                @Override
                public void onOkClick(Object data) {
                    mBaseActivity.dismissRetryDialog();
                    startRefresh();
                }

                @Override
                public void onCancelClick() {
                }
            };
            if (mBaseActivity != null) {
                mBaseActivity.showRetryDialog(listener);
            }
            return;
        }
        loadData2();
    }


    public void removePerformer(String code) {
        // Only a non-empty, all-digit code is accepted. The first cell whose numeric code matches
        // is removed, and the null footer is skipped by the check below.
        if (TextUtils.isEmpty(code) || !TextUtils.isDigitsOnly(code)) return;
        int number = Integer.valueOf(code);
        for (int i = 0; i < peformerList.size(); i++) {
            if (peformerList.get(i) != null && peformerList.get(i).getCode() == number) {
                peformerList.remove(i);
                mPerformerAdapter.notifyDataSetChanged();
                return;
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public String getTitle() {
        return SCREEN_NAME;
    }

    @Override
    public void setOnclickItemBanner(int action) {
        // Action codes come from the Banner objects built in initListBanner. Mission and free
        // video open WebviewActivity with a token flag, trial opens FreeTrialActivity, and sale
        // goes through doRequestOnceLimitedSale. Any other action does nothing.
        switch (action) {
            case PerformerFragmentV2.ACTION_TRANSITION_MISSION:
                Intent intentWebview = new Intent(getActivity(), WebviewActivity.class);
                intentWebview.putExtra("WEBVIEW_URL", "https://videochat.example/webview/member/point/mission/start");
                intentWebview.putExtra("WEBVIEW_TOKEN", true);
                startActivity(intentWebview);
                break;
            case PerformerFragmentV2.ACTION_TRANSITION_TRIAL:
                startActivity(new Intent(getContext(), FreeTrialActivity.class));
                break;
            case PerformerFragmentV2.ACTION_TRANSITION_FREE_VIDEO:
                Intent intentVideoCall = new Intent(getActivity(), WebviewActivity.class);
                intentVideoCall.putExtra("WEBVIEW_URL", "https://www.videochat.example/unlimited-performers?platform=app");
                intentVideoCall.putExtra("WEBVIEW_TOKEN", true);
                startActivity(intentVideoCall);
                break;
            case PerformerFragmentV2.ACTION_SHOW_DIALOG_SALE:
                doRequestOnceLimitedSale();
                break;
        }
    }

    /**
     * The first tap stores a flag and the current time and shows the full 1800 seconds; later taps
     * show the time left. Example: 600000 ms after the first tap, 600 s have passed, giving 1200.
     */
    private void doRequestOnceLimitedSale() {
        RkSharedPreferencesUtils sharedPreferencesUtils = RkSharedPreferencesUtils.getInstance();
        long duration = TIME_LIMITED;
        if (sharedPreferencesUtils.getBoolean(FIRST_TAP_BANNER_LIMITED_SALE, false)) {
            long timeFirstTab = sharedPreferencesUtils.getLong(TIME_FIRST_TAP, -1L);
            long currentTimeMillis = System.currentTimeMillis();
            duration = TIME_LIMITED - TimeUnit.MILLISECONDS.toSeconds(currentTimeMillis - timeFirstTab);
        } else {
            sharedPreferencesUtils.saveBoolean(FIRST_TAP_BANNER_LIMITED_SALE, true);
            sharedPreferencesUtils.saveLong(TIME_FIRST_TAP, System.currentTimeMillis());
        }
        DialogLimitedSale dialogLimitedSale = DialogLimitedSale.getInstance((int) duration);
        dialogLimitedSale.show(getChildFragmentManager(), dialogLimitedSale.getClass().getSimpleName());
    }

    public void loadData2() {
        if (isLoading)
            return;
        RkLogger.d("handleUpdateData", "loadData2, mTypeData = " + mTypeData + " firstLoad = " + firstLoad + ", mDays = " + mDays);
        // Set before enqueueing. Every callback path clears it, either directly or through
        // handleUpdateData once the grouping task finishes.
        isLoading = true;
        SettingManager settingManager = SettingManager.getInstance(getContext());
        MemberInformation memberInformation = settingManager.getMemberInformation();
        String id = memberInformation.getId();
        String pass = memberInformation.getPass();
        // A new Retrofit instance is built for each request, and the member's id and pass are sent
        // with every call.
        retrofit2.Retrofit apiClientManager = ApiClientManager.getNewApiClientManager();
        ApiInterface apiInterface = apiClientManager.create(ApiInterface.class);
        Call<PerformerAllActiveResponse> call;
        if (mDays == -1) {
            call = apiInterface.getPerformerOnline(id, pass);
        } else {
            call = apiInterface.getPastPerformers(id, pass, mDays);
        }
        call.enqueue(new Callback<PerformerAllActiveResponse>() {
            @Override
            public void onResponse(Call<PerformerAllActiveResponse> call, Response<PerformerAllActiveResponse> response) {
                // An unsuccessful body still goes through the task with null. That yields an empty
                // map, so handleUpdateData takes its no-content or end-of-paging path and clears
                // the guard.
                ArrayList<Performer> performers = null;
                if (response == null || response.body() == null) {
                    isLoading = false;
                    return;
                }
                if (response.body().isSuccess()) {
                    performers = (ArrayList<Performer>) response.body().getPerformers();
                }
                new LoadDataAsyntask().execute(performers);
            }

            @Override
            public void onFailure(Call<PerformerAllActiveResponse> call, Throwable t) {
                // On failure the grid is left as it was; only the progress indicators and the
                // guard are reset.
                Helpers.dismissCircleProgressDialog();
                isLoading = false;
                stopRefresh();
            }
        });
    }

    // Groups performers by tab type; 9 holds the full list
    private HashMap<Integer, List<Performer>> sortDataOfType(ArrayList<Performer> performers) {
        // Null input gives an empty map. The all-tab key maps to the input list object itself, and
        // each performer can appear under several keys.
        HashMap<Integer, List<Performer>> listHashMap = new HashMap<>();
        if (performers == null) return listHashMap;
        listHashMap.put(Define.PerformerUtils.TYPE_TAB_ALL, performers);
        int size = performers.size();
        for (int i = 0; i < size; i++) {
            Performer performer = performers.get(i);
            RkLogger.d(TAG, "sortDataOfType() called with: performers = [" + performer.getEntry() + "]");
            // The constant is the receiver, so a null entry is not equal to it and takes the adult
            // branch. Example: entry "cp" with a listed cup and the squirt flag lands under adult,
            // busty, married and squirt.
            if (!Define.PerfomerDetail.GG_PERFOMER.equalsIgnoreCase(performer.getEntry())) {
                RkLogger.d(TAG, "TYPE_TAB_ADULT() called:true");
                insertData(listHashMap, Define.PerformerUtils.TYPE_TAB_ADULT, performer);
                if (Define.PerformerUtils.checkContainsCup(performer.getCup())) {
                    RkLogger.d(TAG, "TYPE_TAB_BUSTY() called:true");
                    insertData(listHashMap, Define.PerformerUtils.TYPE_TAB_BUSTY, performer);
                }
                if ("cp".equals(performer.getEntry())) {
                    RkLogger.d(TAG, "TYPE_TAB_MARRIED() called:true");
                    insertData(listHashMap, Define.PerformerUtils.TYPE_TAB_MARRIED, performer);
                }
                if ((performer.isAnalInspection() || performer.isAnalPerformance())) {
                    RkLogger.d(TAG, "TYPE_TAB_ANAL_INSPECTION() called:true");
                    // Either of the two flags files the performer under key 13.
                    insertData(listHashMap, 13, performer);
                }
                if (performer.isSquirt()) {
                    RkLogger.d(TAG, "TYPE_TAB_SQUIRT() called:true");
                    insertData(listHashMap, Define.PerformerUtils.TYPE_TAB_SQUIRT, performer);
                }
                if (performer.isStudent()) {
                    RkLogger.d(TAG, "TYPE_TAB_STUDENT() called:true");
                    insertData(listHashMap, Define.PerformerUtils.TYPE_TAB_STUDENT, performer);
                }
                if (performer.isHasVibrator()) {
                    RkLogger.d(TAG, "TYPE_TAB_VIBRATOR() called:true");
                    insertData(listHashMap, Define.PerformerUtils.TYPE_TAB_VIBRATOR, performer);
                }
                if (performer.isHasDildo()) {
                    RkLogger.d(TAG, "TYPE_TAB_DILDO() called:true");
                    insertData(listHashMap, Define.PerformerUtils.TYPE_TAB_DILDO, performer);
                }
                if (performer.isSadism()) {
                    RkLogger.d(TAG, "TYPE_TAB_SADISM() called:true");
                    insertData(listHashMap, Define.PerformerUtils.TYPE_TAB_SADISM, performer);
                }
                if (performer.isMasochism()) {
                    RkLogger.d(TAG, "TYPE_TAB_MASOCHISM() called:true");
                    insertData(listHashMap, Define.PerformerUtils.TYPE_TAB_MASOCHISM, performer);
                }
                if (performer.isBeautifulHip()) {
                    RkLogger.d(TAG, "TYPE_TAB_BEAUTIFUL_HIP() called:true");
                    insertData(listHashMap, Define.PerformerUtils.TYPE_TAB_BEAUTIFUL_HIP, performer);
                }
                if (performer.isBeautifulLegs()) {
                    RkLogger.d(TAG, "TYPE_TAB_BEAUTIFUL_LEGS() called:true");
                    insertData(listHashMap, Define.PerformerUtils.TYPE_TAB_BEAUTIFUL_LEGS, performer);
                }
            } else {
                RkLogger.d(TAG, "TYPE_TAB_NON_ADULT() called:true" + performer.entry);
                insertData(listHashMap, Define.PerformerUtils.TYPE_TAB_NON_ADULT, performer);
            }
            // Checked for every performer, whichever branch it took above.
            if (checkAge(performer, 18, 19)) {
                RkLogger.d(TAG, "TYPE_TAB_TEEN() called:true");
                insertData(listHashMap, Define.PerformerUtils.TYPE_TAB_TEEN, performer);
            }
        }
        return listHashMap;
    }

    /**
     * Creates each key's list on first use, so a key with no matching performers stays absent from
     * the map; handleUpdateData treats a missing key like an empty list.
     */
    private void insertData(HashMap<Integer, List<Performer>> listHashMap, int key, Performer
            performer) {
        List<Performer> performerList = listHashMap.get(key);
        if (performerList == null) {
            performerList = new ArrayList<>();
            listHashMap.put(key, performerList);
        }
        performerList.add(performer);
    }

    /**
     * Both bounds are inclusive: with 18 and 19, age 19 matches and age 20 does not.
     */
    private boolean checkAge(Performer performer, int startAge, int endAge) {
        int age = performer.getAge();
        return age >= startAge && age <= endAge;
    }

    /**
     * Groups the fetched list on a background thread, then applies it to the grid on the main
     * thread.
     */
    private class LoadDataAsyntask extends AsyncTask<ArrayList<Performer>, Void, HashMap<Integer, List<Performer>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected HashMap<Integer, List<Performer>> doInBackground(ArrayList<Performer>... arrayLists) {

            // loadData2 always passes exactly one list, possibly null, so only the first argument
            // is read.
            return sortDataOfType(arrayLists[0]);
        }

        @Override
        protected void onPostExecute(HashMap<Integer, List<Performer>> listHashMap) {
            super.onPostExecute(listHashMap);
            Helpers.dismissCircleProgressDialog();
            // Captured before handleUpdateData, which clears firstLoad on a non-empty first fill.
            // This way the shared map is still published for that first load, and also when this
            // tab's own slice was empty.
            boolean firstLoad1 = firstLoad;
            RkLogger.d("handleUpdateData", "onPostExecute, mTypeData = " + mTypeData + " firstLoad = " + firstLoad1);
            handleUpdateData(listHashMap);
            stopRefresh();
            if (firstLoad1) {
                if (mFullDataMap != null)
                    mFullDataMap.clear();
                mFullDataMap = listHashMap;
                // Posted after the swap, so instances receiving LoadData read the new map.
                LoadData loadData = new LoadData(Define.PerformerUtils.TYPE_UPDATE_DATA);
                EventBus.getDefault().post(loadData);
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Without this the guard would stay set and block every later load.
            isLoading = false;
        }
    }
}
