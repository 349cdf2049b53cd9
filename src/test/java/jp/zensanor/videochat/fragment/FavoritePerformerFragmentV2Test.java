/*
 * Robolectric tests of the favourites category in the main screen's first tab. Each test starts
 * MainActivity through the backend rule, then moves the category pager one page back to reach a
 * FavoritePerformerFragmentV2 grid, and checks its cells and the intents that taps on it start.
 * The helpers share the main and grid fields, so openFavouritesCategory or waitForTheGrid must run
 * before cells, performersOfTheGrid or profileOfTheFirstCell. Other tests change a follow on the
 * timeline tab, on a profile, during a call or through a deep link, and then check that the grid
 * or the profile shows the change.
 */
package jp.zensanor.videochat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.activity.BaseActivity;
import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.activity.PerformerProfileActivity;
import jp.zensanor.videochat.activity.VideoCallActivity;
import jp.zensanor.videochat.model.Performer;

@RunWith(RobolectricTestRunner.class)
public class FavoritePerformerFragmentV2Test {
    /**
     * JUnit applies this rule around every test, so each test gets its own backend, and startMain
     * reaches MainActivity through it.
     */
    @Rule
    public StandInBackend backend = new StandInBackend();

    private MainActivity main;
    /**
     * Stays null until waitForTheGrid has found a visible favourites grid that holds items.
     */
    private RecyclerView grid;

    @Before
    public void startMain() throws Exception {
        main = backend.startMain();
    }

    /** Swipes the performers tab from its first category back to the last one, the favourites. */
    private void openFavouritesCategory() throws Exception {
        ViewPager categories = main.findViewById(R.id.performers_list_viewpager);
        // Depends on the favourites page sitting one page before the current one; the grid is only
        // read once waitForTheGrid has seen it filled.
        categories.setCurrentItem(categories.getCurrentItem() - 1);
        waitForTheGrid();
    }

    private void waitForTheGrid() throws Exception {
        // An empty favourites list never meets this condition, because the wait asks for at least
        // one adapter item.
        StandInBackend.waitUntil(() -> grid() != null && grid().getAdapter().getItemCount() > 0);
        grid = grid();
    }

    private RecyclerView grid() {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the fragment at position 0 of the main tab pager.
        Fragment performers = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        for (Fragment page : performers.getChildFragmentManager().getFragments()) {
            // The child manager can hold several category pages at once; the user-visible hint
            // picks the one on screen, and the view check skips pages whose view is gone.
            if (page instanceof FavoritePerformerFragmentV2 && page.getUserVisibleHint() && page.getView() != null) {
                return page.getView().findViewById(R.id.swipe_target);
            }
        }
        // A null result makes waitForTheGrid keep polling.
        return null;
    }

