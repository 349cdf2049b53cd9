/*
 * Hosts the ranking screen: a toggle between the ranking types "al" and "cp", over a pager of
 * three RankingListFragment pages for the daily, weekly and monthly periods. Choosing a type
 * records it in mCurrentRankingType, restyles the toggle, sets a fresh pager adapter over the same
 * three pages and calls loadData. loadData sends one request per period and binds each reply into
 * its page, found by the pager's tag. Period tabs and swipes keep the period labels styled to
 * match the shown page. The pages read the type back through getCurrentRankingType.
 */
package jp.zensanor.videochat.fragment.ranking;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.custom.RankingPagerAdapter;
import jp.zensanor.videochat.custom.views.CustomViewPager;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.fragment.BaseFragment;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.response.ApiRankingResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.NetworkUtils;
import jp.zensanor.videochat.utils.RkLogger;
import jp.welrano.app.livechatapp.util.RkLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the RankingTypeListener for its three pages and as the listener for its own tabs and
 * pager.
 */
public class TabRankFragment extends BaseFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener, RankingListFragment.RankingTypeListener {

    private static final String TAG = TabRankFragment.class.getSimpleName();
    /**
     * Sizes in sp: the selected type label gets 14 and the other gets 13.
     */
    private final float TEXT_SIZE_FOCUS = 14;
    private final float TEXT_SIZE_UNFOCUS = 13;

    /**
     * Guard for firstInit, so only its first call triggers a load.
     */
    private boolean inited;

    //Tab ranking
    private CustomViewPager mRankPager;
    private LinearLayout mCpTab, mAlTab;
    private RelativeLayout mDailyTab, mWeeklyTab, mMonthlyTab;
    private TextView mCpTxt, mAlTxt;
    private TextView mDailyTxt, mWeeklyTxt, mMonthLyTxt;
    private View mCpView, mAlView;

    private RankingPagerAdapter mPagerAdapter;
    /**
     * Filled with exactly three pages by initViews; the list position is the pager position and
     * the index used by loadData's lookups.
     */
    private List<RankingListFragment> mRankingListFragment = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Sent as the ranking type in every request and used as the entry of performers opened from
     * the pages; starts as "al".
     */
    private String mCurrentRankingType = "al";

    @Override
    public String getCurrentRankingType() {
        return mCurrentRankingType;
    }

