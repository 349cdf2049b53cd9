/*
 * Shows the performers that match a set of search conditions and lets the user store those
 * conditions as a search history entry. The conditions arrive through the launching intent, either
 * as index lists into the cup, age, region and category label arrays or as a saved SearchHistory
 * that setSearchConditions turns back into such lists, and getDataCategory shows them as a
 * horizontal strip of labels. loadNewData fetches the online performer list first (mDays == -1)
 * and then, as the grid scrolls, past performers for mDays 0 to 3. Each response replaces
 * mListPerformer; after a short delay sortData filters it through the four predicates into
 * mListPerformerSearch, where a trailing null marks the loading footer. The save button builds a
 * new SearchHistory from the current lists and posts it to the server.
 */
package jp.zensanor.videochat.activity.activity_search;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.BaseActivity;
import jp.zensanor.videochat.adapter.CategorySearchAdapter;
import jp.zensanor.videochat.adapter.PerformerAdapter;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.custom.views.PerformerListItemDecoration;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.dialog.DialogSettingNotification;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.http.response.BaseResponse;
import jp.zensanor.videochat.http.response.PerformerAllActiveResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.Performer;
import jp.zensanor.videochat.model.eventBus.LoadData;
import jp.zensanor.videochat.model.eventBus.UpdateBlockPerformerEvent;
import jp.zensanor.videochat.model.search.SearchHistory;
import jp.zensanor.videochat.utils.EndlessRecyclerViewScrollListener;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.NetworkUtils;
import jp.zensanor.videochat.utils.RkLogger;
import jp.zensanor.videochat.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    //data
    private static final String TAG = SearchResultActivity.class.getSimpleName();
    /**
     * Upper bound for stored search histories; onClick compares it with mSearchHistoryCount, so
     * with 5 already saved the save dialog is replaced by a notice dialog.
     */
    private static final int MAX_NUMBER_SEARCH_HISTORY = 5;

    /**
     * Bundle key under which the generated condition name is handed to DialogSettingNotification
     * as its starting text.
     */
    public static final String BUNDLE_NAME_SEARCH_CONDITIONS = "name_search_conditions";

    //ui

    private ImageView mImageBack;

    /**
     * Hidden whenever the screen was opened from a saved history, from a notification or from a
     * performer profile, and again once a save succeeds.
     */
    private TextView mButtonSaveConditionsSearch;

    private CategorySearchAdapter mCategoryAdapter;
    private PerformerAdapter mPerformerAdapter;

    private RecyclerView mCategoryRecycle, mResultRecycle;
    private RelativeLayout mNoContentRl;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Selected indices into mListAgeAll, mListBustAll, mListRegionAll and mListCategoryAll. Null
     * means the condition was never set, and every filter treats null and empty the same: no
     * restriction.
     */
    private ArrayList<Integer> mChooseListAge, mChooseListBust, mChooseListRegion, mChooseListCategory;
    /**
     * Raw performer list from the most recent response; loadNewData replaces its contents each
     * time, so it only ever holds one page.
     */
    private ArrayList<Performer> mListPerformer = new ArrayList<>();

    /**
     * mListCaretorySearchAll backs the label strip; the other three hold the full label arrays
     * from resources, read by index when labels or history strings are built.
     */
    private ArrayList<String> mListCaretorySearchAll, mListCategoryAll, mListBustAll, mListAgeAll;
    private List<String> mListRegionAll;

    /**
     * Each screen has its own, so a second search screen opened over this one leaves it alone.
     * onCreate sets it, and onDestroy clears it.
     */
    public ArrayList<Performer> mListPerformerSearch;
    /**
     * mSearchHistory is the saved history this screen was opened with; when non-null the save
     * button is hidden and leaving the screen returns RESULT_OK. mNewSearchHistory is the entry
     * built for saving.
     */
    private SearchHistory mSearchHistory, mNewSearchHistory;


    /**
     * -1 selects the online-performer request; 0 to 3 select the past-performer request with that
     * value as its argument. Scrolling and empty pages advance it, and onRefresh resets it.
     */
    private int mDays = -1;
    private GridLayoutManager mLayoutManager;

    /**
     * isFirstLoad lets startRefresh turn on the spinner only for the first arriving response.
     */
    private boolean isTablet, isFirstLoad = true, isLoading = false;
    private Handler mHandler;
    /**
     * Taken from the launching bundle; Bundle.getInt gives 0 when the key is absent, and it stays
     * 0 on every other launch path.
     */
    private int mSearchHistoryCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        // The isRegistered check keeps a second register call from being made for the same object;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this); // receive block performer events
            RkLogger.d(TAG, "onCreate() called with: EventBus.getDefault().register");
        }
        // initView must run first: setData, called from initData, writes to
        // mButtonSaveConditionsSearch and mCategoryAdapter, which only exist after initView.
        initView();
        initData();
    }

    private void initView() {

        mImageBack = findViewById(R.id.iv_back);

        mCategoryRecycle = findViewById(R.id.rv_category_search_result);
        mResultRecycle = findViewById(R.id.recycle_result);
        mSwipeRefreshLayout = findViewById(R.id.search_result_swr_performer);

        mNoContentRl = findViewById(R.id.performer_no_content_layout);
        mButtonSaveConditionsSearch = findViewById(R.id.btn_save_conditions_search);

        mSwipeRefreshLayout = findViewById(R.id.search_result_swr_performer);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        mImageBack.setOnClickListener(this);
        mButtonSaveConditionsSearch.setOnClickListener(this);

        mListCaretorySearchAll = new ArrayList<>();
        // The adapter keeps this list, so getDataCategory refills it in place rather than
        // assigning a new one.
        mCategoryAdapter = new CategorySearchAdapter(mListCaretorySearchAll, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mCategoryRecycle.setLayoutManager(linearLayoutManager);

        mCategoryRecycle.setAdapter(mCategoryAdapter);

        mResultRecycle.setHasFixedSize(true);

        //some code custom for tablet
        isTablet = this.getResources().getBoolean(R.bool.isTablet);
        // 4 columns on tablets, 3 elsewhere; the span lookup below relies on getSpanCount to size
        // the footer.
        if (isTablet) {
            mLayoutManager = new GridLayoutManager(this, 4);
        } else {
            mLayoutManager = new GridLayoutManager(this, 3);
        }
        // Each performer takes one column; the null footer takes the whole row, for example 4
        // spans on a tablet, so it sits on its own line below the grid.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                try {
                    // null item is the loading footer and spans the full row
                    return mListPerformerSearch.get(position) == null ? mLayoutManager.getSpanCount() : 1;
                } catch (Exception e) {
                    // Any failure in the lookup, such as an index past the end of the list or the
                    // list being null after onDestroy, falls back to a full-row span.
                    return mLayoutManager.getSpanCount();
                }
            }
        });
        mResultRecycle.setLayoutManager(mLayoutManager);
        mResultRecycle.setItemAnimator(new DefaultItemAnimator());
        // Spacing comes from the small_padding dimension, converted to whole pixels.
        mResultRecycle.addItemDecoration(new PerformerListItemDecoration(isTablet, false, (int) getResources().getDimension(R.dimen.small_padding), false));

        //screen width for the performer adapter
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mListPerformerSearch = new ArrayList<>();
        // 32 is the same tab value that onEvent checks before removing a blocked performer from
        // this list.
        mPerformerAdapter = new PerformerAdapter(this, mListPerformerSearch, displayMetrics.widthPixels, 32);
        mResultRecycle.setAdapter(mPerformerAdapter);

        //a tap on the category list closes the screen
        GestureDetector mDetector = new GestureDetector(this, new MyGestureListener());

        // Returning the detector's result means a tap that the detector consumes is also consumed
        // as a touch event.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        };

        mCategoryRecycle.setOnTouchListener(touchListener);

        //load more on scroll
        setEndlessScrollListener();
    }

    /**
     * Loads the full label arrays before setData, since getDataCategory and setSearchConditions
     * index into them.
     */
    private void initData() {
        mNewSearchHistory = new SearchHistory();

        mNewSearchHistory = new SearchHistory();
        // Always non-null after this point, which the performer-profile branch of setData needs
        // when it adds to the list.
        if (mChooseListCategory == null) {
            mChooseListCategory = new ArrayList<>();
        }

        String[] arrayCategoryAll = getResources().getStringArray(R.array.arr_category);
        mListCategoryAll = new ArrayList<>(Arrays.asList(arrayCategoryAll));

        String[] arrayBustAll = getResources().getStringArray(R.array.arr_cup);
        mListBustAll = new ArrayList<>(Arrays.asList(arrayBustAll));

        String[] arrayAgeAll = getResources().getStringArray(R.array.arr_age);
        mListAgeAll = new ArrayList<>(Arrays.asList(arrayAgeAll));

        // Region labels come from the server configuration rather than resources, so a region
        // index is a position in that list.
        mListRegionAll = SettingManager.getInstance().getConfig().getProfile().getAreas();

        mListPerformerSearch = new ArrayList<>();

        //load data
        setData();
    }

    /**
     * Chooses the conditions from the intent action, starts the first fetch, then builds the label
     * strip. A null intent or one without an action skips the switch, so no request is started and
     * the strip is built from whatever lists exist.
     */
    public void setData() {

        Intent intent = getIntent();

        // check intent data
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {

            switch (intent.getAction()) {
                // Launched with conditions from the search screen; each list is sorted ascending
                // so labels in the strip and codes written by createNewSearchHistory come out in
                // index order.
                case "jp.zensanor.videochat.SEARCH_FROM_SEARCH_ACTIVITY":
                    Bundle bundle = intent.getBundleExtra("data");
                    if (bundle != null) {
                        // Any of these may be null when the key is missing, which the filters read
                        // as no restriction.
                        mChooseListCategory = bundle.getIntegerArrayList("data_category");
                        mChooseListAge = bundle.getIntegerArrayList("data_age");
                        mChooseListBust = bundle.getIntegerArrayList("data_bust");
                        mChooseListRegion = bundle.getIntegerArrayList("data_region");
                        mSearchHistory = bundle.getParcelable("search_history");
                        mSearchHistoryCount = bundle.getInt("search_history_count");
                        if (mChooseListCategory != null) {
                            Collections.sort(mChooseListCategory);
                        }
                        if (mChooseListBust != null) {
                            Collections.sort(mChooseListBust);
                        }
                        if (mChooseListAge != null) {
                            Collections.sort(mChooseListAge);
                        }
                        if (mChooseListRegion != null) {
                            Collections.sort(mChooseListRegion);
                        }
                    }
                    // The request finishes later on a callback, so the lists set here are the ones
                    // the filters see when the data arrives.
                    loadNewData();
                    break;
                // Both notification actions carry a saved history and no index lists;
                // setSearchConditions at the end of this method builds the lists from it before
                // the response is filtered.
                case "jp.zensanor.videochat.NOTIFICATION":
                case "jp.zensanor.videochat.SEARCH_FROM_NOTIFICATION":
                    mButtonSaveConditionsSearch.setVisibility(View.GONE);
                    mSearchHistory = intent.getParcelableExtra("search_history");
                    loadNewData();
                    break;
                // Opened with one category label; its position in arr_category becomes the only
                // category index, and no request starts when the label is empty.
                case "jp.zensanor.videochat.SEARCH_FROM_PERFORMER_PROFILE_FRAGMENT":
                    mButtonSaveConditionsSearch.setVisibility(View.GONE);
                    String categorySearch = intent.getStringExtra("extra_category_search");
                    if (!TextUtils.isEmpty(categorySearch)) {
                        String[] arrayCategory = getResources().getStringArray(R.array.arr_category);
                        for (int i = 0; i < arrayCategory.length; i++) {
                            if (categorySearch.equals(arrayCategory[i])) {
                                // Only the first matching label is added; when none matches the
                                // list stays empty and all performers pass the category filter.
                                mChooseListCategory.add(i);
                                break;
                            }
                        }
                        loadNewData();
                    }
                    break;
            }

        }

        // Runs for every launch path so the label strip matches the lists chosen above.
        getDataCategory();

        //check search condition
        if (mChooseListCategory != null && mChooseListRegion != null && mChooseListBust != null && mChooseListAge != null) {
            //only category all
            if (Utils.checkOnlyCategoryAll(mChooseListCategory, mChooseListRegion, mChooseListBust, mChooseListAge)) {
                mButtonSaveConditionsSearch.setVisibility(View.GONE);
            }
        }
        // A saved history overrides any index lists read earlier, because setSearchConditions
        // rebuilds all four lists from it.
        if (mSearchHistory != null) {
            setSearchConditions(mSearchHistory);
            mButtonSaveConditionsSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the label strip in a fixed order: cup labels, then age, region and category. For
     * example cup indices [1] and age [0] give the cup label at 1 followed by the age label at 0.
     */
    private void getDataCategory() {
        //category search
        mListCaretorySearchAll.clear();

        // Each stored index must be a valid position in its label list, or get throws.
        if (mChooseListBust != null) {
            int sizeBust = mChooseListBust.size();
            for (int i = 0; i < sizeBust; i++) {
                mListCaretorySearchAll.add(mListBustAll.get(mChooseListBust.get(i)));
            }
        }
        if (mChooseListAge != null) {
            int sizeAge = mChooseListAge.size();
            for (int i = 0; i < sizeAge; i++) {
                mListCaretorySearchAll.add(mListAgeAll.get(mChooseListAge.get(i)));
            }
        }
        if (mChooseListRegion != null) {
            int sizeRegion = mChooseListRegion.size();
            for (int i = 0; i < sizeRegion; i++) {
                mListCaretorySearchAll.add(mListRegionAll.get(mChooseListRegion.get(i)));
            }
        }
        if (mChooseListCategory != null) {
            int sizeCategory = mChooseListCategory.size();
            for (int i = 0; i < sizeCategory; i++) {
                mListCaretorySearchAll.add(mListCategoryAll.get(mChooseListCategory.get(i)));
            }
        }
        mCategoryAdapter.notifyDataSetChanged();
    }


    /**
     * Clearing first keeps only the one listener installed by the latest call; onRefresh relies on
     * this to start counting pages again.
     */
    private void setEndlessScrollListener() {
        // setup endless scroll on performer
        mResultRecycle.clearOnScrollListeners();
        mResultRecycle.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager, 9) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // isLoading is set in loadNewData and cleared in updateViews, onFailure or on a
                // missing or unsuccessful body. It keeps scroll and refresh from starting a second
                // request while one is in flight.
                if (isLoading) return;

                // mDays is advanced before the check, so scrolling from -1 loads 0, 1, 2 and 3,
                // and the next scroll moves it past 3 without a request.
                mDays++;
                if (mDays <= 3) {
                    loadNewData();
                }
            }
        });
    }

    /**
     * Without a network this stops the spinner, offers a retry dialog whose OK runs loadNewData
     * again, and returns false; cancel leaves the screen as it is.
     */
    private boolean checkConnection() {
        if (!NetworkUtils.hasConnection(this)) {
            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                stopRefresh();
            }
            showRetryDialog(new DialogBuilder.OnClickListener() {
                @Override
                public void onOkClick(Object obj) {
                    dismissRetryDialog();
                    loadNewData();
                }

                @Override
                public void onCancelClick() {

                }
            });
            return false;
        }
        return true;
    }

    //call api get data
    private void loadNewData() {
        if (!checkConnection()) {
            return;
        }

        // Set only after the connection check passes, so an offline attempt leaves isLoading false
        // and the user can retry by scrolling or refreshing.
        isLoading = true;
        // Each request sends the stored member id and password.
        SettingManager manager = SettingManager.getInstance(this);
        MemberInformation memberInformation = manager.getMemberInformation();
        String userId = memberInformation.getId();
        String password = memberInformation.getPass();
        ApiInterface client = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
        Call<PerformerAllActiveResponse> call;

        // -1 asks for the online list; any other value is passed as the argument of the
        // past-performer request.
        if (mDays == -1) {
            call = client.getPerformerOnline(userId, password);
        } else {
            call = client.getPastPerformers(userId, password, mDays);
        }

        call.enqueue(new retrofit2.Callback<PerformerAllActiveResponse>() {
            @Override
            public void onResponse(Call<PerformerAllActiveResponse> call, Response<PerformerAllActiveResponse> response) {
                // Each path that ends without data clears isLoading and stops the spinner so a
                // later scroll or refresh can fetch again.
                if (response == null || response.body() == null) {
                    isLoading = false;
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    return;
                }

                if (response.body().isSuccess()) {
                    // The new page replaces the previous raw list; sortData then decides whether
                    // results are added to the grid or replace it.
                    ArrayList<Performer> list = (ArrayList) response.body().getPerformers();
                    mListPerformer.clear();
                    mListPerformer.addAll(list);

                    // isLoading stays true here; updateViews clears it once the filtered list is
                    // shown.
                    startRefresh();
                } else {
                    isLoading = false;
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<PerformerAllActiveResponse> call, Throwable t) {
                isLoading = false;
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Reacts only to events for tab 32, the value given to this screen's adapter, and removes the
     * performer at the reported position.
     */
    @Subscribe
    public void onEvent(UpdateBlockPerformerEvent event) {
        if (event.getTypeTab() == 32) {
            mListPerformerSearch.remove(event.getCurrentPosition());
            mPerformerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * True when no region is chosen or when the performer's area code equals one of the chosen
     * region indices. For example area code 4 with choices [2, 4] passes on the second entry.
     */
    private boolean sortRegion(Performer performer) {
        if (mChooseListRegion == null) {
            return true;
        } else if (mChooseListRegion.isEmpty()) {
            return true;
        } else {
            int sumRegion = mChooseListRegion.size();
            for (int i = 0; i < sumRegion; i++) {
                int valueRegion = performer.getAreaCode();
                RkLogger.d(TAG, "sortRegion() called with: areaCode = [" + valueRegion + "]" + "[mChooseListRegion]" + mChooseListRegion);
                if (valueRegion == mChooseListRegion.get(i)) {
                    RkLogger.d(TAG, "sortRegion() called with: " + true);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Each age index selects a range and any one match is enough: with choices [0, 1], age 22
     * fails 18 to 19 and then passes 20 to 24.
     */
    private boolean sortAge(Performer performer) {
        if (mChooseListAge == null) {
            return true;
        } else if (mChooseListAge.isEmpty()) {
            return true;
        } else {
            int sumAge = mChooseListAge.size();
            int ageValue = performer.getAge();
            RkLogger.d(TAG, "sortAge() called with: mChooseListAge = [" + mChooseListAge + "]" + "[age]" + ageValue);
            for (int i = 0; i < sumAge; i++) {
                int value = mChooseListAge.get(i);
                switch (value) {
                    case 0:
                        //18 - 19
                        if (ageValue >= 18 && ageValue <= 19) {
                            RkLogger.d(TAG, "sortAge() called with: " + "age >= 18 && age <= 19");
                            return true;
                        }
                        break;
                    case 1:
                        // 20 - 24
                        if (ageValue >= 20 && ageValue <= 24) {
                            RkLogger.d(TAG, "sortAge() called with: " + "age >= 20 && age <= 24");
                            return true;
                        }
                        break;
                    case 2:
                        // 25 - 29
                        if (ageValue >= 25 && ageValue <= 29) {
                            RkLogger.d(TAG, "sortAge() called with: " + "age >= 25 && age <= 29");
                            return true;
                        }
                        break;
                    case 3:
                        // 30 - 34
                        RkLogger.d(TAG, "sortAge() called with: " + "age >= 30 && age <= 34");
                        if (ageValue >= 30 && ageValue <= 34) {
                            return true;
                        }
                        break;
                    case 4:
                        // 35 up;
                        RkLogger.d(TAG, "sortAge() called with: " + "age >= 35");
                        // Index 4 has no upper bound, so every age of 35 or more passes.
                        if (ageValue >= 35) {
                            return true;
                        }
                        break;
                }
            }
            return false;
        }
    }

    /**
     * True when no cup is chosen, when the performer's cup equals a chosen label, or when the last
     * label is chosen and checkOtherCup accepts the cup. The performer's cup must be non-null for
     * equals to run.
     */
    private boolean sortBust(Performer performer) {
        if (mChooseListBust == null) {
            return true;
        } else if (mChooseListBust.isEmpty()) {
            return true;
        } else {
            int sumBust = mChooseListBust.size();
            String bust = performer.getCup();
            RkLogger.d(TAG, "sortBust() called with: performer.getCup(); = [" + bust + "]" + "[arr]" + mChooseListBust);
            for (int i = 0; i < sumBust; i++) {
                String value = performer.getCup();
                int valueBust = mChooseListBust.get(i);

                // last entry is the "other" option
                if (valueBust == (mListBustAll.size() - 1)) {
                    // The last index is tested before the plain comparison, so a cup missing from
                    // the list can still pass through this rule.
                    if (checkOtherCup(performer)) {
                        Log.d(TAG, "sortBust() called with: true with value = [" + value + "]");
                        return true;
                    }
                }

                if (value.equals(mListBustAll.get(valueBust))) {
                    RkLogger.d(TAG, "sortBust() called with: true with value= [" + mListBustAll.get(mChooseListBust.get(i)) + "]");
                    return true;
                }
            }
            RkLogger.d(TAG, "sortBust() called with: false");
            return false;
        }
    }


    //未設定／ひみつ以外で一覧にないカップをその他選択肢として扱う
    private boolean checkOtherCup(Performer performer) {
        // Accepts a cup only if it is neither one of the two fixed labels nor empty, and does not
        // match any label in mListBustAll.
        String bust = performer.getCup();

        if (bust.equals("ひみつ") || bust.equals("") || bust.equals("未設定")) {
            return false;
        }

        // Every cup label, including the last one, counts as a listed cup here, so a performer
        // whose cup equals the last label is left to the plain comparison in sortBust.
        int sum = mListBustAll.size();
        for (int i = 0; i < sum; i++) {
            RkLogger.d(TAG, "checkOtherCup() called with: bust = [" + bust + "]" + "[mListBustAll.get(i)]" + mListBustAll.get(i));
            if (bust.equals(mListBustAll.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Turns a saved history back into index lists: Utils converts the stored cup, generation and
     * area strings, and each true category flag is mapped to the index of its label in
     * mListCategoryAll.
     */
    private void setSearchConditions(SearchHistory searchHistory) {
        //set age
        mChooseListAge = new ArrayList<>();
        mChooseListAge.addAll(Utils.convertConditionsStringToNumber(searchHistory.getGeneration(), SearchHistory.TYPE_GENERATION));

        //set bust
        mChooseListBust = new ArrayList<>();
        mChooseListBust.addAll(Utils.convertConditionsStringToNumber(searchHistory.getCupCode(), SearchHistory.TYPE_CUP));

        //set region
        mChooseListRegion = new ArrayList<>();
        mChooseListRegion.addAll(Utils.convertConditionsStringToNumber(searchHistory.getAreaCode(), SearchHistory.TYPE_AREA));

        //set category -- choose_list_category
        //bigBreasts
        mChooseListCategory = new ArrayList<>();
        // The flags are Boolean objects, so null is checked before unboxing; null and false both
        // leave the category out.
        if (searchHistory.isBigBreasts() != null && searchHistory.isBigBreasts()) {
            int indexBigBreasts = mListCategoryAll.indexOf(getString(R.string.busty));
            // indexOf gives -1 when the label resource is missing from the category array, and
            // such a flag is skipped instead of adding an invalid index.
            if (indexBigBreasts != -1) {
                mChooseListCategory.add(indexBigBreasts);
            }
        }
        //marriage
        if (searchHistory.isMarriage() != null && searchHistory.isMarriage()) {
            int indexMarriage = mListCategoryAll.indexOf(getString(R.string.married));
            if (indexMarriage != -1) {
                mChooseListCategory.add(indexMarriage);
            }
        }
        //teen
        if (searchHistory.isTeen() != null && searchHistory.isTeen()) {
            int indexTeen = mListCategoryAll.indexOf(getString(R.string.teen));
            if (indexTeen != -1) {
                mChooseListCategory.add(indexTeen);
            }
        }
        //anal
        if (searchHistory.isAnal() != null && searchHistory.isAnal()) {

            int indexAnal = mListCategoryAll.indexOf(getString(R.string.isAnal));
            if (indexAnal != -1) {
                mChooseListCategory.add(indexAnal);
            }
        }
        //squirt
        if (searchHistory.isSquirt() != null && searchHistory.isSquirt()) {
            int indexSquirt = mListCategoryAll.indexOf(getString(R.string.isSquirt));
            if (indexSquirt != -1) {
                mChooseListCategory.add(indexSquirt);
            }
        }
        //student
        if (searchHistory.isStudent() != null && searchHistory.isStudent()) {
            int indexStudent = mListCategoryAll.indexOf(getString(R.string.isStudent));
            if (indexStudent != -1) {
                mChooseListCategory.add(indexStudent);
            }
        }
        //isHasVibrator
        if (searchHistory.isHasVibrator() != null && searchHistory.isHasVibrator()) {
            int indexIsHasVibrator = mListCategoryAll.indexOf(getString(R.string.hasVibrator));
            if (indexIsHasVibrator != -1) {
                mChooseListCategory.add(indexIsHasVibrator);
            }

        }
        //isHasDildo
        if (searchHistory.isHasDildo() != null && searchHistory.isHasDildo()) {
            int indexIsHasDildo = mListCategoryAll.indexOf(getString(R.string.hasDildo));
            if (indexIsHasDildo != -1) {
                mChooseListCategory.add(indexIsHasDildo);
            }

        }
        //isSadism
        if (searchHistory.isSadism() != null && searchHistory.isSadism()) {
            int indexIsSadism = mListCategoryAll.indexOf(getString(R.string.isSadism));
            if (indexIsSadism != -1) {
                mChooseListCategory.add(indexIsSadism);
            }

        }
        //isMasochism
        if (searchHistory.isMasochism() != null && searchHistory.isMasochism()) {
            int indexIsMasochism = mListCategoryAll.indexOf(getString(R.string.isMasochism));
            if (indexIsMasochism != -1) {
                mChooseListCategory.add(indexIsMasochism);
            }

        }
        //isBeautifulHip
        if (searchHistory.isBeautifulHip() != null && searchHistory.isBeautifulHip()) {
            int isBeautifulHip = mListCategoryAll.indexOf(getString(R.string.isBeautifulHip));
            if (isBeautifulHip != -1) {
                mChooseListCategory.add(isBeautifulHip);
            }

        }
        //isBeautifulLegs
        if (searchHistory.isBeautifulLegs() != null && searchHistory.isBeautifulLegs()) {
            int isBeautifulLegs = mListCategoryAll.indexOf(getString(R.string.isBeautifulLegs));
            if (isBeautifulLegs != -1) {
                mChooseListCategory.add(isBeautifulLegs);
            }

        }
        //isNoneAdult
        if (searchHistory.isNonAdult() != null && searchHistory.isNonAdult()) {
            int isNonAdult = mListCategoryAll.indexOf(getString(R.string.isNoneAdult));
            if (isNonAdult != -1) {
                mChooseListCategory.add(isNonAdult);
            }

        }

        // Refreshes the strip so it shows the conditions loaded from the history.
        getDataCategory();
    }

    /**
     * Shows the no-content layout only when the filtered list is empty. While mDays is below 3
     * sortData always adds the footer, so this happens only after the request for mDays 3 leaves
     * no performers at all.
     */
    private void updateViews() {
        if (mListPerformerSearch == null)
            return;

        if (mListPerformerSearch.isEmpty()) {
            mNoContentRl.setVisibility(View.VISIBLE);
            mResultRecycle.setVisibility(View.GONE);
        } else {
            mNoContentRl.setVisibility(View.GONE);
            mResultRecycle.setVisibility(View.VISIBLE);

            mPerformerAdapter.setList(mListPerformerSearch);

        }
        // Clearing the flag here, after the list is shown, is what lets the next scroll or refresh
        // start a request.
        isLoading = false;
    }

    /**
     * Builds the grid list from the latest page: performers pass only if all four filters accept
     * them, while within each filter any one chosen value is enough.
     */
    private void sortData() {
        if (mListPerformerSearch == null) {
            return;
        }

        // The online page starts a new result; past pages are added after what is already shown.
        if (mDays == -1) {
            mListPerformerSearch.clear();
        }
        // Drops the footer from the previous page before new items are added, so at most one
        // footer stays at the end.
        mListPerformerSearch.remove(null);

        List<Performer> list = new ArrayList<>();
        for (int i = 0; i < mListPerformer.size(); i++) {
            Performer perform = mListPerformer.get(i);
            if (sortBust(perform) && sortAge(perform) && sortRegion(perform) && checkCategory(perform)) {
                list.add(perform);
            }
        }

        mListPerformerSearch.addAll(list);
        // Once mDays reaches 3 no footer is added, which ends the list.
        if (mDays < 3) {
            // null item shows the loading footer
            mListPerformerSearch.add(null);
            // A past page with no matches fetches the next one at once, for example mDays 1 with
            // no matches moves to 2 and loads again; the online page (-1) waits for a scroll
            // instead.
            if (list.size() == 0 && mDays != -1) {
                ++mDays;
                loadNewData();
            }
        }
        RkLogger.d(TAG, "sortData() called " + "mListPerformer.size" + mListPerformerSearch.size());
    }

    //category
    private boolean checkCategory(Performer performer) {
        // Unlike the other filters, every chosen category must hold: the first index that fails
        // returns false, and index 0 never rejects.
        if (mChooseListCategory == null) {
            return true;
        } else if (mChooseListCategory.isEmpty()) {
            return true;
        } else {
            int sizeCategory = mChooseListCategory.size();
            RkLogger.d(TAG, "checkCategory() called with: mChooseListCategory = [" + mChooseListCategory + "]");
            for (int i = 0; i < sizeCategory; i++) {

                RkLogger.d(TAG, "checkCategory() called with: mChooseListCategory.get(i) = [" + mChooseListCategory.get(i) + "]");
                switch (mChooseListCategory.get(i)) {
                    case 0:
                        //no filter
                        break;
                    // Indices 1 to 12 each pass only when the performer's trait holds and its
                    // entry does not equal GG_PERFOMER, compared without case.
                    case 1:
                        //big breasts
                        if (Define.PerformerUtils.checkContainsCup(performer.getCup()) && !Define.PerfomerDetail.GG_PERFOMER.equalsIgnoreCase(performer.getEntry())) {

                        } else {
                            return false;
                        }
                        break;
                    case 2:
                        //married
                        if ("cp".equals(performer.getEntry()) && !Define.PerfomerDetail.GG_PERFOMER.equalsIgnoreCase(performer.getEntry())) {

                        } else {
                            return false;
                        }
                        break;
                    case 3:
                        //not old
                        // age from 18 - 19
                        if (!checkAge(performer, 18, 19)) {
                            return false;
                        }
                        break;
                    case 4:
                        //anal
                        if ((performer.isAnalInspection() || performer.isAnalPerformance()) && !Define.PerfomerDetail.GG_PERFOMER.equalsIgnoreCase(performer.getEntry())) {
                            //
                        } else {
                            return false;
                        }
                        break;
                    case 5:
                        //squirt
                        if (performer.isSquirt() && !Define.PerfomerDetail.GG_PERFOMER.equalsIgnoreCase(performer.getEntry())) {

                        } else {
                            return false;
                        }
                        break;
                    case 6:
                        //student
                        if (performer.isStudent() && !Define.PerfomerDetail.GG_PERFOMER.equalsIgnoreCase(performer.getEntry())) {

                        } else {
                            return false;
                        }
                        break;
                    case 7:
                        //have vibrator or egg
                        if (performer.isHasVibrator() && !Define.PerfomerDetail.GG_PERFOMER.equalsIgnoreCase(performer.getEntry())) {

                        } else {
                            return false;
                        }
                        break;
                    case 8:
                        //dildo
                        if (performer.isHasDildo() && !Define.PerfomerDetail.GG_PERFOMER.equalsIgnoreCase(performer.getEntry())) {

                        } else {
                            return false;
                        }
                        break;

                    case 9:
                        //Sadism
                        if (performer.isSadism() && !Define.PerfomerDetail.GG_PERFOMER.equalsIgnoreCase(performer.getEntry())) {

                        } else {
                            return false;
                        }
                        break;

                    case 10:
                        //Masochism
                        if (performer.isMasochism() && !Define.PerfomerDetail.GG_PERFOMER.equalsIgnoreCase(performer.getEntry())) {

                        } else {
                            return false;
                        }
                        break;
                    case 11:
                        //Beautiful hip
                        if (performer.isBeautifulHip() && !Define.PerfomerDetail.GG_PERFOMER.equalsIgnoreCase(performer.getEntry())) {

                        } else {
                            return false;
                        }
                        break;

                    case 12:
                        //Beautiful legs
                        if (performer.isBeautifulLegs() && !Define.PerfomerDetail.GG_PERFOMER.equalsIgnoreCase(performer.getEntry())) {

                        } else {
                            return false;
                        }
                        break;
                    // Index 13 is the reverse: it passes only performers whose entry equals
                    // GG_PERFOMER.
                    case 13:
                        //None adult
                        if (Define.PerfomerDetail.GG_PERFOMER.equalsIgnoreCase(performer.getEntry())) {

                        } else {
                            return false;
                        }
                        break;
                }
            }

            RkLogger.d(TAG, "checkCategory() called with: sumCup:");
            return true;
        }
    }

    /**
     * Both ends are inclusive, so checkAge(p, 18, 19) accepts ages 18 and 19.
     */
    private boolean checkAge(Performer performer, int low, int hight) {
        int ageValue = performer.getAge();
        return ageValue >= low && ageValue <= hight;
    }

    @Override
    public void onClick(View view) {
        // A second click shortly after the first is ignored, as decided by
        // Utils.avoidDuplicateClick.
        if (Utils.avoidDuplicateClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                // RESULT_OK is returned only when the screen was opened with a saved history,
                // matching onBackPressed and the tap on the label strip.
                if (mSearchHistory != null) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.btn_save_conditions_search:
                // Below the limit the new entry is built first so the dialog can open with its
                // generated name; the entry is sent only when the user confirms.
                if (mSearchHistoryCount < MAX_NUMBER_SEARCH_HISTORY) {
                    createNewSearchHistory();
                    final DialogSettingNotification dialog = new DialogSettingNotification();
                    Bundle bundle = new Bundle();
                    bundle.putString(BUNDLE_NAME_SEARCH_CONDITIONS, mNewSearchHistory.getName());
                    dialog.setArguments(bundle);
                    dialog.setOnClickListener(new DialogSettingNotification.OnClickListener() {
                        @Override
                        public void onOkClick(String name, boolean onTimerNotify, int timerNotifyPace) {
                            // The user's name and notification choices overwrite the generated
                            // values just before the entry is posted.
                            mNewSearchHistory.setName(name);
                            mNewSearchHistory.setTimerNotify(onTimerNotify);
                            mNewSearchHistory.setTimerNotifyPace(timerNotifyPace);

                            saveSearchHistory(mNewSearchHistory);

                            dialog.dismiss();
                        }

                        @Override
                        public void onCancelClick() {
                            dialog.dismiss();
                        }
                    });

                    Helpers.showDialogFragment(getSupportFragmentManager(), dialog);
                } else {
                    // At or above the limit a notice is shown instead and nothing is saved.
                    DialogBuilder.NoticeDialog noticeDialog = DialogBuilder.buildNoticeDialog(getString(R.string.error_dialog_save_more_than_5), null);
                    Helpers.showDialogFragment(getSupportFragmentManager(), noticeDialog);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (isLoading) return;

        mDays = -1;
        setEndlessScrollListener();
        loadNewData();
    }

    /**
     * Shows the spinner for the first result only, then after 500 ms starts the task whose
     * onPostExecute filters the data and updates the grid.
     */
    private void startRefresh() {
        if (mSwipeRefreshLayout.isRefreshing() == false && isFirstLoad) {
            mSwipeRefreshLayout.setRefreshing(true);
            isFirstLoad = false;
        }

        // A new Handler is made on each call; every earlier post still runs, each starting its own
        // task.
        mHandler = new Handler();

        if (mHandler == null) {
            mHandler = new Handler();
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AsynTaskLoadData().execute();
            }
        }, 500);
    }

    /**
     * Called from onPostExecute after each load and from checkConnection when there is no network.
     */
    void stopRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * sortData, updateViews and stopRefresh run on the main thread in onPostExecute.
     */
    class AsynTaskLoadData extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            return true;
        }

        @Override
        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            // The order matters: sortData fills the list, updateViews shows it and clears
            // isLoading, then the spinner stops.
            sortData();
            updateViews();

            //stop refresh
            stopRefresh();
        }
    }


    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // A single tap anywhere on the label strip leaves the screen with the same result rule
            // as the back button.
            if (mSearchHistory != null) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
    }

    /**
     * Posts the entry under a progress dialog that is closed on every outcome. Success hides the
     * save button and posts a LoadData event of TYPE_LOADING_SEARCH_HISTORY for subscribers; a
     * server error shows its error messages as JSON; a missing body or failure shows the retry
     * dialog.
     */
    private void saveSearchHistory(SearchHistory searchHistory) {
        Call<BaseResponse> call = ApiClientManager.getNewApiClientManager().create(ApiInterface.class).storeSearchHistory(searchHistory);

        Helpers.showCircleProgressDialog(this);
        call.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Helpers.dismissCircleProgressDialog();

                if (response.body() == null) {
                    showRetryConnectionDialog();
                    return;
                }

                BaseResponse baseResponse = response.body();
                if (baseResponse.getIsSuccess()) {
                    mButtonSaveConditionsSearch.setVisibility(View.GONE);
                    LoadData loadData = new LoadData(Define.PerformerUtils.TYPE_LOADING_SEARCH_HISTORY);
                    EventBus.getDefault().post(loadData);
                } else {
                    Gson gson = new Gson();
                    DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog(gson.toJson(response.body().getErrorMessages()), null);
                    Helpers.showDialogFragment(getSupportFragmentManager(), dialog);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Helpers.dismissCircleProgressDialog();
                showRetryConnectionDialog();
            }
        });
    }

    /**
     * Fills mNewSearchHistory from the four lists, which must all be non-null here. Codes become
     * comma-joined strings and the name becomes every selected label joined by commas.
     */
    private void createNewSearchHistory() {
        String id = SettingManager.getInstance(this).getMemberInformation().getId();
        String pass = SettingManager.getInstance(this).getMemberInformation().getPass();
        // create new search history
        mNewSearchHistory.setUserId(id);
        mNewSearchHistory.setPass(pass);
        // The name gathers labels in the order cup, age, region, category, for example two cup
        // labels and one age label give "A,B,C" once the last comma is removed.
        StringBuilder titleBuilder = new StringBuilder();
        if (!mChooseListBust.isEmpty()) {
            StringBuilder idL = new StringBuilder();
            for (int i = 0; i < mChooseListBust.size(); i++) {
                idL.append(mChooseListBust.get(i) + 1);// 1-based code
                idL.append(",");
                titleBuilder.append(mListBustAll.get(mChooseListBust.get(i)));
                titleBuilder.append(",");
            }
            // The trailing comma is removed, so cup indices [0, 2] are stored as "1,3".
            mNewSearchHistory.setCupCode(idL.deleteCharAt(idL.length() - 1).toString());
        }

        if (!mChooseListAge.isEmpty()) {
            StringBuilder idL = new StringBuilder();
            for (int i = 0; i < mChooseListAge.size(); i++) {
                idL.append(mChooseListAge.get(i) + 1);// 1-based code
                idL.append(",");
                titleBuilder.append(mListAgeAll.get(mChooseListAge.get(i)));
                titleBuilder.append(",");
            }
            mNewSearchHistory.setGeneration(idL.deleteCharAt(idL.length() - 1).toString());
        }

        if (!mChooseListRegion.isEmpty()) {
            StringBuilder idL = new StringBuilder();
            for (int i = 0; i < mChooseListRegion.size(); i++) {
                // Region indices are stored as they are, without the +1 shift used for cup and
                // age, so indices [4, 7] become "4,7".
                idL.append(mChooseListRegion.get(i));
                idL.append(",");
                titleBuilder.append(mListRegionAll.get(mChooseListRegion.get(i)));
                titleBuilder.append(",");
            }
            // delete separator character.
            mNewSearchHistory.setAreaCode(idL.deleteCharAt(idL.length() - 1).toString());
        }

        // Each category index sets its flag on the entry; index 0 only adds its label, since no
        // case handles it.
        for (int i = 0; i < mChooseListCategory.size(); i++) {
            titleBuilder.append(mListCategoryAll.get(mChooseListCategory.get(i)));
            titleBuilder.append(",");

            switch (mChooseListCategory.get(i)) {
                case 1:
                    //big breasts
                    mNewSearchHistory.setBigBreasts(true);
                    break;
                case 2:
                    //marriage
                    mNewSearchHistory.setMarriage(true);
                    break;
                case 3:
                    //teen
                    mNewSearchHistory.setTeen(true);
                    break;
                case 4:
                    //anal
                    mNewSearchHistory.setAnal(true);
                    break;
                case 5:
                    //squirt
                    mNewSearchHistory.setSquirt(true);
                    break;
                case 6:
                    //Student
                    mNewSearchHistory.setStudent((true));
                    break;
                case 7:
                    //Has vibrator
                    mNewSearchHistory.setHasVibrator(true);
                    break;
                case 8:
                    //Has dildo
                    mNewSearchHistory.setHasDildo(true);
                    break;
                case 9:
                    //Sadism
                    mNewSearchHistory.setSadism(true);
                    break;
                case 10:
                    //Masochism
                    mNewSearchHistory.setMasochism(true);
                    break;
                case 11:
                    //Beautiful hip
                    mNewSearchHistory.setBeautifulHip(true);
                    break;
                case 12:
                    //Beautiful legs
                    mNewSearchHistory.setBeautifulLegs(true);
                    break;
                case 13:
                    //Non adult
                    mNewSearchHistory.setNonAdult(true);
                    break;
            }
        }

        // delete separator character.
        mNewSearchHistory.setName(titleBuilder.deleteCharAt(titleBuilder.length() - 1).toString());
    }

    @Override
    public void onDestroy() {
        // Unregistering stops block events from reaching this screen once it is gone.
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The list is released when this screen goes away.
        mListPerformerSearch = null;
    }

    @Override
    public void onBackPressed() {
        if (mSearchHistory != null) {
            setResult(RESULT_OK);
        }

        super.onBackPressed();
    }
}
