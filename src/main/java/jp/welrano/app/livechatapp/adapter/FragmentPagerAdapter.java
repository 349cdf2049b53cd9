/*
 * Supplies ViewPager pages and tab titles from a fragment list and a parallel title array, both
 * held by reference. Being a FragmentStatePagerAdapter, it lets pages far from the current one be
 * destroyed with their state saved.
 */
package jp.welrano.app.livechatapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mListFragment;
    private String[] mListTitleFragment;


    public FragmentPagerAdapter(List<Fragment> mListFragment, String[] mListTitleFragment, FragmentManager fm) {
        super(fm);
        this.mListFragment = mListFragment;
        this.mListTitleFragment = mListTitleFragment;
    }

    @Override
    public Fragment getItem(int position) {

        // A null list or an out-of-range position returns null.
        if (mListFragment != null && position < mListFragment.size()){
            return mListFragment.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        if (mListFragment != null){
            return mListFragment.size();
        }
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The title array may be shorter than the fragment list; pages without a title get null.
        if (mListTitleFragment != null && position < mListTitleFragment.length){
            return mListTitleFragment[position];
        }
        return null;
    }

}
