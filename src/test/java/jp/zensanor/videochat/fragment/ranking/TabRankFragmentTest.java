/*
 * Robolectric tests of the ranking tab. shownList finds the ranking tab fragment and then the
 * period page that the inner pager shows, using the tags FragmentPagerAdapter gives its fragments,
 * and waits for rows. leader reads the top performer's name and status from that page. Other tests
 * switch periods and the cp tabs, open profiles from rows, also after the main screen is
 * recreated, and retry after a no-network dialog. The last test closes the main screen while
 * requests are still pending.
 */
package jp.zensanor.videochat.fragment.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.activity.BaseActivity;
import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.activity.PerformerProfileActivity;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.model.Performer;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class TabRankFragmentTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    private MainActivity main;

    private ViewPager pager() {
        return (ViewPager) main.findViewById(R.id.viewpager_rank);
    }

    /** The list of the period page the pager shows, once the server's ranking has reached it. */
    private RecyclerView shownList() throws Exception {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; position 2
        // of the main pager is the ranking tab.
        TabRankFragment tab = (TabRankFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        // The inner lookup goes through the tab's child fragment manager and the inner pager's
        // current item, so it follows whichever period tab was clicked last.
        RecyclerView list = tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_rank
                + ":" + pager().getCurrentItem()).getView().findViewById(R.id.rc_performer_ranking);
        StandInBackend.waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    /** First place's name and last rank on the shown page. */
    private String leader() throws Exception {
        RecyclerView list = shownList();
        // Name and status are joined with a space, so "みく" and "前回2位" give "みく 前回2位".
        return ((TextView) list.findViewById(R.id.tv_first_performer_name)).getText() + " "
                + ((TextView) list.findViewById(R.id.tv_first_performer_status)).getText();
    }

    @Test
    public void rankingTabShowsEachPeriodAndOpensARowsProfile() throws Exception {
        main = backend.startMain();
        main.findViewById(R.id.rl_ranking).performClick();

        // The first assertion reads the page the pager opens on; each tab click then switches the
        // page that shownList follows.
        assertEquals("みく 前回2位", leader());
        main.findViewById(R.id.tab_monthly).performClick();
        assertEquals("ゆき 前回2位", leader());
        main.findViewById(R.id.tab_weekly).performClick();
        assertEquals("みく 前回3位", leader());

        BaseActivity.lastClickTime = 0;
        // Position 1 is the row below first place, and its profile intent must carry performer
        // 1001.
        shownList().findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(PerformerProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(1001, ((Performer) profile.getParcelableExtra("performer")).getCode());
    }

    @Test
    public void theCpTabRanksCpPerformersAndTheirProfilesOpenWithTheCpEntry() throws Exception {
        main = backend.startMain();
        main.findViewById(R.id.rl_ranking).performClick();
        // Called only to wait until the first page has rows before the cp tab is pressed.
        leader();

        main.findViewById(R.id.cp_tabs).performClick();
        // The cp ranking replaces the rows asynchronously. Waiting only for rows could pass on the
        // old list, so the leader's name is polled instead.
        StandInBackend.waitUntil(() -> leader().startsWith("あやこ"));

        assertEquals("あやこ 前回1位", leader());
        BaseActivity.lastClickTime = 0;
        shownList().findViewById(R.id.civ_first_rank).performClick();
        // The top-rank avatar's click must pass the performer with entry "cp".
        assertEquals("cp", ((Performer) shadowOf(main).getNextStartedActivity().getParcelableExtra("performer")).getEntry());
    }

    @Test
    public void aRowOpensItsProfileAfterTheMainScreenIsRecreated() throws Exception {
        main = backend.startMain();
        main.findViewById(R.id.rl_ranking).performClick();
        leader();
        // recreateMain gives a new activity, and the field is reassigned so that shownList looks
        // up the recreated screen's fragments.
        main = backend.recreateMain();

        BaseActivity.lastClickTime = 0;
        shownList().findViewHolderForAdapterPosition(1).itemView.performClick();
        // After the recreate, the clicked row's performer must still carry entry "al".
        assertEquals("al", ((Performer) shadowOf(main).getNextStartedActivity().getParcelableExtra("performer")).getEntry());
    }

    @Test
    public void retryOnceTheConnectionIsBackLoadsTheRankingAndStopsTheSpinner() throws Exception {
        main = backend.startMain();
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // With every network cleared and no active network, the ranking tap finds no connection
        // and shows the can-not-connect dialog.
        shadowOf(manager).clearAllNetworks();
        shadowOf(manager).setActiveNetworkInfo(null);
        main.findViewById(R.id.rl_ranking).performClick();
        assertEquals(main.getString(R.string.can_not_connect_to_server), StandInBackend.latestDialogMessage());

        // The connection comes back before OK is pressed, so the retry that OK starts finds it.
        shadowOf(manager).setActiveNetworkInfo(online);
        StandInBackend.pressOk();

        assertEquals("みく 前回2位", leader());
        // After the retried load, the pull-to-refresh spinner must no longer be spinning.
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh)).isRefreshing());
    }

    @Test
    public void leavingTheScreenBeforeTheRankingRepliesComeInDoesNotCrash() throws Exception {
        main = backend.startMain();
        main.findViewById(R.id.rl_ranking).performClick();
        backend.closeMain();
        // Every reply in, and its callback run: the app's shared client has no call left.
        OkHttpClient http = (OkHttpClient) ApiClientManager.getNewApiClientManager().callFactory();
        // No assertion follows: the test ends once the dispatcher has neither running nor queued
        // calls.
        StandInBackend.waitUntil(() -> http.dispatcher().runningCallsCount() + http.dispatcher().queuedCallsCount() == 0);
    }
}