    /** The cup labels of the grid's cells, in order. */
    private String cells() {
        // Running the main looper's pending work first makes layout and binding finish, so every
        // position has a view holder to read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder cups = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            cups.append(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_cup)).getText()).append(' ');
        }
        // Each label is followed by a space and trim removes the last one, so two cells give "Fカップ
        // Gカップ".
        return cups.toString().trim();
    }

    /** The performers handed on to the profile when the first cell is tapped: the grid's list, in order. */
    private String performersOfTheGrid() {
        shadowOf(Looper.getMainLooper()).idle();
        // Zeroing the duplicate-tap guard's last time lets this click through even right after an
        // earlier one.
        BaseActivity.lastClickTime = 0;
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        StringBuilder codes = new StringBuilder();
        // The profile intent carries the grid's whole list under the key "list_perfomer", in grid
        // order, so the codes show the grid's contents.
        for (Performer performer : shadowOf(main).getNextStartedActivity().<Performer>getParcelableArrayListExtra("list_perfomer")) {
            codes.append(performer.getCode()).append(' ');
        }
        return codes.toString().trim();
    }

    private void followOnTimeline(int row) throws Exception {
        main.findViewById(R.id.rl_time_line).performClick();
        RecyclerView posts = main.findViewById(R.id.blogs_list);
        StandInBackend.waitUntil(() -> posts.getAdapter().getItemCount() > 0);
        // Scrolling and then idling binds the row, so its view holder is not null below.
        posts.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        // The Callable looks up the row's follow icon again on every call, so it sees the state
        // after the server has answered.
        Callable<Boolean> followed = () -> posts.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_follow).isSelected();
        // Recording the state first lets the wait notice a change in either direction, so the same
        // helper both follows and unfollows.
        boolean before = followed.call();
        posts.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ll_follow).performClick();
        StandInBackend.waitUntil(() -> followed.call() != before);
        // Goes back to the main tab so that the favourites grid is the visible page again.
        main.findViewById(R.id.rl_main_tab).performClick();
    }

    @Test
    public void favouritesGridListsTheMembersFavouritesAndOpensAProfile() throws Exception {
        openFavouritesCategory();
        assertEquals("Fカップ Gカップ", cells());

        BaseActivity.lastClickTime = 0;
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(PerformerProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The intent carries the tapped position (1), tab type 24 and the two-item grid list.
        assertEquals(1, profile.getIntExtra("position", -1));
        assertEquals(24, profile.getIntExtra("TYPE_TAB", -1));
        assertEquals(2, profile.getParcelableArrayListExtra("list_perfomer").size());
    }

    @Test
    public void followingOnTheTimelineAddsThePerformerToTheTopOfTheGrid() throws Exception {
        openFavouritesCategory();
        // Timeline row 2's performer, 1002, is not yet a favourite; following her puts her first,
        // ahead of 1001 and 1003, which keep their order.
        followOnTimeline(2);

        assertEquals("1002 1001 1003", performersOfTheGrid());
    }

    @Test
    public void unfollowingOnTheTimelineTakesThePerformerOffTheGrid() throws Exception {
        openFavouritesCategory();
        // Row 0's performer, 1001, is already followed, so the click unfollows her and leaves only
        // 1003.
        followOnTimeline(0);

        assertEquals("1003", performersOfTheGrid());
    }

    /** The profile of the grid's first performer (ゆき), once its details have come. */
    private PerformerProfileActivity profileOfTheFirstCell() throws Exception {
        BaseActivity.lastClickTime = 0;
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Builds the profile from the exact intent the tap started, so it receives the same extras
        // as the real screen.
        PerformerProfileActivity profile = Robolectric.buildActivity(PerformerProfileActivity.class, intent).setup().get();
        View favourite = profile.findViewById(R.id.iv_favorite);
        // The favourite icon turns selected only after the profile details have loaded, which
        // marks the profile as ready.
        StandInBackend.waitUntil(favourite::isSelected);
        return profile;
    }

    @Test
    public void blockingAFavouriteOnHerProfileReloadsTheGridWithoutHer() throws Exception {
        openFavouritesCategory();
        PerformerProfileActivity profile = profileOfTheFirstCell();

        profile.findViewById(R.id.tv_block).performClick();
        // Confirms the block dialog; the grid's item count then drops from two to one.
        StandInBackend.pressOk();

        StandInBackend.waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals("Gカップ", cells());
    }

    @Test
    public void unfollowingDuringACallShowsOnTheProfileWhenTheCallEnds() throws Exception {
        openFavouritesCategory();
        PerformerProfileActivity profile = profileOfTheFirstCell();
        profile.findViewById(R.id.rl_call_video).performClick();
        // The call screen is built from the intent started by the profile's call button.
        ActivityController<VideoCallActivity> call = Robolectric.buildActivity(VideoCallActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup();
        View heart = call.get().findViewById(R.id.iv_favorite);
        // Full alpha on the call's heart means the performer is a favourite when the call starts.
        assertEquals(1f, heart.getAlpha(), 0);

        heart.performClick();
        // Lower alpha shows that the unfollow has been applied; the call is then driven through
        // pause, stop and destroy, so the profile sees the call end.
        StandInBackend.waitUntil(() -> heart.getAlpha() < 1f);
        call.pause().stop().destroy();

        assertFalse(profile.findViewById(R.id.iv_favorite).isSelected());
    }

    @Test
    public void aFavouritesLinkOpensTheFavouritesCategoryFromAnotherTab() throws Exception {
        // Switching to the ranking tab first means the link has to bring the main pager back to
        // position 0.
        main.findViewById(R.id.rl_ranking).performClick();

        backend.deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("zensanor://open?id=favourite")));

        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        waitForTheGrid();
        assertEquals("Fカップ Gカップ", cells());
    }
}
