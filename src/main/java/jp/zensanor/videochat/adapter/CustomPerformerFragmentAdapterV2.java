/*
 * Feeds a ViewPager that seems endless: getCount reports the title count times NUMBER_OF_LOOPS,
 * and every position is reduced modulo the title count. getItem builds a new fragment for the
 * reduced index: a performer list page for each index except the last two, then a purchase page,
 * then a favorites page last. getCenterPosition gives a start position in the middle so the user
 * can swipe far in both directions.
 */
package jp.zensanor.videochat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import jp.zensanor.videochat.fragment.FavoritePerformerFragmentV2;
import jp.zensanor.videochat.fragment.PerformersListFragment;
import jp.zensanor.videochat.fragment.PurchaseFragment;

/**
 * Adapter for PagerAdapter v2
 */
public class CustomPerformerFragmentAdapterV2 extends FragmentPagerAdapter {

    private List<String> mListTitleFragment;
    public static final String TAG = CustomPerformerFragmentAdapterV2.class.getSimpleName();
    //定数
    private static final int NUMBER_OF_LOOPS = 10000;
    /**
     * Set from the title list at construction and used as the modulus, so it must not be zero.
     */
    private int mActualCategorySize;
    private int mScreenWidth;
    private boolean isTablet;


    public CustomPerformerFragmentAdapterV2(int screenWidth, boolean isTablet, List<String> listTitlePages, FragmentManager fm) {
        super(fm);
        this.mListTitleFragment = listTitlePages;
        this.mActualCategorySize = listTitlePages.size();
        this.mScreenWidth = screenWidth;
        this.isTablet = isTablet;
    }

    @Override
    public Fragment getItem(int position) {
        int index = getActualPositionList(position);
        // With 5 titles, indices 0 to 2 give PerformersListFragment with first argument 9 to 11,
        // index 3 gives PurchaseFragment and index 4 gives FavoritePerformerFragmentV2.
        if (index <= mActualCategorySize - 3) {

            return PerformersListFragment.newInstance(index + 9, mScreenWidth, isTablet);
        } else if (index <= mActualCategorySize - 2) {
            return PurchaseFragment.newInstance();
        } else {
            return FavoritePerformerFragmentV2.newInstance();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mListTitleFragment.get(getActualPositionList(position));
    }

    public int getActualCategorySize() {
        return mActualCategorySize;
    }

    @Override
    public int getCount() {
        // With 5 titles this reports 50000 pages.
        return mActualCategorySize * NUMBER_OF_LOOPS;
    }

    public int getCenterPosition(int position) {
        // With 5 titles and position 2 this gives 25002, whose actual index is still 2 because
        // 25000 is a multiple of 5.
        return mActualCategorySize * NUMBER_OF_LOOPS / 2 + position;
    }

    public int getActualPositionList(int position) {
        // Maps any virtual pager position back to an index into the title list.
        return position % mActualCategorySize;
    }

}
