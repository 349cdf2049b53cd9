/*
 * Robolectric test of the block list. It blocks the performer of the first timeline post from her
 * profile, then opens the block list from the menu. It unblocks her by swiping her row open and
 * confirming. The helpers read the shared main field, which the test must set before calling them.
 * BaseActivity.lastClickTime is zeroed before each click that opens another screen.
 */
package jp.zensanor.videochat.fragment.menu;

import static jp.zensanor.videochat.StandInBackend.latestDialogMessage;
import static jp.zensanor.videochat.StandInBackend.next;
import static jp.zensanor.videochat.StandInBackend.pressOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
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
import jp.zensanor.videochat.activity.UnFavoriteActivity;
import jp.zensanor.videochat.custom.swipelib.SwipeRevealLayout;

@RunWith(RobolectricTestRunner.class)
public class UnFavoritePerfomerFragmentTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    private MainActivity main;

    /** Timeline tab, the first post's performer (ゆき), block on her profile. */
    private void blockTheFirstTimelinePerformer() throws Exception {
        main.findViewById(R.id.rl_time_line).performClick();
        RecyclerView posts = main.findViewById(R.id.blogs_list);
        // The timeline loads asynchronously, so the first post's view holder is awaited before it
        // is clicked.
        StandInBackend.waitUntil(() -> posts.findViewHolderForAdapterPosition(0) != null);
        BaseActivity.lastClickTime = 0;
        posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name).performClick();
        PerformerProfileActivity profile = next(main, PerformerProfileActivity.class);
        View favourite = profile.findViewById(R.id.iv_favorite);
        // The block button is pressed only after the favourite icon turns selected, which this
        // test takes as the sign that the profile has loaded.
        StandInBackend.waitUntil(favourite::isSelected);
        profile.findViewById(R.id.tv_block).performClick();
        // Confirms the block dialog.
        pressOk();
        // Waiting for the profile to finish makes sure the block has gone through and control is
        // back on the main screen before the menu is opened.
        StandInBackend.waitUntil(profile::isFinishing);
    }

    private RecyclerView openBlockList() throws Exception {
        main.findViewById(R.id.rl_menu).performClick();
        RecyclerView menu = main.findViewById(R.id.recycle_menu);
        // Idling the main looper lets the menu list lay out, so the view holder at position 3
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        BaseActivity.lastClickTime = 0;
        // Position 3 of the menu is the entry that opens the block list.
        menu.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rl_item_menu).performClick();
        RecyclerView rows = next(main, UnFavoriteActivity.class).findViewById(R.id.swipe_target);
        StandInBackend.waitUntil(() -> rows.getChildCount() > 0);
        return rows;
    }

    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        // The gesture starts 20 pixels inside the right edge at half the row's height.
        float y = row.getHeight() / 2f, x = row.getWidth() - 20;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves, 60 pixels and 10 ms apart, drag the finger 300 pixels left within 50 ms. The
        // UP event at t+60 lands at the same x minus 300.
        for (int step = 1; step <= 5; step++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x - step * 60, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 300, y, 0));
        // Runs the tasks the swipe posted on the main looper so isOpened reads the state after the
        // gesture.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPerformerBlockedOnHerProfileIsListedAndUnblockedBySwipeAndConfirm() throws Exception {
        main = backend.startMain();
        blockTheFirstTimelinePerformer();

        RecyclerView rows = openBlockList();
        View row = rows.getChildAt(0);
        // The row shows the name and the age joined with a space.
        assertEquals("ゆき 24歳", ((TextView) row.findViewById(R.id.tv_name_unfavorite)).getText().toString());

        swipeLeft(row);
        assertTrue(((SwipeRevealLayout) row).isOpened());
        row.findViewById(R.id.iv_remove_unfavorite).performClick();
        // Tapping the remove icon asks for confirmation first. Nothing is removed until OK is
        // pressed.
        assertEquals("ブロックを解除しますか？", latestDialogMessage());
        pressOk();

        // The row disappears only after the unblock reply, and a second dialog then reports
        // success.
        StandInBackend.waitUntil(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals("ブロックを解除しました", latestDialogMessage());
    }
}
