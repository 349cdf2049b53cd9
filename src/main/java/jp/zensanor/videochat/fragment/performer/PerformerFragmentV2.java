/*
 * Hosts a swipeable, looping pager of performer category pages, along with search, point and
 * mission buttons. The adapter reports more pages than categories. getActualPositionList maps a
 * pager position to its category, and getCenterPosition gives that category's position near the
 * middle. onPageSelected jumps back to that middle position when the user reaches either end.
 * Views are looked up and the pager is set up in onViewCreated, so the methods that use mViewPager
 * assume it has run. From onCreate to onDestroy the fragment listens on EventBus for a
 * point-purchase event, which moves the pager the same way as tapping the point icon.
 */
package jp.zensanor.videochat.fragment.performer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.activity.WebviewActivity;
import jp.zensanor.videochat.activity.activity_search.SearchActivity;
import jp.zensanor.videochat.adapter.CustomPerformerFragmentAdapterV2;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.custom.views.CustomViewPager;
import jp.zensanor.videochat.fragment.BaseFragment;
import jp.zensanor.videochat.fragment.FavoritePerformerFragmentV2;
import jp.zensanor.videochat.fragment.PerformersListFragment;
import jp.zensanor.videochat.fragment.webpage.WebFragment;
import jp.zensanor.videochat.model.eventBus.SelectTabPointPurchaseEvent;
import jp.zensanor.videochat.utils.RkLogger;
import jp.zensanor.videochat.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PerformerFragmentV2 extends BaseFragment
        implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Argument key holding the category to show first.
     */
    public static final String CATEGORY = "select_category";
    public static final int ACTION_TRANSITION_TRIAL = 4;
    public static final int ACTION_TRANSITION_FREE_VIDEO = 5;
    public static final int ACTION_TRANSITION_MISSION = 7;
    public static final int ACTION_SHOW_DIALOG_SALE = 8;
    public static int TAB_CURRENT_TYPE = -1;
    private static final String TAG = PerformerFragmentV2.class.getSimpleName();
    private CustomPerformerFragmentAdapterV2 mAdapterPager;
    private CustomViewPager mViewPager;
    private View mSearchImg;
    private ImageView mPointImg;
    private View mFab;
    private AppBarLayout mAppBarLayout;
    private boolean isLoading;
    private int firstCategorySelect = 0;
    /**
     * Stores performerSub under CATEGORY; onCreate reads it back as the first category, which
     * stays 0 when there are no arguments.
     */
    public static PerformerFragmentV2 newInstance(int performerSub){
        Bundle bundle = new Bundle();
        bundle.putInt(CATEGORY, performerSub);
        PerformerFragmentV2 fragmentV2 = new PerformerFragmentV2();
        fragmentV2.setArguments(bundle);
        return fragmentV2;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_performer_v2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setUpViewPager();
        setEventListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is guarded because EventBus rejects registering the same subscriber twice.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        if (getArguments() != null){
            firstCategorySelect = getArguments().getInt(CATEGORY);
        }
    }

    private void setUpViewPager(){
        // Page titles come from the arr_category resource; the adapter also gets the screen width
        // in pixels and the tablet flag.
        List<String> pageTitles = Arrays.asList(getResources().getStringArray(R.array.arr_category));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        boolean isTablet = getContext().getResources().getBoolean(R.bool.isTablet);
        mAdapterPager = new CustomPerformerFragmentAdapterV2(displayMetrics.widthPixels, isTablet, pageTitles, getChildFragmentManager());
        mViewPager.setPagingEnabled(true);
        // Keeps one page on each side of the current one.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mAdapterPager);
        // Starts on the middle position of the requested category, so the user can swipe either
        // way.
        mViewPager.setCurrentItem(mAdapterPager.getCenterPosition(firstCategorySelect));
    }

    private void initViews(View view) {
        mAppBarLayout = view.findViewById(R.id.appbar_performer);
        mViewPager = view.findViewById(R.id.performers_list_viewpager);
        mSearchImg = view.findViewById(R.id.ll_search);
        mPointImg = view.findViewById(R.id.iv_point);
        mFab = view.findViewById(R.id.fab);
    }

    private void setEventListener() {
        mSearchImg.setOnClickListener(this);
        mPointImg.setOnClickListener(this);
        mFab.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTabPointPurchase(SelectTabPointPurchaseEvent selectTabPointPurchase){
        // Switches the activity's main pager to the performers tab first, then moves this pager as
        // the point icon does.
        MainActivity.mViewPager.setCurrentItem(MainActivity.TAB_PERFORMERS_POSITION);
        int currentItem = mViewPager.getCurrentItem();
        int currentPosition = mAdapterPager.getActualPositionList( currentItem);
        if(currentPosition != (mAdapterPager.getActualCategorySize() - 2)) {
            // Target is category actualCategorySize - 2, reached by removing the current category
            // index from the current item and adding it: with 6 categories, item 32 at category 2
            // gives 32 - 2 + 4 = 34.
            final int finalPosition = (currentItem - currentPosition + mAdapterPager.getActualCategorySize() - 2);
            mViewPager.setCurrentItem(finalPosition, true);
            // The same target is set again 200 ms later through a Handler on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(finalPosition, true);
                }
            }, 200);
        }
    }

    public void showLoading() {
        if(isLoading) return;
        // Finds the current page's child fragment by the tag FragmentPagerAdapter gives its pages,
        // built from the view id and pager position. Each known page type is told to reload, and a
        // missing fragment or any other type is ignored.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.performers_list_viewpager + ":" + mViewPager.getCurrentItem());
        if (fragment != null) {
            if (fragment instanceof PerformersListFragment)
                ((PerformersListFragment) fragment).resetData();
            else if (fragment instanceof FavoritePerformerFragmentV2)
                ((FavoritePerformerFragmentV2) fragment).startRefresh();
            else if (fragment instanceof WebFragment)
                ((WebFragment) fragment).startLoad();
        }
    }

    @Override
    public String getTitle() {
        return PerformerFragmentV2.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_point:
                {
                    int currentItem = mViewPager.getCurrentItem();
                    int currentPosition = mAdapterPager.getActualPositionList( currentItem);
                    // No move when the current page already shows category actualCategorySize - 2.
                    if(currentPosition != (mAdapterPager.getActualCategorySize() - 2)) {
                        // Same arithmetic as the event handler: with 6 categories, item 32 at
                        // category 2 gives 32 - 2 + 6 - 2 = 34.
                        final int finalPosition = (currentItem - currentPosition + mAdapterPager.getActualCategorySize() - 2);

                        mViewPager.setCurrentItem(finalPosition, true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mViewPager.setCurrentItem(finalPosition, true);
                            }
                        }, 200);
                    }
                break;
                }
            case R.id.fab:{
                // Opens the mission page in WebviewActivity with the token flag set to true.
                Intent pointIntent = new Intent(getActivity(), WebviewActivity.class);
                pointIntent.putExtra("WEBVIEW_URL", "https://livechat.example/webview/member/point/mission/start");
                pointIntent.putExtra("WEBVIEW_TOKEN", true);
                startActivity(pointIntent);
                break;
            }
            case R.id.ll_search:{
                // The search screen opens only when Utils.avoidDuplicateClick returns false.
                if (!Utils.avoidDuplicateClick())
                    startSearchActivity();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public void startSearchActivity() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        // Started for a result with CODE_SEARCH_ACTIVITY as the request code.
        startActivityForResult(intent, Define.PerformerUtils.CODE_SEARCH_ACTIVITY);
    }

    @Override
    public void onDetach() {
        RkLogger.d(TAG,"onDetach() called");
        super.onDetach();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Every page change re-expands the app bar. Example: with 6 categories and 60 pages, positions
     * 0 to 6 and 54 to 59 trigger the jump. The jump lands on the centre position of the
     * category that was reached.
     */
    @Override
    public void onPageSelected(int position) {
        showAppBar();
        // The jump below passes false, so the move to the matching middle position happens without
        // animation.
        boolean isFirst = position <= mAdapterPager.getActualCategorySize();
        boolean isLast = (position >= (mAdapterPager.getCount() - mAdapterPager.getActualCategorySize()));
        // Jump back to the centre copy when reaching either end of the looping pager
        if(isFirst || isLast)
            mViewPager.setCurrentItem(mAdapterPager.getCenterPosition(mAdapterPager.getActualPositionList(position)), false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void showAppBar(){
        // Expands with animation; before onViewCreated the bar is null and nothing happens.
        if(mAppBarLayout != null)
            mAppBarLayout.setExpanded(true, true);
    }

    public void selectCategory(int performerSub) {
        // Needs onViewCreated to have run, since that is where mViewPager and mAdapterPager are
        // assigned.
        mViewPager.setCurrentItem(mAdapterPager.getCenterPosition(performerSub));
    }
}
