/*
 * Backs a ViewPager with a fixed list of fragments and a parallel list of page titles from the
 * caller. The page count comes from the fragment list only, and getItem and getPageTitle return
 * null for a position beyond their list or when that list is null.
 */
package jp.zensanor.videochat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import jp.zensanor.videochat.utils.RkLogger;

/**
 * Adapter for PagerAdapter. Bind <code>List<Fragment></code> to PagerAdapter
 */
public class CustomPerformerFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mListFragment;
    public static final String TAG = CustomPerformerFragmentAdapter.class.getSimpleName();

    /**
     * Fragments and titles are matched by index; a title list shorter than the fragment list
     * leaves the later pages with null titles.
     */
    public CustomPerformerFragmentAdapter(List<Fragment> mListFragment, List<String> listTitlePages, FragmentManager fm) {
        super(fm);
        this.mListFragment = mListFragment;
        this.mListTitleFragment = listTitlePages;
    }

    /**
     * Page titles, one per fragment at the same index.
     */
    private List<String> mListTitleFragment;

    @Override
    public Fragment getItem(int position) {
        // Out-of-range or null input yields null instead of an exception.
        if (mListFragment != null && position < mListFragment.size()) {
            return mListFragment.get(position);
        }

        return null;
    }

    @Override
    public int getCount() {
        if (mListFragment != null) {
            // Logs the count on each call, which the pager makes often.
            RkLogger.d(TAG, "getCount() called " + mListFragment.size());
            return mListFragment.size();
        }
        RkLogger.d(TAG, "getCount() called");
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mListTitleFragment != null && position < mListTitleFragment.size()) {
            return mListTitleFragment.get(position);
        }
        return null;
    }
}
