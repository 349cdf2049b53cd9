package jp.zensanor.videochat.fragment;

import static jp.zensanor.videochat.StandInBackend.laidOut;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.activity.BaseActivity;
import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.adapter.PerformerAdapter;

/**
 * The performer grid of MainActivity's first tab, reached as the program reaches it: the seed's
 * member stored, SplashScreen, then MainActivity (StandInBackend.startMain, closed after the test).
 */
public class PerformerGrid {
    public final MainActivity main;

    private PerformerGrid(MainActivity main) {
        this.main = main;
    }

    public static PerformerGrid open(StandInBackend backend) throws Exception {
        PerformersListFragment.mFullDataMap = new java.util.HashMap<>();
        PerformerAdapter.currentList.clear();
        PerformerGrid grid = new PerformerGrid(backend.startMain());
        StandInBackend.waitUntil(() -> grid.cups(9).size() > 0);
        return grid;
    }

    /** The category page of the given type (9 all ... 22 non-adult) among the pages the pager holds. */
    public PerformersListFragment page(int type) {
        return page(main, type);
    }

    public static PerformersListFragment page(MainActivity main, int type) {
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof PerformersListFragment && ((PerformersListFragment) f).mTypeData == type) {
                return (PerformersListFragment) f;
            }
        }
        return null;
    }

    public RecyclerView recycler(int type) {
        return laidOut(page(type).getView().findViewById(R.id.swipe_target));
    }

    /** The cup label of each performer cell shown, in order. */
    public List<String> cups(int type) {
        List<String> cups = new ArrayList<>();
        if (page(type) == null || page(type).getView() == null) return cups;
        RecyclerView list = recycler(type);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView cup = list.getChildAt(i).findViewById(R.id.tv_cup);
            if (cup != null) cups.add(cup.getText().toString());
        }
        return cups;
    }

    /** Taps a cell of the grid as the user would (the duplicate-tap guard let through). */
    public void tap(int type, int position) {
        BaseActivity.lastClickTime = 0;
        View cell = recycler(type).findViewHolderForAdapterPosition(position).itemView;
        View banner = cell.findViewById(R.id.banner_img);
        (banner != null ? banner : cell).performClick();
    }
}
