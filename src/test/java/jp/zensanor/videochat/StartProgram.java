/*
 * Runs the program's start once as a JUnit test and prints what the user would see. The
 * StandInBackend rule brings up the server before start() runs. start() builds SplashScreen,
 * prints its visible texts and waits on the main looper for the screen the splash starts. It then
 * builds that screen from the same intent and prints it too. Nothing is asserted, so the run
 * passes whichever screen is reached, or none.
 */
package jp.zensanor.videochat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import jp.zensanor.videochat.activity.SplashScreen;

/**
 * The program's start under Robolectric, its host here: the stand-in backend, then the launcher
 * activity, printing each screen it reaches. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    @Rule
    public StandInBackend backend = new StandInBackend();

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
        print(screen);
        ShadowActivity shadow = shadowOf(screen);
        // waitUntil gives up after 500 rounds of about 20 ms, roughly ten seconds, without
        // failing, so next can still be null here.
        StandInBackend.waitUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        if (next != null) {
            // The class is loaded by the name the intent carries, so whichever Activity the splash
            // picks is built without being named here.
            Activity reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // A condition that never holds makes waitUntil run all 500 rounds, letting the reached
            // screen's replies arrive before its texts are printed.
            StandInBackend.waitUntil(() -> false);
            print(reached);
        }
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " | " + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields extend TextView, so their labels are collected too; empty texts
        // are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
