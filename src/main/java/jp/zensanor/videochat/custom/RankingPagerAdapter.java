package jp.zensanor.videochat.custom;

import android.support.v4.app.FragmentManager;

import java.util.List;

import jp.zensanor.videochat.fragment.ranking.RankingListFragment;

/**
 * Pages the ranking period lists in list order; a page's position is its index in the list, which
 * TabRankFragment uses to find it by tag. Titles are optional: the tabs are drawn by the host.
 */
public class RankingPagerAdapter extends CustomFragmentPagerAdapter {

    private List<String> mTitles;

    public RankingPagerAdapter(List<RankingListFragment> fragments, List<String> titles, FragmentManager fm) {
        super(fragments, fm);
        mTitles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles == null || position >= mTitles.size() ? null : mTitles.get(position);
    }
}
