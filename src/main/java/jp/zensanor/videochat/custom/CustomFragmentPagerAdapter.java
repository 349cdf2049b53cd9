package jp.zensanor.videochat.custom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a fixed list of fragments in list order. Each page is tagged by its position, so hosts
 * find it again with "android:switcher:<pager id>:<position>".
 */
public class CustomFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> mFragments;

    public CustomFragmentPagerAdapter(List<? extends Fragment> fragments, FragmentManager fm) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
