/*
 * Drives the report flow from start to finish under Robolectric. It opens the performer grid, goes
 * to the first profile and follows its report link into ReportActivity, then picks a subject,
 * types a reason and submits. Two dialogs are each dismissed with OK, and the test checks that the
 * screen hands control back to MainActivity. The same grid object is kept for the whole test, so
 * the final reload is read from the list the flow began on.
 */
package jp.zensanor.videochat.activity;

import static jp.zensanor.videochat.StandInBackend.clickOnce;
import static jp.zensanor.videochat.StandInBackend.laidOut;
import static jp.zensanor.videochat.StandInBackend.latestDialogMessage;
import static jp.zensanor.videochat.StandInBackend.pressOk;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.fragment.PerformerGrid;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    @Test
    public void reportFromTheProfileReturnsToTheListWithoutHer() throws Exception {
        PerformerGrid grid = PerformerGrid.open(backend);
        PerformerProfileActivity profile = PerformerProfileActivityTest.openFirstProfile(grid);
        // The intent that the profile's report link would start is used to build and set up
        // ReportActivity directly, so the test holds the activity instance.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                PerformerProfileActivityTest.next(profile, R.id.tv_report)).setup().get();

        // laidOut is applied before the rows are read so that each subject exists as a child view;
        // the order check below needs all four rows laid out at once.
        RecyclerView subjects = laidOut(report.findViewById(R.id.recy_report_subject));
        List<String> shown = new ArrayList<>();
        // Collects the label of each row in display order, so the assertion checks both the texts
        // and their order.
        for (int i = 0; i < subjects.getChildCount(); i++) shown.add(((TextView) subjects.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("不適切な発言", "規約違反の行為", "迷惑行為", "その他"), shown);
        // Child 2 is the third subject in the list just asserted.
        subjects.getChildAt(2).performClick();
        ((EditText) report.findViewById(R.id.edt_block_message)).setText("しつこい勧誘");
        report.findViewById(R.id.btn_do_report).performClick();
        StandInBackend.waitUntil(() -> true);
        pressOk();
        // The first pressOk dismissed an earlier dialog; this waits until a fragment is attached
        // and the latest dialog shows the success message, so the second OK hits the right dialog.
        StandInBackend.waitUntil(() -> report.getSupportFragmentManager().getFragments().size() > 0
                && report.getString(R.string.notice_dialog_message_report_success).equals(latestDialogMessage()));
        pressOk();
        // Advancing the main looper by 200 ms lets any delayed step after the second OK run before
        // the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent back = shadowOf(report).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // On the list again, the first tab reloads without the reported performer.
        clickOnce(grid.main.findViewById(R.id.rl_main_tab));
        // Waits until the reloaded list yields five labels, so the order check does not run
        // against a list that is still loading.
        StandInBackend.waitUntil(() -> grid.cups(9).size() == 5);
        assertEquals(Arrays.asList("Cカップ", "Gカップ", "Bカップ", "Dカップ", "Eカップ"), grid.cups(9));
    }
}
