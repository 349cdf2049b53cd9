/*
 * Tests the tutorials offered to a first-time member: the tabs tutorial that MainActivity offers
 * through a dialog, and the tutorial the performer profile opens by itself. Each screen is built
 * by hand from the intent the previous screen started. Every click is followed by idling the main
 * looper, so posted work runs before the next check.
 */
package jp.zensanor.videochat.activity.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.activity.PerformerProfileActivity;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    /**
     * Idling after the click runs whatever the click posted, so the next assertion sees the
     * updated views.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Accepts the tutorial dialog on the main screen and returns the tutorial screen it opens. */
    private static Intent acceptTutorial(MainActivity main) {
        // pressOk accepts the tutorial dialog on the first main screen; getNextStartedActivity
        // then takes the tutorial intent it started.
        StandInBackend.pressOk();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void firstMainScreenOffersTheTabsTutorialOnceAndWalksThroughIt() throws Exception {
        MainActivity main = backend.startMain();

        Intent tutorial = acceptTutorial(main);
        assertEquals(MainTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        MainTutorialActivity tabs = Robolectric.buildActivity(MainTutorialActivity.class, tutorial).setup().get();
        // Five presses of next reach the end panel.
        for (int step = 0; step < 5; step++) click(tabs, R.id.btn_tut_next);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.ll_tut_end).getVisibility());
        click(tabs, R.id.btn_tut_main);
        assertTrue(tabs.isFinishing());
        assertEquals(MainTutorialActivity.RESULT_FINISH, shadowOf(tabs).getResultCode());

        // Clearing the dialog record means any dialog from the second MainActivity would show up.
        // A null result proves the offer is not repeated after a finished tutorial.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backingOutOfTheFirstStepOffersTheTutorialAgain() throws Exception {
        MainActivity main = backend.startMain();
        MainTutorialActivity tabs = Robolectric.buildActivity(MainTutorialActivity.class, acceptTutorial(main)).setup().get();

        click(tabs, R.id.btn_tut_back);
        // Robolectric does not deliver results by itself, so the tutorial's result is handed to
        // MainActivity with its original request intent.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(tabs).getResultCode(), shadowOf(tabs).getResultIntent());

        assertEquals(main.getString(R.string.dialog_tutorial_message_again), StandInBackend.latestDialogMessage());
    }

    @Test
    public void firstPerformerProfileShowsItsTutorialToTheEnd() throws Exception {
        // Starting main with this deep link makes it start the profile of the performer with code
        // 1001, and the profile then opens its own tutorial.
        MainActivity main = backend.startMain("zensanor://app?id=performer&code=1001");
        PerformerProfileActivity profile = Robolectric.buildActivity(PerformerProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        PerformerProfileTutorialActivity tutorial = StandInBackend.next(profile, PerformerProfileTutorialActivity.class);
        click(tutorial, R.id.bt_start_tut);
        // Presses next up to six times and stops once tv_finish becomes visible. The cap lets the
        // test go on to the assertions without looping forever.
        for (int i = 0; i < 6 && tutorial.findViewById(R.id.tv_finish).getVisibility() != View.VISIBLE; i++) {
            click(tutorial, R.id.bt_next);
        }
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.fl_point).getVisibility());
        click(tutorial, R.id.tv_finish);
        assertTrue(tutorial.isFinishing());
    }
}