    /**
     * Arguments are empty; the ranking type always starts at "al" for a new instance.
     */
    public static TabRankFragment newInstance() {
        TabRankFragment f = new TabRankFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    /**
     * Create view for Tab rank fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tab_ranking, container, false);
        return view;
    }

    /**
     * Init views and pager fragments for tab
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Init view
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * First update screen when get data
     * from API
     */
    public void firstInit() {
        // Later calls return without loading; doRefresh reloads on demand.
        if (!inited) {
            inited = true;

            doRefresh();
        }
    }

    public void doRefresh() {
        // Reloads whichever type is current, rebuilding the pager and returning it to the daily
        // page either way.
        if ("al".equals(mCurrentRankingType)) {
            initTabAl(true);
        } else {
            initTabCp();
        }

    }


    /**
     * Init view Tab AL
     *
     * @param isFirstView unused
     */
    public void initTabAl(boolean isFirstView) {
        mCurrentRankingType = "al";
        // mAlView is shown and mCpView is hidden as INVISIBLE, which keeps its space in the
        // layout.
        mAlView.setVisibility(View.VISIBLE);
        mCpView.setVisibility(View.INVISIBLE);
        mAlTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_FOCUS);
        mCpTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_UNFOCUS);
        mCpTxt.setTypeface(null, Typeface.NORMAL);
        mAlTxt.setTypeface(null, Typeface.BOLD);
        // A new adapter is made over the same three page objects each time the type is chosen.
        mPagerAdapter = new RankingPagerAdapter(mRankingListFragment, null, getChildFragmentManager());
        mRankPager.setAdapter(mPagerAdapter);
        mPagerAdapter.notifyDataSetChanged();
        // With three pages the limit is 2, so every page stays attached and each reply in loadData
        // can find its page by tag.
        mRankPager.setOffscreenPageLimit(mRankingListFragment.size() - 1);
        // Returns to the daily page; if the pager was on another page, onPageSelected restyles the
        // period labels.
        mRankPager.setCurrentItem(0);
        loadData();
    }

    /**
     * Init view Tab CP
     */
    private void initTabCp() {
        // Same steps as initTabAl, with the roles of the two type labels swapped.
        mCurrentRankingType = "cp";
        mAlView.setVisibility(View.INVISIBLE);
        mCpView.setVisibility(View.VISIBLE);
        mCpTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_FOCUS);
        mAlTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_UNFOCUS);
        mAlTxt.setTypeface(null, Typeface.NORMAL);
        mCpTxt.setTypeface(null, Typeface.BOLD);
        mPagerAdapter = new RankingPagerAdapter(mRankingListFragment, null, getChildFragmentManager());
        mRankPager.setAdapter(mPagerAdapter);
        mRankPager.setOffscreenPageLimit(mRankingListFragment.size() - 1);
        mPagerAdapter.notifyDataSetChanged();
        mRankPager.setCurrentItem(0);
        loadData();
    }

    /**
     * Init onclick events for views
     */
    private void setOnClickListener() {
        mCpTab.setOnClickListener(this);
        mAlTab.setOnClickListener(this);
        mDailyTab.setOnClickListener(this);
        mWeeklyTab.setOnClickListener(this);
        mMonthlyTab.setOnClickListener(this);
        mRankPager.addOnPageChangeListener(this);
    }

    /**
     * Binds views, wires the click, pager and refresh listeners and rebuilds the three pages; it
     * sends no request, so the first load waits for firstInit or doRefresh.
     */
    private void initViews(View view) {
        mRankPager = view.findViewById(R.id.viewpager_rank);
        mCpTab = view.findViewById(R.id.cp_tabs);
        mAlTab = view.findViewById(R.id.al_tabs);
        mCpTxt = view.findViewById(R.id.cp_tv);
        mAlTxt = view.findViewById(R.id.al_tv);
        mCpView = view.findViewById(R.id.cp_view);
        mAlView = view.findViewById(R.id.al_view);
        mDailyTab = view.findViewById(R.id.tab_daily);
        mWeeklyTab = view.findViewById(R.id.tab_weekly);
        mMonthlyTab = view.findViewById(R.id.tab_monthly);
        mDailyTxt = view.findViewById(R.id.tv_daily_tabs);
        mWeeklyTxt = view.findViewById(R.id.tv_weekly_tabs);
        mMonthLyTxt = view.findViewById(R.id.tv_monthly_tabs);
        // Daily starts selected to match the pager's first page.
        mDailyTxt.setSelected(true);
        // Runs after all tab views are found, since it registers on each of them and on the pager.
        setOnClickListener();
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        // set position of the refresh indicator
        swipeRefreshLayout.setProgressViewEndTarget(false, Helpers.dpToPx(getActivity(), 140));

        // A pull reloads all three periods for the current type without resetting the pager or its
        // adapter.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        //add rank fragments
        mRankingListFragment.clear();
        // Insertion order sets the pager positions: 0 daily, 1 weekly, 2 monthly.
        mRankingListFragment.add(RankingListFragment.newInstance("daily", this));
        mRankingListFragment.add(RankingListFragment.newInstance("weekly", this));
        mRankingListFragment.add(RankingListFragment.newInstance("monthly", this));
        mRankPager.setPagingEnabled(true);

    }

    @Override
    public String getTitle() {
        return TabRankFragment.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        // Clicks on views outside these five ids are ignored.
        switch (v.getId()) {
            case R.id.al_tabs:
                // Switching type rebuilds the pager at page 0 and reloads, then styles the daily
                // label to match.
                initTabAl(true);
                handleClickTabDaily();
                break;
            case R.id.cp_tabs:
                initTabCp();
                handleClickTabDaily();
                break;
            case R.id.tab_daily:
                handleClickTabDaily();
                // Labels are restyled first; if the page changes, moving the pager then fires
                // onPageSelected, which applies the same styles again.
                mRankPager.setCurrentItem(0);
                break;
            case R.id.tab_weekly:
                handleClickTabWeekly();
                mRankPager.setCurrentItem(1);
                break;
            case R.id.tab_monthly:
                handleClickTabMonthly();
                mRankPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Needs an attached fragment, since the colors are read through getContext.
     */
    private void handleClickTabDaily() {
        mDailyTxt.setSelected(true);
        mWeeklyTxt.setSelected(false);
        mMonthLyTxt.setSelected(false);
        //Set focus text cur tab       
        mDailyTxt.setTextColor(getContext().getResources().getColor(R.color.tab_rank_color));
        mDailyTxt.setTypeface(null, Typeface.BOLD);
        //Unset focus other tabs
        mWeeklyTxt.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        mWeeklyTxt.setTypeface(null, Typeface.NORMAL);
        mMonthLyTxt.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        mMonthLyTxt.setTypeface(null, Typeface.NORMAL);
    }

    private void handleClickTabWeekly() {
        mDailyTxt.setSelected(false);
        mWeeklyTxt.setSelected(true);
        mMonthLyTxt.setSelected(false);
        //Set focus text cur tab     
        mDailyTxt.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        mDailyTxt.setTypeface(null, Typeface.NORMAL);
        mWeeklyTxt.setTextColor(getContext().getResources().getColor(R.color.tab_rank_color));
        mWeeklyTxt.setTypeface(null, Typeface.BOLD);
        //Unset focus other tabs
        mMonthLyTxt.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        mMonthLyTxt.setTypeface(null, Typeface.NORMAL);

    }

    private void handleClickTabMonthly() {
        mDailyTxt.setSelected(false);
        mWeeklyTxt.setSelected(false);
        mMonthLyTxt.setSelected(true);
        //Set focus text cur tab     
        mDailyTxt.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        mDailyTxt.setTypeface(null, Typeface.NORMAL);

        mWeeklyTxt.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        mWeeklyTxt.setTypeface(null, Typeface.NORMAL);
        mMonthLyTxt.setTextColor(getContext().getResources().getColor(R.color.tab_rank_color));
        mMonthLyTxt.setTypeface(null, Typeface.BOLD);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Keeps the period labels in step with swipes; positions 0, 1 and 2 follow the daily,
        // weekly and monthly order of mRankingListFragment, and other positions are ignored.
        switch (position) {
            case 0:
                handleClickTabDaily();
                mRankPager.setCurrentItem(0);
                break;
            case 1:
                handleClickTabWeekly();
                mRankPager.setCurrentItem(1);
                break;
            case 2:
                handleClickTabMonthly();
                mRankPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reached from type switches, swipe refresh and the retry dialog; each call sends three new
     * requests for the type current at that moment.
     */
    private void loadData() {

        RkLogger.d("loadDataRakking", "start load");
        // When offline, the indicator is stopped and the host activity shows a retry dialog;
        // nothing is sent, and with no host activity no dialog appears.
        if (!NetworkUtils.hasConnection(mContext)) {
            hideRefreshingLayout();
            DialogBuilder.OnClickListener o = new DialogBuilder.OnClickListener() {
                // OK closes the dialog and runs loadData again, which checks the connection anew
                // and shows the dialog again if still offline; Cancel leaves the indicator
                // stopped.
                @Override
                public void onOkClick(Object tag) {
                    if (mBaseActivity != null) {
                        mBaseActivity.dismissRetryDialog();
                    }
                    showRefreshingLayout();
                    loadData();
                }

                @Override
                public void onCancelClick() {
                }
            };
            if (mBaseActivity != null) {
                mBaseActivity.showRetryDialog(o);
            }
            return;
        }

        showRefreshingLayout();

        // All three requests share the stored id and password and the current type, differing only
        // in the period.
        String id = SettingManager.getInstance(getContext()).getID();
        String password = SettingManager.getInstance(getContext()).getPassword();
        // A new client is built for each load and shared by its three calls.
        ApiInterface ai = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
        // The three calls run at once and their replies may come in any order; each reply's page
        // is fixed by its period, not by arrival order.
        ai.getPerformerRanking(id, password, mCurrentRankingType, "monthly").enqueue(new Callback<ApiRankingResponse>() {
            @Override
            public void onResponse(Call<ApiRankingResponse> call, Response<ApiRankingResponse> response) {
                // The first reply or failure of the three stops the indicator, even while the
                // others are still pending.
                hideRefreshingLayout();
                RkLog.d(TAG, "onResponse() called with: call = [" + call + "], response = [" + response + "]");
                // The monthly result goes to position 2, matching the insertion order in
                // initViews. A null lookup binds nothing.
                RankingListFragment fragment = (RankingListFragment) getFragmentAdapter(2);
                if (fragment != null) {
                    fragment.bindData(response);
                }
            }

            @Override
            public void onFailure(Call<ApiRankingResponse> call, Throwable t) {
                RkLog.d(TAG, "onFailure() called with: call = [" + call + "], t = [" + t + "]");
                // A failed period leaves its page's rows and empty layout as they were.
                hideRefreshingLayout();
            }
        });
        ai.getPerformerRanking(id, password, mCurrentRankingType, "weekly").enqueue(new Callback<ApiRankingResponse>() {
            @Override
            public void onResponse(Call<ApiRankingResponse> call, Response<ApiRankingResponse> response) {
                hideRefreshingLayout();
                RkLog.d(TAG, "onResponse() called with: call = [" + call + "], response = [" + response + "]");
                // The weekly reply goes to position 1.
                RankingListFragment fragment = (RankingListFragment) getFragmentAdapter(1);
                if (fragment != null) {
                    // bindData also handles a page whose view is not yet built.
                    fragment.bindData(response);
                }
            }

            @Override
            public void onFailure(Call<ApiRankingResponse> call, Throwable t) {
                RkLog.d(TAG, "onFailure() called with: call = [" + call + "], t = [" + t + "]");
                hideRefreshingLayout();
            }
        });
        ai.getPerformerRanking(id, password, mCurrentRankingType, "daily").enqueue(new Callback<ApiRankingResponse>() {
            @Override
            public void onResponse(Call<ApiRankingResponse> call, Response<ApiRankingResponse> response) {
                hideRefreshingLayout();
                RkLog.d(TAG, "onResponse() called with: call = [" + call + "], response = [" + response + "]");
                // The daily reply goes to position 0.
                RankingListFragment fragment = (RankingListFragment) getFragmentAdapter(0);
                if (fragment != null) {
                    fragment.bindData(response);
                }
            }

            @Override
            public void onFailure(Call<ApiRankingResponse> call, Throwable t) {
                RkLog.d(TAG, "onFailure() called with: call = [" + call + "], t = [" + t + "]");
                hideRefreshingLayout();
            }
        });
    }

    private void showRefreshingLayout() {
        // Called from network callbacks, which Retrofit delivers on the main thread on Android.
        swipeRefreshLayout.setRefreshing(true);
    }

    private void hideRefreshingLayout() {
        swipeRefreshLayout.setRefreshing(false);
    }

    // Pager adapters tag their fragments with the pager id and position
    private Fragment getFragmentAdapter(int idx) {
        // Builds the tag as "android:switcher:<pager id>:<position>". It returns null when that
        // page has not been attached through the child fragment manager, or when this fragment
        // is no longer attached, as when its replies come in after the screen is left.
        if (!isAdded()) {
            return null;
        }
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_rank + ":" + idx);
    }

}
