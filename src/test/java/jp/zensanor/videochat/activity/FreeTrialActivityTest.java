/*
 * Checks that FreeTrialActivity lists the server's upcoming and past trials in separate lists, and
 * that tapping the active trial opens that performer's profile. The lists are laid out on a tall
 * screen so that every row is bound. The intent the tap starts is then used to build
 * PerformerProfileActivity, which loads the name from the server.
 */
package jp.zensanor.videochat.activity;

import static jp.zensanor.videochat.StandInBackend.laidOut;
import static jp.zensanor.videochat.StandInBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.fragment.PerformerGrid;

@RunWith(RobolectricTestRunner.class)
public class FreeTrialActivityTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    @Test
    public void listsUpcomingAndPastTrialsAndOpensTheActiveOne() throws Exception {
        PerformerGrid grid = PerformerGrid.open(backend);
        // The free-trial banner's target.
        FreeTrialActivity trial = Robolectric.buildActivity(FreeTrialActivity.class,
                new Intent(grid.main, FreeTrialActivity.class)).setup().get();
        RecyclerView future = trial.findViewById(R.id.rcv_future), past = trial.findViewById(R.id.rcv_pass);
        // Both adapters are set only once the replies have been handled, so the wait ends there.
        StandInBackend.waitUntil(() -> future.getAdapter() != null && past.getAdapter() != null);

        // After the 1080 by 8000 layout, getChildCount equals the number of rows.
        laidOut(future);
        assertEquals(2, future.getChildCount());
        assertEquals("あやこ", text(future.getChildAt(0), R.id.tv_name));
        // Only the first upcoming row shows btn_active; the second shows btn_unactive instead.
        assertEquals(View.VISIBLE, future.getChildAt(0).findViewById(R.id.btn_active).getVisibility());
        assertEquals("ゆき", text(future.getChildAt(1), R.id.tv_name));
        assertEquals(View.VISIBLE, future.getChildAt(1).findViewById(R.id.btn_unactive).getVisibility());
        laidOut(past);
        assertEquals(1, past.getChildCount());
        // Past rows use a different layout, so the name sits in performer_name.
        assertEquals("みく", text(past.getChildAt(0), R.id.performer_name));

        future.getChildAt(0).findViewById(R.id.btn_active).performClick();
        Intent open = shadowOf(trial).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("trial_event", false));
        // The tap starts the profile with trial_event set and finishes the trial list.
        assertTrue(trial.isFinishing());
        PerformerProfileActivity profile = Robolectric.buildActivity(PerformerProfileActivity.class, open).setup().get();
        TextView name = profile.findViewById(R.id.tv_performer_name);
        // The profile shows the name and age from the server, such as "あやこ 34歳".
        StandInBackend.waitUntil(() -> name.getText().toString().equals("あやこ 34歳"));
        assertEquals("あやこ 34歳", name.getText().toString());
    }
}
