/*
 * Search-conditions screen that collects filters and opens a result screen with them. Age, cup
 * size and region are chosen in SearchItemActivity, which returns lists of indices, and categories
 * are picked in a SearchAdapter list through the itemSelect and itemUnSelect callbacks. Each index
 * list is rendered into its label row as comma-joined names, and the search button either launches
 * SearchResultActivity with the four lists or, if nothing is chosen, finishes with
 * RESULT_CANCELED. Saved search histories are fetched from the server on start and on a LoadData
 * event. Tapping a history opens the result screen, resets the form, and refills the form from
 * mSearchHistoryFill if the result screen returns RESULT_OK.
 */
package jp.zensanor.videochat.activity.activity_search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.BaseActivity;
import jp.zensanor.videochat.adapter.SearchAdapter;
import jp.zensanor.videochat.adapter.SearchHistoryAdapter;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.response.BaseResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.eventBus.LoadData;
import jp.zensanor.videochat.model.search.SearchHistory;
import jp.zensanor.videochat.model.search.SearchHistoryResponse;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener, as the category adapter's selection callback and as the history
 * adapter's item and popup-menu listener.
 */
public class SearchActivity extends BaseActivity
        implements View.OnClickListener, SearchAdapter.ItemClick, SearchHistoryAdapter.OnItemClickListener {

    private static final String TAG = SearchActivity.class.getSimpleName();
    public static final String NAME = "SearchActivity";
    private RelativeLayout mBustRl;
    private RelativeLayout mAgeRl;
    private RelativeLayout mRegionRl;
    private TextView mSearchAgeTxt;
    private TextView mSearchBustTxt;
    private TextView mSearchRegionTxt;
    private TextView mReset;
    private ImageView mExitImg;
    /**
     * Holds zero-based indices into mListBustAll. The age, region and category lists below hold
     * indices into mListAgeAll, mListRegionAll and mListCategorySearch in the same way.
     */
    private ArrayList<Integer> mBustListChoose;
    private ArrayList<Integer> mAgeListChoose;
    private ArrayList<Integer> mRegionListChoose;
    /**
     * Only mutated in place and never reassigned, so it stays the same instance that was handed to
     * SearchAdapter at construction.
     */
    private ArrayList<Integer> mCategoryListChoose;
    private TextView mSearchTxt;
    /**
     * Category labels as shown in the list after initDatas has swapped one label and dropped the
     * last two entries of the resource array.
     */
    private List<String> mListCategorySearch;
    private List<String> mListRegionAll;
    private ArrayList<String> mListBustAll;
    private ArrayList<String> mListAgeAll;
    private RecyclerView mSearchRecycle;
    private SearchAdapter mSearchAdapter;
    private RecyclerView mSearchHistoryRecycler;
    /**
     * The member id and password are sent with every history API call, so they must be set before
     * loadDataSearchHistories runs.
     */
    private String id;
    private String password;
    private SearchHistoryAdapter mSearchHistoryAdapter;
    /**
     * The history entry last tapped. It is kept across recreation through onSaveInstanceState so a
     * later FILL_SEARCH_CONDITIONS result can still refill the form.
     */
    private SearchHistory mSearchHistoryFill;
    private TextView mHeaderSearchHistoryTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Restored before initDatas. Only this entry is saved; the chosen-index lists start empty
        // again after recreation.
        if (savedInstanceState != null) {
            mSearchHistoryFill = savedInstanceState.getParcelable("search_history");
        }
        // Order matters: initDatas configures the RecyclerViews found here, and setOnclicks needs
        // the views to exist.
        initViews();
        initDatas();
        setOnclicks();
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Loads credentials and label lists, sets up both RecyclerViews and then starts the first
     * history fetch.
     */
    private void initDatas() {
        id = SettingManager.getInstance(this).getMemberInformation().getId();
        password = SettingManager.getInstance(this).getMemberInformation().getPass();
        mListBustAll = new ArrayList<>(Arrays.asList(getResources().
                getStringArray(R.array.arr_cup)));
        mListAgeAll = new ArrayList<>(Arrays.asList(getResources().
                getStringArray(R.array.arr_age)));
        // Region labels come from the server-side config rather than from resources, so region
        // indices follow that list's order.
        mListRegionAll = SettingManager.getInstance().getConfig().getProfile().getAreas();
        String[] arr = getResources().getStringArray(R.array.arr_category);
        mListCategorySearch = new LinkedList<>(Arrays.asList(arr));
        // Replaces the busty label at the same position, so later indices do not shift.
        // fillConditions looks up greater_than_cup_e for the big-breasts flag for this reason.
        int indexBusty = mListCategorySearch.indexOf(getString(R.string.busty));
        if (indexBusty != -1) {
            mListCategorySearch.remove(indexBusty);
            mListCategorySearch.add(indexBusty, getString(R.string.greater_than_cup_e));
        }
        // The last two categories are not offered in the search screen
        mListCategorySearch.remove(mListCategorySearch.size() - 1);
        // The array, after the swap above, must have at least two entries, or remove(-1) throws.
        mListCategorySearch.remove(mListCategorySearch.size() - 1);
        mCategoryListChoose = new ArrayList<>();
        mRegionListChoose = new ArrayList<>();
        mAgeListChoose = new ArrayList<>();
        mBustListChoose = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mSearchRecycle.setLayoutManager(linearLayoutManager);
        // The adapter starts in non-reset mode. handleClickBtnReset switches it to reset mode, and
        // fillConditions switches it back.
        mSearchAdapter = new SearchAdapter(mListCategorySearch, mCategoryListChoose, this);
        mSearchAdapter.setReset(false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mSearchRecycle.getContext(),
                linearLayoutManager.getOrientation());
        mSearchRecycle.addItemDecoration(dividerItemDecoration);
        mSearchRecycle.setAdapter(mSearchAdapter);
        mSearchHistoryAdapter = new SearchHistoryAdapter(this);
        mSearchHistoryRecycler.setAdapter(mSearchHistoryAdapter);
        mSearchHistoryRecycler.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // The same DividerItemDecoration instance is added to both lists.
        mSearchHistoryRecycler.addItemDecoration(dividerItemDecoration);
        // Runs only after id and password are assigned at the top of this method.
        loadDataSearchHistories();
    }

    /**
     * Binds every view field. Both init steps that follow dereference these fields, so this method
     * must run first.
     */
    private void initViews() {
        mSearchRecycle = findViewById(R.id.recycle_search);
        mBustRl = findViewById(R.id.rl_bust);
        mAgeRl = findViewById(R.id.rl_age);
        mRegionRl = findViewById(R.id.rl_region);
        mSearchAgeTxt = findViewById(R.id.tv_search_age);
        mSearchBustTxt = findViewById(R.id.tv_search_bust);
        mSearchRegionTxt = findViewById(R.id.tv_search_region);
        mReset = findViewById(R.id.btn_reset);
        mExitImg = findViewById(R.id.btn_exit);
        mSearchTxt = findViewById(R.id.btn_search);
        mSearchRecycle.setNestedScrollingEnabled(false);
        mSearchHistoryRecycler = findViewById(R.id.recycle_search_history);
        mHeaderSearchHistoryTxt = findViewById(R.id.headder_search_history);
    }

    private void setOnclicks() {
        mBustRl.setOnClickListener(this);
        mAgeRl.setOnClickListener(this);
        mRegionRl.setOnClickListener(this);
        mExitImg.setOnClickListener(this);
        mReset.setOnClickListener(this);
        mSearchTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Returns early when Utils.avoidDuplicateClick reports true, so a rapid second tap does
        // nothing.
        if (Utils.avoidDuplicateClick()) return;
        switch (v.getId()) {
            case R.id.btn_search:
                // With nothing chosen, the search button acts like exit and sets RESULT_CANCELED.
                // The plain exit button below finishes without setting any result.
                if (Utils.checkDataIsEmpty(mCategoryListChoose, mRegionListChoose, mBustListChoose, mAgeListChoose)) {
                    handleClickBtnExit();
                } else {
                    handleSearch();
                }
                break;
            case R.id.btn_exit:
                finish();
                break;
            case R.id.rl_region:
                handleClickItemRegion();
                break;
            case R.id.rl_bust:
                handleClickItemBust();
                break;
            case R.id.rl_age:
                handleClickItemAge();
                break;
            case R.id.btn_reset:
                handleClickBtnReset();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the tapped history entry, not the current selections.
        outState.putParcelable("search_history", mSearchHistoryFill);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate so events stop arriving after the activity is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Called by EventBus for each posted LoadData while this activity is registered, which is
     * between onCreate and onDestroy.
     */
    @Subscribe
    public void onEvent(LoadData loadData){
        // Only a TYPE_LOADING_SEARCH_HISTORY event reloads the history. All other types are ignored.
        if (loadData.getTypeLoad() == Define.PerformerUtils.TYPE_LOADING_SEARCH_HISTORY){
            loadDataSearchHistories();
        }
    }

    /**
     * Fetches the member's saved searches with Retrofit. The progress dialog is dismissed on every
     * callback path before anything else happens.
     */
    public void loadDataSearchHistories(){
        Call<SearchHistoryResponse> call = ApiClientManager.getNewApiClientManager()
                .create(ApiInterface.class).getSearchHistories(id, password);
        Helpers.showCircleProgressDialog(this);
        call.enqueue(new Callback<SearchHistoryResponse>() {
            @Override
            public void onResponse(Call<SearchHistoryResponse> call, Response<SearchHistoryResponse> response) {
                Helpers.dismissCircleProgressDialog();
                // A null body, as with a non-success HTTP status, is ignored without a message,
                // and the history views stay as they were.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getIsSuccess()) {
                    List<SearchHistory> histories = response.body().getSearchHistories();
                    // A null or empty list returns early, so the header and list are only ever
                    // made visible here and never hidden. deleteSearchHistory hides them.
                    if (histories == null || histories.isEmpty()) {
                        return;
                    }
                    mSearchHistoryAdapter.setSearchHistories(histories);
                    mHeaderSearchHistoryTxt.setVisibility(View.VISIBLE);
                    mSearchHistoryRecycler.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<SearchHistoryResponse> call, Throwable t) {
                Helpers.dismissCircleProgressDialog();
                // showRetryConnectionDialog comes from BaseActivity and is shown only on a
                // transport failure, not on an unsuccessful response body.
                showRetryConnectionDialog();
            }
        });
    }

    /**
     * Sends the four index lists plus the current history count to the result screen, all inside
     * one Bundle under the "data" extra.
     */
    private void handleSearch() {
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("data_age", mAgeListChoose);
        bundle.putIntegerArrayList("data_region", mRegionListChoose);
        bundle.putIntegerArrayList("data_bust", mBustListChoose);
        bundle.putIntegerArrayList("data_category", mCategoryListChoose);
        bundle.putInt("search_history_count", mSearchHistoryAdapter.getItemCount());
        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
        intent.putExtra("data", bundle);
        // The same custom action is used by the history-based search below.
        intent.setAction("jp.zensanor.videochat.SEARCH_FROM_SEARCH_ACTIVITY");
        startActivity(intent);
    }

    /**
     * Used when a history entry is tapped. The entry is kept in mSearchHistoryFill so a RESULT_OK
     * for request FILL_SEARCH_CONDITIONS can restore it with fillConditions.
     */
    private void handleSearch(SearchHistory searchHistory) {
        // Must be stored before the result screen starts, because onActivityResult reads this
        // field rather than anything in the returned Intent.
        mSearchHistoryFill = searchHistory;
        Bundle bundle = new Bundle();
        bundle.putParcelable("search_history", searchHistory);
        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
        intent.putExtra("data", bundle);
        intent.setAction("jp.zensanor.videochat.SEARCH_FROM_SEARCH_ACTIVITY");
        // Started for a result, unlike the plain search, so RESULT_OK with FILL_SEARCH_CONDITIONS
        // can trigger fillConditions.
        startActivityForResult(intent, Define.PerformerUtils.FILL_SEARCH_CONDITIONS);
        // Clears the form 500 ms after launching on the current thread's looper. If the result
        // screen then returns RESULT_OK, fillConditions repopulates the form from
        // mSearchHistoryFill; otherwise the form stays blank.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleClickBtnReset();
            }
        }, 500);
    }

    /**
     * Rebuilds all four selections from a history entry and redraws the labels and the category
     * list.
     */
    private void fillConditions(SearchHistory searchHistory) {
        {
            // The cast requires Utils.convertConditionsStringToNumber to return an ArrayList; any
            // other List type throws ClassCastException. checkDataAge then renders the converted
            // indices.
            mAgeListChoose = (ArrayList<Integer>) Utils.convertConditionsStringToNumber(searchHistory.getGeneration(),
                    SearchHistory.TYPE_GENERATION);
            checkDataAge();
        }
        {
            mBustListChoose = (ArrayList<Integer>) Utils.convertConditionsStringToNumber(searchHistory.getCupCode(),
                    SearchHistory.TYPE_CUP);
            checkDataBust();
        }
        {
            mRegionListChoose = (ArrayList<Integer>) Utils.convertConditionsStringToNumber(searchHistory.getAreaCode(),
                    SearchHistory.TYPE_AREA);
            checkDataRegion();
        }
        {
            // Each Boolean flag is null-checked before unboxing, and a true flag adds the index of
            // its label in mListCategorySearch. A label not in the list returns -1 and is skipped,
            // for example a category among the two dropped in initDatas.
            if (searchHistory.isBigBreasts() != null && searchHistory.isBigBreasts()) {
                int indexBusty = mListCategorySearch.indexOf(getString(R.string.greater_than_cup_e));
                if (indexBusty != -1) {
                    // Indices are appended to the existing list rather than replacing it, so any
                    // entries already present stay.
                    mCategoryListChoose.add(indexBusty);
                }
            }
            if (searchHistory.isMarriage() != null && searchHistory.isMarriage()) {
                int indexMarriage = mListCategorySearch.indexOf(getString(R.string.married));
                if (indexMarriage != -1) {
                    mCategoryListChoose.add(indexMarriage);
                }
            }
            if (searchHistory.isTeen() != null && searchHistory.isTeen()) {
                int indexTeen = mListCategorySearch.indexOf(getString(R.string.teen));
                if (indexTeen != -1) {
                    mCategoryListChoose.add(indexTeen);
                }
            }
            if (searchHistory.isAnal() != null && searchHistory.isAnal()) {
                int indexAnal = mListCategorySearch.indexOf(getString(R.string.isAnal));
                if (indexAnal != -1) {
                    mCategoryListChoose.add(indexAnal);
                }
            }
            if (searchHistory.isSquirt() != null && searchHistory.isSquirt()) {
                int indexSquirt = mListCategorySearch.indexOf(getString(R.string.isSquirt));
                if (indexSquirt != -1) {
                    mCategoryListChoose.add(indexSquirt);
                }
            }
            if (searchHistory.isStudent() != null && searchHistory.isStudent()) {
                int indexStudent = mListCategorySearch.indexOf(getString(R.string.isStudent));
                if (indexStudent != -1) {
                    mCategoryListChoose.add(indexStudent);
                }
            }
            if (searchHistory.isHasVibrator() != null && searchHistory.isHasVibrator()) {
                int indexVibrator = mListCategorySearch.indexOf(getString(R.string.hasVibrator));
                if (indexVibrator != -1) {
                    mCategoryListChoose.add(indexVibrator);
                }
            }
            if (searchHistory.isHasDildo() != null && searchHistory.isHasDildo()) {
                int indexDildo = mListCategorySearch.indexOf(getString(R.string.hasDildo));
                if (indexDildo != -1) {
                    mCategoryListChoose.add(indexDildo);
                }
            }
            if (searchHistory.isSadism() != null && searchHistory.isSadism()) {
                int indexSadism = mListCategorySearch.indexOf(getString(R.string.isSadism));
                if (indexSadism != -1) {
                    mCategoryListChoose.add(indexSadism);
                }
            }
            if (searchHistory.isMasochism() != null && searchHistory.isMasochism()) {
                int indexMasochism = mListCategorySearch.indexOf(getString(R.string.isMasochism));
                if (indexMasochism != -1) {
                    mCategoryListChoose.add(indexMasochism);
                }
            }
            if (searchHistory.isBeautifulHip() != null && searchHistory.isBeautifulHip()) {
                int indexMasochism = mListCategorySearch.indexOf(getString(R.string.isBeautifulHip));
                if (indexMasochism != -1) {
                    mCategoryListChoose.add(indexMasochism);
                }
            }
            if (searchHistory.isBeautifulLegs() != null && searchHistory.isBeautifulLegs()) {
                int indexMasochism = mListCategorySearch.indexOf(getString(R.string.isBeautifulLegs));
                if (indexMasochism != -1) {
                    mCategoryListChoose.add(indexMasochism);
                }
            }
            if (searchHistory.isNonAdult() != null && searchHistory.isNonAdult()) {
                int indexMasochism = mListCategorySearch.indexOf(getString(R.string.isNoneAdult));
                if (indexMasochism != -1) {
                    mCategoryListChoose.add(indexMasochism);
                }
            }
            // Leaves reset mode and refreshes so the adapter redraws with the restored category
            // indices.
            mSearchAdapter.setReset(false);
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns RESULT_CANCELED with an empty Intent to whichever screen started this one.
     */
    private void handleClickBtnExit() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Sends the current region indices to SearchItemActivity. The SEARCH_INTENT extra equals the
     * request code, and onActivityResult matches on that same constant. The bust and age handlers
     * below follow the same pattern.
     */
    private void handleClickItemRegion() {
        Intent intent = new Intent(SearchActivity.this, SearchItemActivity.class);
        intent.putIntegerArrayListExtra("data", mRegionListChoose);
        intent.putExtra("SEARCH_INTENT", Define.PerformerUtils.SEARCH_REGION_VALUE);
        startActivityForResult(intent, Define.PerformerUtils.SEARCH_REGION_VALUE);
    }

    private void handleClickItemBust() {
        Intent intent = new Intent(SearchActivity.this, SearchItemActivity.class);
        intent.putIntegerArrayListExtra("data", mBustListChoose);
        intent.putExtra("SEARCH_INTENT", Define.PerformerUtils.SEARCH_BUST_VALUE);
        startActivityForResult(intent, Define.PerformerUtils.SEARCH_BUST_VALUE);
    }

    private void handleClickItemAge() {
        Intent intent = new Intent(SearchActivity.this, SearchItemActivity.class);
        intent.putIntegerArrayListExtra("data", mAgeListChoose);
        intent.putExtra("SEARCH_INTENT", Define.PerformerUtils.SEARCH_AGE_VALUE);
        startActivityForResult(intent, Define.PerformerUtils.SEARCH_AGE_VALUE);
    }

    /**
     * Each list is cleared in place, so mCategoryListChoose stays the instance held by
     * SearchAdapter. The null guards cover the lists that onActivityResult may have replaced with
     * null.
     */
    private void handleClickBtnReset() {
        if (mBustListChoose != null) {
            mBustListChoose.clear();
        }
        if (mAgeListChoose != null) {
            mAgeListChoose.clear();
        }
        if (mRegionListChoose != null) {
            mRegionListChoose.clear();
        }
        if (mCategoryListChoose != null) {
            mCategoryListChoose.clear();
        }
        // Puts the adapter in reset mode before refreshing. Each label row then gets the same
        // placeholder text and hidden colour that the checkData methods use for an empty
        // selection.
        mSearchAdapter.setReset(true);
        mSearchAdapter.notifyDataSetChanged();
        mSearchBustTxt.setTextColor(getResources().getColor(R.color.color_text_hide_search_item));
        mSearchBustTxt.setText("\u3053\u3060\u308f\u3089\u306a\u3044");
        mSearchAgeTxt.setTextColor(getResources().getColor(R.color.color_text_hide_search_item));
        mSearchAgeTxt.setText("\u3053\u3060\u308f\u3089\u306a\u3044");
        mSearchRegionTxt.setTextColor(getResources().getColor(R.color.color_text_hide_search_item));
        mSearchRegionTxt.setText("\u3053\u3060\u308f\u3089\u306a\u3044");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as a cancelled SearchItemActivity, leaves the current
        // selections untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Define.PerformerUtils.SEARCH_AGE_VALUE:
                    if (mAgeListChoose != null && !mAgeListChoose.isEmpty()) {
                        mAgeListChoose.clear();
                    }
                    // The returned list replaces the field and may be null if the extra is absent.
                    // checkDataAge then shows the placeholder for both a null and an empty list.
                    mAgeListChoose = data.getIntegerArrayListExtra("data");
                    checkDataAge();
                    break;
                case Define.PerformerUtils.SEARCH_BUST_VALUE:
                    if (mBustListChoose != null && !mBustListChoose.isEmpty()) {
                        mBustListChoose.clear();
                    }
                    mBustListChoose = data.getIntegerArrayListExtra("data");
                    checkDataBust();
                    break;
                case Define.PerformerUtils.SEARCH_REGION_VALUE:
                    if (mRegionListChoose != null && !mRegionListChoose.isEmpty()) {
                        mRegionListChoose.clear();
                    }
                    mRegionListChoose = data.getIntegerArrayListExtra("data");
                    checkDataRegion();
                    break;
                case Define.PerformerUtils.FILL_SEARCH_CONDITIONS:
                    // There is no break here, so execution falls into default, which does nothing
                    // more.
                    fillConditions(mSearchHistoryFill);
                default:
                    break;

            }
        }

    }

    /**
     * Sorts the chosen indices in place and joins their labels with ", ", writing no separator
     * after the last one. For example, a selection of [3, 1] becomes [1, 3] and renders as
     * "label1, label3". Every index must lie within mListBustAll.
     */
    private void checkDataBust() {
        if (mBustListChoose != null && !mBustListChoose.isEmpty()) {
            mSearchBustTxt.setTextColor(getResources().getColor(R.color.color_text_search_item));
            Collections.sort(mBustListChoose);
            int size = mBustListChoose.size();
            StringBuilder bust = new StringBuilder();
            for (int i = 0; i < size - 1; i++) {
                bust.append(mListBustAll.get(mBustListChoose.get(i))).append(", ");
            }
            bust.append(mListBustAll.get(mBustListChoose.get(size - 1)));
            mSearchBustTxt.setText(bust);
        } else {
            mSearchBustTxt.setTextColor(getResources().getColor(R.color.color_text_hide_search_item));
            mSearchBustTxt.setText("\u3053\u3060\u308f\u3089\u306a\u3044");
        }
    }

    /**
     * Same rendering as checkDataBust, using the age labels from resources.
     */
    private void checkDataAge() {
        if (mAgeListChoose != null && !mAgeListChoose.isEmpty()) {
            mSearchAgeTxt.setTextColor(getResources().getColor(R.color.color_text_search_item));
            Collections.sort(mAgeListChoose);
            int size = mAgeListChoose.size();
            StringBuilder age = new StringBuilder();
            for (int i = 0; i < size - 1; i++) {
                age.append(mListAgeAll.get(mAgeListChoose.get(i))).append(", ");
            }
            age.append(mListAgeAll.get(mAgeListChoose.get(size - 1)));
            mSearchAgeTxt.setText(age);
        } else {
            mSearchAgeTxt.setTextColor(getResources().getColor(R.color.color_text_hide_search_item));
            mSearchAgeTxt.setText("\u3053\u3060\u308f\u3089\u306a\u3044");
        }
    }

    /**
     * Same rendering again, but the labels come from the server config areas list, so indices must
     * fit that list's current size.
     */
    private void checkDataRegion() {
        if (mRegionListChoose != null && !mRegionListChoose.isEmpty()) {
            mSearchRegionTxt.setTextColor(getResources().getColor(R.color.color_text_search_item));
            Collections.sort(mRegionListChoose);
            int size = mRegionListChoose.size();
            StringBuilder region = new StringBuilder();
            for (int i = 0; i < size - 1; i++) {
                region.append(mListRegionAll.get(mRegionListChoose.get(i))).append(", ");
            }
            region.append(mListRegionAll.get(mRegionListChoose.get(size - 1)));
            mSearchRegionTxt.setText(region);
        } else {
            mSearchRegionTxt.setTextColor(getResources().getColor(R.color.color_text_hide_search_item));
            mSearchRegionTxt.setText("\u3053\u3060\u308f\u3089\u306a\u3044");
        }

    }

    @Override
    public void itemSelect(int posItem) {
        // Any single category selection enables the search button.
        mSearchTxt.setEnabled(true);
        // No duplicate check is made: selecting the same position twice stores it twice, and
        // itemUnSelect then removes only one copy.
        mCategoryListChoose.add(posItem);
    }

    @Override
    public void itemUnSelect(int posItem) {
        // Boxing makes this call remove(Object), which removes the value itself. For example, a
        // list of [5, 2] minus posItem 2 gives [5]; remove(int) would instead treat 2 as a
        // position.
        mCategoryListChoose.remove(Integer.valueOf(posItem));
    }

    @Override
    public void onClickPopupMenu(MenuItem menuItem, SearchHistory searchHistory) {
        // Menu ids other than these two are ignored.
        switch (menuItem.getItemId()) {
            case R.id.menu_edit_new_notification_settings:
                Intent intent = new Intent(this, EditSettingNotificationActivity.class);
                intent.putExtra("search_history" , searchHistory);
                startActivity(intent);
                break;
            case R.id.menu_delete:
                deleteSearchHistory(searchHistory);
                break;
        }
    }

    @Override
    public void onClickItemSearchHistory(SearchHistory searchHistory) {
        handleSearch(searchHistory);
    }

    /**
     * Deletes the entry on the server by its search id and removes it locally only after a
     * successful response, so a failure or null body leaves the list unchanged.
     */
    private void deleteSearchHistory(final SearchHistory searchHistory) {
        Call<BaseResponse> destroySearchHistory = ApiClientManager.getNewApiClientManager().create(ApiInterface.class)
                .destroySearchHistory(id, password, searchHistory.getSearchId());
        Helpers.showCircleProgressDialog(this);
        destroySearchHistory.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Helpers.dismissCircleProgressDialog();
                if (response.body() == null) return;
                if (response.body().getIsSuccess()) {
                    mSearchHistoryAdapter.deleteItem(searchHistory);
                    // Hides both the header and the list once the last entry is gone, the reverse
                    // of what loadDataSearchHistories shows.
                    if (mSearchHistoryAdapter.getItemCount() == 0) {
                        mSearchHistoryRecycler.setVisibility(View.GONE);
                        mHeaderSearchHistoryTxt.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Helpers.dismissCircleProgressDialog();
                showRetryConnectionDialog();
            }
        });
    }

    private void trackingHandleSearch() {
    }

}
