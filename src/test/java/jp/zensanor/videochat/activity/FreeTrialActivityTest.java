package jp.zensanor.videochat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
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

    @After
    public void closeMain() {
        PerformerGrid.close();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsUpcomingAndPastTrialsAndOpensTheActiveOne() throws Exception {
        PerformerGrid grid = PerformerGrid.open();
        // The free-trial banner's target.
        FreeTrialActivity trial = Robolectric.buildActivity(FreeTrialActivity.class,
                new Intent(grid.main, FreeTrialActivity.class)).setup().get();
        RecyclerView future = trial.findViewById(R.id.rcv_future), past = trial.findViewById(R.id.rcv_pass);
        StandInBackend.waitUntil(() -> future.getAdapter() != null && past.getAdapter() != null);

        PerformerGrid.laidOut(future);
        assertEquals(2, future.getChildCount());
        assertEquals("あやこ", text(future.getChildAt(0), R.id.tv_name));
        assertEquals(View.VISIBLE, future.getChildAt(0).findViewById(R.id.btn_active).getVisibility());
        assertEquals("ゆき", text(future.getChildAt(1), R.id.tv_name));
        assertEquals(View.VISIBLE, future.getChildAt(1).findViewById(R.id.btn_unactive).getVisibility());
        PerformerGrid.laidOut(past);
        assertEquals(1, past.getChildCount());
        assertEquals("みく", text(past.getChildAt(0), R.id.performer_name));

        future.getChildAt(0).findViewById(R.id.btn_active).performClick();
        Intent open = shadowOf(trial).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("trial_event", false));
        assertTrue(trial.isFinishing());
        PerformerProfileActivity profile = Robolectric.buildActivity(PerformerProfileActivity.class, open).setup().get();
        TextView name = profile.findViewById(R.id.tv_performer_name);
        StandInBackend.waitUntil(() -> name.getText().toString().equals("あやこ 34歳"));
        assertEquals("あやこ 34歳", name.getText().toString());
    }
}
