/*
 * Robolectric tests of the message tab on the main screen. The static helpers open the tab, find
 * the message list, the tab's unread badge and laid-out rows, and other tests can reuse them. One
 * test checks the first two threads and a badge of 1. It then has the backend's server add a
 * message, fires the refresh listener directly and waits for a third row and a badge of 2. Another
 * test sends 99 more messages and reselects the tab, then checks that the badge text stops at
 * "99+".
 */
package jp.zensanor.videochat.fragment.mail;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MailListTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    /** The stored member reaches Main and presses the message tab; the list's first load is waited for. */
    public static MainActivity openMessageTab(StandInBackend backend) throws Exception {
        MainActivity activity = backend.startMain();
        activity.findViewById(R.id.rl_msg_tab).performClick();
        // Both conditions are polled so that callers never start asserting while only one of the
        // two loads, the rows or the badge, has landed.
        StandInBackend.waitUntil(() -> list(activity).getAdapter().getItemCount() > 0
                && badge(activity).getVisibility() == View.VISIBLE);
        return activity;
    }

    public static RecyclerView list(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Page index 1 of the main pager is the message list. Its fragment's view must already
        // exist, so call this only after the tab has been shown.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.swipe_target);
    }

    public static TextView badge(MainActivity activity) {
        return activity.findViewById(R.id.rl_msg_tab).findViewById(R.id.n_unread_message);
    }

    public static View row(MainActivity activity, int position) {
        RecyclerView list = list(activity);
        // A measure and a layout with fixed 480 by 2000 bounds make the layout manager bind rows.
        // Without them, findViewByPosition returns null for positions that were never laid out.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    public static String rowText(MainActivity activity, int position, int id) {
        // The id must name a TextView inside the row at that position.
        return ((TextView) row(activity, position).findViewById(id)).getText().toString();
    }

    @Test
    public void messageTabListsThreadsWithTheUnreadBadgeAndRefreshesOnPull() throws Exception {
        MainActivity main = openMessageTab(backend);

        assertEquals("1", badge(main).getText().toString());
        assertEquals(2, list(main).getAdapter().getItemCount());
        assertEquals("ゆき", rowText(main, 0, R.id.performerName));
        assertEquals("はじめまして！お話ししませんか？", rowText(main, 0, R.id.message_body));
        assertEquals(View.VISIBLE, row(main, 0).findViewById(R.id.n_unread_message).getVisibility());
        assertEquals(View.GONE, row(main, 1).findViewById(R.id.n_unread_message).getVisibility());

        // A performer without a message socket (entry gg) writes: only pulling the list shows it.
        backend.server.performerSends("10000001", 1006, "こんばんは:smile:");
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_to_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        StandInBackend.waitUntil(() -> list(main).getAdapter().getItemCount() == 3 && "2".equals(badge(main).getText().toString()));

        assertEquals("なな", rowText(main, 0, R.id.performerName));
        TextView body = row(main, 0).findViewById(R.id.message_body);
        // The ":smile:" code in the sent text comes back as this emoji's surrogate pair, and
        // exactly one ImageSpan is expected to draw it.
        assertEquals("こんばんは\uD83D\uDE04", body.getText().toString());
        assertEquals(1, ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class).length);
    }

    @Test
    public void badgeShowsOver99As99Plus() throws Exception {
        MainActivity main = openMessageTab(backend);
        // The 99 new messages add to the one unread message already there, giving 100.
        for (int i = 0; i < 99; i++) backend.server.performerSends("10000001", 1006, "message " + i);

        main.findViewById(R.id.rl_msg_tab).performClick(); // reselecting the tab reloads list and count
        StandInBackend.waitUntil(() -> "99+".equals(badge(main).getText().toString()));

        assertEquals("99+", badge(main).getText().toString());
        // The static count keeps the exact 100 while the badge text is capped.
        assertEquals(100, MainActivity.unReadMessage);
    }
}
