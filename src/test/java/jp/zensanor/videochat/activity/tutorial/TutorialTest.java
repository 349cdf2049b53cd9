package jp.zensanor.videochat.activity.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.activity.PerformerProfileActivity;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.manager.SettingManager;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    @Before
    public void storedMember() {
        SettingManager.getInstance(RuntimeEnvironment.getApplication())
                .save(new MemberInformation("10000001", "pass1234", "10000001@elephant-live.jp", "name"));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog tutorialDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Accepts the tutorial dialog on the main screen and returns the tutorial screen it opens. */
    private static Intent acceptTutorial(MainActivity main) {
        tutorialDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void firstMainScreenOffersTheTabsTutorialOnceAndWalksThroughIt() throws Exception {
        Intent toMain = StandInBackend.nextScreenFromSplash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();

        Intent tutorial = acceptTutorial(main);
        assertEquals(MainTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        MainTutorialActivity tabs = Robolectric.buildActivity(MainTutorialActivity.class, tutorial).setup().get();
        for (int step = 0; step < 5; step++) click(tabs, R.id.btn_tut_next);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.ll_tut_end).getVisibility());
        click(tabs, R.id.btn_tut_main);
        assertTrue(tabs.isFinishing());
        assertEquals(MainTutorialActivity.RESULT_FINISH, shadowOf(tabs).getResultCode());

        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backingOutOfTheFirstStepOffersTheTutorialAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandInBackend.nextScreenFromSplash()).setup().get();
        MainTutorialActivity tabs = Robolectric.buildActivity(MainTutorialActivity.class, acceptTutorial(main)).setup().get();

        click(tabs, R.id.btn_tut_back);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(tabs).getResultCode(), shadowOf(tabs).getResultIntent());

        assertEquals(main.getString(R.string.dialog_tutorial_message_again),
                ((TextView) tutorialDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void firstPerformerProfileShowsItsTutorialToTheEnd() throws Exception {
        Intent toMain = StandInBackend.nextScreenFromSplash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain.setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse("zensanor://app?id=performer&code=1001"))).setup().get();
        PerformerProfileActivity profile = Robolectric.buildActivity(PerformerProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        StandInBackend.waitUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(PerformerProfileTutorialActivity.class.getName(), next.getComponent().getClassName());
        PerformerProfileTutorialActivity tutorial = Robolectric.buildActivity(PerformerProfileTutorialActivity.class, next)
                .setup().get();
        click(tutorial, R.id.bt_start_tut);
        for (int i = 0; i < 6 && tutorial.findViewById(R.id.tv_finish).getVisibility() != View.VISIBLE; i++) {
            click(tutorial, R.id.bt_next);
        }
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.fl_point).getVisibility());
        click(tutorial, R.id.tv_finish);
        assertTrue(tutorial.isFinishing());
    }
}
