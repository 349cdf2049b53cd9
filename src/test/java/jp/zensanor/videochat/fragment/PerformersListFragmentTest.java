/*
 * Robolectric tests of PerformersListFragment pages in MainActivity's first tab, all opened
 * through PerformerGrid.open. They cover the online-first load of the type 9 page, the grouping of
 * performers into category pages 10 to 22, the randomly drawn banner in cell 0 with its choice
 * rules, and a refresh that cannot reach the server. The helper registered rewrites the stored
 * member's registration time and duplicate flag, and the banner tests rely on it to move the
 * member in or out of the first week.
 */
package jp.zensanor.videochat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.activity.FreeTrialActivity;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.Banner;
import jp.zensanor.videochat.model.LimitedSalePointAdditionEvent;
import jp.zensanor.videochat.utils.RkSharedPreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class PerformersListFragmentTest {
    /**
     * One day in milliseconds: 24 × 3,600,000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600_000L;

    @Rule
    public StandInBackend backend = new StandInBackend();

    /** Stores the member as registered `daysAgo` days ago. */
    private static void registered(double daysAgo, boolean duplicate) {
        MemberInformation member = SettingManager.getInstance().getMemberInformation();
        // The time is written in the device's default time zone; 6.9 days gives a moment
        // 596,160,000 ms ago, and the cast drops any fraction of a millisecond.
        member.setRegistrationDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - (long) (daysAgo * DAY))));
        member.setDuplicateUsers(duplicate);
        SettingManager.getInstance().save(member);
    }

    @Test
    public void browsesOnlinePerformersThenPastDaysAndSwipesToACategory() throws Exception {
        PerformerGrid grid = PerformerGrid.open(backend);
        // Online performers first, then scrolling adds those seen today and yesterday.
        StandInBackend.waitUntil(() -> grid.cups(9).size() == 6);
        assertEquals(Arrays.asList("Fカップ", "Cカップ", "Gカップ", "Bカップ", "Dカップ", "Eカップ"), grid.cups(9));

        ViewPager categories = grid.main.findViewById(R.id.performers_list_viewpager);
        // The page after type 9 is type 10, and only two of the six performers shown belong to it.
        categories.setCurrentItem(categories.getCurrentItem() + 1);
        assertEquals("巨乳", categories.getAdapter().getPageTitle(categories.getCurrentItem()));
        StandInBackend.waitUntil(() -> grid.cups(10).size() == 2);
        assertEquals(Arrays.asList("Fカップ", "Gカップ"), grid.cups(10));
    }

    @Test
    public void groupsOnlinePerformersIntoTheCategoryPages() throws Exception {
        PerformerGrid grid = PerformerGrid.open(backend);
        ViewPager categories = grid.main.findViewById(R.id.performers_list_viewpager);
        // Seed: ゆき F al squirt vibrator, みく C al 19 student legs, あやこ G cp masochism hip dildo, なな B gg.
        String[][] expected = {{"Fカップ", "Gカップ"}, {"Gカップ"}, {"Cカップ"}, {}, {"Fカップ"}, {"Cカップ"},
                {"Fカップ"}, {"Gカップ"}, {}, {"Gカップ"}, {"Gカップ"}, {"Cカップ"}, {"Bカップ"}};
        // Walks all 13 pages, types 10 to 22, one swipe each; expected[t - 10] is the row for that
        // type, so type 13 is index 3, an empty page.
        for (int type = 10; type <= 22; type++) {
            final int t = type;
            categories.setCurrentItem(categories.getCurrentItem() + 1);
            // The pager creates pages only as it nears them, so the wait first checks that the
            // page and its view exist before counting cells.
            StandInBackend.waitUntil(() -> grid.page(t) != null && grid.page(t).getView() != null
                    && grid.cups(t).size() == expected[t - 10].length);
            assertEquals("type " + t, Arrays.asList(expected[t - 10]), grid.cups(t));
            // The no-content layout is visible exactly when the expected list is empty, and gone
            // otherwise.
            assertEquals("type " + t, expected[t - 10].length == 0 ? View.VISIBLE : View.GONE,
                    grid.page(t).getView().findViewById(R.id.performer_no_content_layout).getVisibility());
        }
    }

    @Test
    public void bannerCellOpensItsAction() throws Exception {
        PerformerGrid grid = PerformerGrid.open(backend);
        // Registered one day ago and not a duplicate, the member falls inside the week in which
        // action 4 is still offered (see the next test's table).
        registered(1, false);
        // The banner in cell 0 is drawn at random; the sale's own event draws it again.
        Set<String> seen = new HashSet<>();
        // Stops after 100 rounds or as soon as four distinct outcomes are seen, whichever comes
        // first.
        for (int i = 0; i < 100 && seen.size() < 4; i++) {
            EventBus.getDefault().post(new LimitedSalePointAdditionEvent(0));
            grid.tap(9, 0);
            StandInBackend.waitUntil(() -> true);
            Intent next = shadowOf(grid.main).getNextStartedActivity();
            // A null intent means the tap opened the sale dialog rather than a screen; dismissing
            // it lets a later round open it again.
            if (next == null) {
                android.support.v4.app.DialogFragment sale = (android.support.v4.app.DialogFragment)
                        grid.page(9).getChildFragmentManager().findFragmentByTag("DialogLimitedSale");
                seen.add("sale");
                sale.dismiss();
            } else if (next.getComponent().getClassName().equals(FreeTrialActivity.class.getName())) {
                seen.add("trial");
            } else {
                seen.add(next.getStringExtra("WEBVIEW_URL"));
            }
        }
        // All four outcomes must show up: the sale dialog, the free trial screen and two WebView
        // pages.
        assertEquals(new HashSet<>(Arrays.asList("sale", "trial",
                "https://videochat.example/webview/member/point/mission/start",
                "https://www.videochat.example/unlimited-performers?platform=app")), seen);
    }

    @Test
    public void bannerChoiceFollowsTheSaleWindowAndTheFreeTrialWeek() throws Exception {
        PerformerGrid grid = PerformerGrid.open(backend);
        RkSharedPreferencesUtils prefs = RkSharedPreferencesUtils.getInstance();
        Object[][] cases = {
                // days since registration, duplicate user, minutes since the first sale tap (-1: never), banners offered
                {6.9, false, -1, Arrays.asList(8, 7, 4, 5)},
                {7.1, false, -1, Arrays.asList(8, 7, 5)},
                {0.0, true, -1, Arrays.asList(8, 7, 5)},
                {0.0, false, 29, Arrays.asList(8, 7, 4, 5)},
                {0.0, false, 31, Arrays.asList(7, 4, 5)},
        };
        for (Object[] c : cases) {
            registered((Double) c[0], (Boolean) c[1]);
            // For -1 the flag is saved false and the saved time lands one minute after now (now
            // minus -60,000 ms); the 29 and 31 rows sit either side of the 30-minute cut, so
            // action 8 goes at 31.
            prefs.saveBoolean("firstTabBannerLimitedSale", (Integer) c[2] >= 0);
            prefs.saveLong("timeFirstTab", System.currentTimeMillis() - (Integer) c[2] * 60_000L);
            // Posting the sale event makes the page rebuild its private banner list, which is then
            // read through reflection.
            EventBus.getDefault().post(new LimitedSalePointAdditionEvent(0));
            List<Integer> offered = new ArrayList<>();
            for (Banner b : ReflectionHelpers.<List<Banner>>getField(grid.page(9), "listBanner")) offered.add(b.getAction());
            // The case row is the failure message, so a failure names the row that broke.
            assertEquals(Arrays.toString(c), c[3], offered);
        }
    }

    /** A pull to refresh that cannot reach the server stops the refresh spinner. */
    @Test
    public void pullToRefreshThatCannotReachTheServerStopsTheSpinner() throws Exception {
        PerformerGrid grid = PerformerGrid.open(backend);
        // Waits until the first load has ended and isLoading is false, so the refresh below starts
        // from an idle page.
        StandInBackend.waitUntil(() -> grid.cups(9).size() == 6
                && !ReflectionHelpers.<Boolean>getField(grid.page(9), "isLoading"));
        SwipeRefreshLayout swipe = grid.page(9).getView().findViewById(R.id.swr_performer);
        backend.server.stop();

        grid.page(9).onRefresh();
        // The spinner is on at once, before any network result arrives.
        assertTrue(swipe.isRefreshing());

        StandInBackend.waitUntil(() -> !swipe.isRefreshing());
        assertFalse("refresh spinner still turning", swipe.isRefreshing());
    }
}
