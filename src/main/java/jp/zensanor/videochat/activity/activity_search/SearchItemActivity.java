/*
 * Shows a single-choice-list screen whose items and toolbar title depend on the "SEARCH_INTENT"
 * extra: bust or age options from string arrays, or region names from the stored profile
 * configuration. onCreate runs initViews, initDatas, setDatas and onClicks in that order, because
 * the data step writes the toolbar title and the adapter that later steps use. mListChooseItem is
 * seeded from the "data" extra and then changed in place by the adapter's select and unselect
 * callbacks. The reset button empties it. The search button returns it under "data" with
 * RESULT_OK.
 */
package jp.zensanor.videochat.activity.activity_search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.BaseActivity;
import jp.zensanor.videochat.adapter.SearchAdapter;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.manager.SettingManager;

public class SearchItemActivity extends BaseActivity implements SearchAdapter.ItemClick, View.OnClickListener {
    Intent mIntent;
    /**
     * Values reported by SearchAdapter through itemSelect and itemUnSelect. The same list object
     * is handed to the adapter and returned in the result Intent, so every change made here is
     * what the caller receives.
     */
    private ArrayList<Integer> mListChooseItem;
    private List<String> mListItemSearch;
    private RecyclerView mSearchRecycle;
    private SearchAdapter mSearchAdapter;
    private TextView mResetTxt;
    /**
     * One of the Define.PerformerUtils search constants, or -1 when the extra is missing.
     */
    private int type;
    private TextView mSearchTxt;
    private TextView mTitleToolbarTxt;
    private ImageView mBackImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_search);
        // The views must be found first, because getDataSearch inside initDatas sets the toolbar
        // title.
        initViews();
        // This must come before setDatas, which attaches mSearchAdapter created here.
        initDatas();
        setDatas();
        onClicks();

    }

    private void initViews() {
        mTitleToolbarTxt = findViewById(R.id.tv_title_toolbar);
        mResetTxt = findViewById(R.id.btn_item_reset);
        mSearchTxt = findViewById(R.id.btn_item_search);
        mBackImg = findViewById(R.id.btn_item_back);
        mSearchRecycle = findViewById(R.id.recycle_item_search);
    }

    private void initDatas() {
        mIntent = getIntent();
        // With the -1 default no switch case matches, so mListItemSearch stays null and the
        // adapter is built with a null item list.
        type = mIntent.getIntExtra("SEARCH_INTENT", -1);
        mListChooseItem = mIntent.getIntegerArrayListExtra("data");
        // A missing extra falls back to an empty list, so the select, unselect and clear calls
        // below never see null.
        if (mListChooseItem == null) {
            mListChooseItem = new ArrayList<>();
        }
        getDataSearch(type);
        mSearchAdapter = new SearchAdapter(mListItemSearch, mListChooseItem, this);
        // Starts in normal mode; only the reset button switches the adapter into reset mode.
        mSearchAdapter.setReset(false);
    }

    private void getDataSearch(int type) {
        switch (type) {
            case Define.PerformerUtils.SEARCH_REGION_VALUE:
                getDataRegion();
                break;
            case Define.PerformerUtils.SEARCH_AGE_VALUE:
                getDataAge();
                break;
            case Define.PerformerUtils.SEARCH_BUST_VALUE:
                getDataBust();
                break;
        }
    }

    private void getDataBust() {
        mTitleToolbarTxt.setText("バスト");
        String[] arrayBust = getResources().getStringArray(R.array.arr_cup);
        mListItemSearch = new ArrayList<>(Arrays.asList(arrayBust));
    }

    private void getDataAge() {
        mTitleToolbarTxt.setText("年齢");
        String[] arrayAge = getResources().getStringArray(R.array.arr_age);
        mListItemSearch = new ArrayList<>(Arrays.asList(arrayAge));
    }

    private void getDataRegion() {
        mTitleToolbarTxt.setText("地域");
        // The profile's area list is used as returned, with no copy made here.
        mListItemSearch = SettingManager.getInstance().getConfig().getProfile().getAreas();
    }

    private void setDatas() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSearchRecycle.setLayoutManager(linearLayoutManager);
        mSearchRecycle.setAdapter(mSearchAdapter);
    }

    private void onClicks() {
        mResetTxt.setOnClickListener(this);
        mBackImg.setOnClickListener(this);
        mSearchTxt.setOnClickListener(this);
    }


    @Override
    public void itemSelect(int select) {
        // No duplicate check: selecting the same value twice stores it twice, and one unselect
        // then removes only one copy.
        mListChooseItem.add(select);

    }

    @Override
    public void itemUnSelect(int unSelect) {
        // Boxing forces remove(Object), so the value is removed rather than the element at that
        // position. For the list [5, 3], unSelect(3) leaves [5], where remove(3) by index would
        // throw.
        mListChooseItem.remove(Integer.valueOf(unSelect));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_item_back:
                finish();
                break;
            case R.id.btn_item_reset:
                mListChooseItem.clear();
                // Reset mode plus notifyDataSetChanged makes the adapter redraw all rows now that
                // the shared selection list is empty.
                mSearchAdapter.setReset(true);
                mSearchAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_item_search:
                Intent intent = new Intent();
                // Returns the same list the adapter edited, possibly empty after a reset. Back
                // finishes without a result instead.
                intent.putIntegerArrayListExtra("data", mListChooseItem);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
