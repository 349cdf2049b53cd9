/*
 * Robolectric tests of the timeline tab: likes, opening a performer, paging to older posts and a
 * like that cannot reach the server. The @Before step starts MainActivity, switches to the
 * timeline tab and waits until row 0 is bound. The row helper scrolls to a position and idles the
 * looper, so callers can read any row's views.
 */
package jp.zensanor.videochat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.activity.BaseActivity;
import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.activity.PerformerProfileActivity;
import jp.zensanor.videochat.model.Performer;

@RunWith(RobolectricTestRunner.class)
public class TimeLineFragmentTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    private MainActivity main;
    private RecyclerView list;

    @Before
    public void openTimelineTab() throws Exception {
        main = backend.startMain();
        main.findViewById(R.id.rl_time_line).performClick();
        list = main.findViewById(R.id.blogs_list);
        // Waiting for row 0's view holder means the first page of posts has been fetched and
        // bound.
        StandInBackend.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
    }

    private View row(int position) {
        // Scrolling, then idling, binds rows that were off screen, so the view holder below is not
        // null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String likes(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_result)).getText().toString();
    }

    @Test
    public void timelineListsPostsLikesOneAndOpensItsPerformer() throws Exception {
        assertEquals("ゆき", ((TextView) row(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("12件", likes(0));

        row(0).findViewById(R.id.iv_like).performClick();
        // One tap adds one like, so the count moves from 12 to 13.
        StandInBackend.waitUntil(() -> likes(0).equals("13件"));
        assertEquals("13件", likes(0));
        assertTrue(row(0).findViewById(R.id.iv_like).isSelected());

        // Clears the duplicate-tap guard, which the like tap just before would otherwise trip.
        BaseActivity.lastClickTime = 0;
        row(0).findViewById(R.id.tv_name).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(PerformerProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the post's performer, code 1001, along with the timeline
        // flag.
        assertEquals(1001, ((Performer) profile.getParcelableExtra("performer")).getCode());
        assertTrue(profile.getBooleanExtra("timeline", false));
    }

    @Test
    public void doubleTapOnThePictureLikesThePost() throws Exception {
        View picture = row(2).findViewById(R.id.iv_content);
        picture.performClick();
        // Two quick clicks on the picture count as a double tap, which adds a single like, as the
        // like button does.
        picture.performClick();

        StandInBackend.waitUntil(() -> likes(2).equals("31件"));
        assertEquals("31件", likes(2));
    }

    @Test
    public void scrollingToTheEndAsksForOlderPostsAndDropsTheLoadingRowWhenNoneAreLeft() throws Exception {
        // Four posts and the loading row at the end make 5 items; when the request for older posts
        // returns none, the row is dropped, leaving 4.
        assertEquals(5, list.getAdapter().getItemCount());

        list.scrollBy(0, 5000);

        StandInBackend.waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void afterAPullToRefreshScrollingToTheEndAsksForOlderPostsAgain() throws Exception {
        list.scrollBy(0, 5000);
        StandInBackend.waitUntil(() -> list.getAdapter().getItemCount() == 4);
        list.scrollBy(0, -5000);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // A refresh puts the loading row back, bringing the count back to 5.
        StandInBackend.waitUntil(() -> list.getAdapter().getItemCount() == 5);

        list.scrollBy(0, 5000);

        StandInBackend.waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // Four list requests: the first load, the first end of list, the refresh and the second
        // end of list.
        assertEquals(4, backend.server.answered.stream().filter("api/performer/article/list"::equals).count());
    }

    /** A like that cannot reach the server takes the progress dialog away again. */
    @Test
    public void likeThatCannotReachTheServerHidesTheProgressDialog() throws Exception {
        // With the server stopped, the like request fails; the dialog must still close and the
        // count stay at 12.
        backend.server.stop();

        row(0).findViewById(R.id.iv_like).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);

        StandInBackend.waitUntil(() -> !progress.isShowing());
        assertFalse("progress dialog still showing", progress.isShowing());
        assertEquals("12件", likes(0));
    }
}
