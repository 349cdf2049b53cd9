/*
 * Robolectric tests that click the profile's logout text and answer the dialog that appears. A
 * shared check reads the next started intent and asserts that it targets the splash screen with
 * FLAG_ACTIVITY_CLEAR_TASK set. It also asserts that the settings no longer hold a member. Member
 * 10000001 gets the plain logout message and leaves through the negative button, and 10000002 gets
 * the persist message and uses the positive button. A third test stores a fresh member and only
 * checks that the dialog opens.
 */
package jp.zensanor.videochat.fragment.menu;

import static jp.zensanor.videochat.StandInBackend.assertNextIs;
import static jp.zensanor.videochat.StandInBackend.nextIntent;
import static jp.zensanor.videochat.activity.AccountJobsTest.dialogSaying;
import static jp.zensanor.videochat.activity.AccountJobsTest.press;
import static jp.zensanor.videochat.activity.AccountJobsTest.profileOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.activity.ProfileActivity;
import jp.zensanor.videochat.activity.SplashScreen;
import jp.zensanor.videochat.activity.StartPageActivity;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.manager.SettingManager;

/** Log out from the profile screen, with the dialog the member's address calls for. */
@RunWith(RobolectricTestRunner.class)
public class AccountLogoutTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    private void assertLoggedOutToSplash(ProfileActivity profile) throws Exception {
        Intent next = nextIntent(profile);
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        // Masking with CLEAR_TASK and requiring a nonzero result means the back stack is wiped, so
        // Back cannot return to the logged-out profile.
        assertNotEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertFalse(SettingManager.getInstance(profile).hasMember());
    }

    @Test
    public void memberOnTheBuiltInAddressLogsOutWithTheDialogsCancel() throws Exception {
        ProfileActivity profile = profileOf("10000001", "pass1234");
        profile.findViewById(R.id.tv_logout).performClick();

        // For this dialog the logout runs on BUTTON_NEGATIVE, so swapping the dialog's buttons
        // would break this test.
        press(dialogSaying(profile.getString(R.string.dialog_log_out_message)), DialogInterface.BUTTON_NEGATIVE);

        assertLoggedOutToSplash(profile);
    }

    @Test
    public void memberWithARegisteredAddressLogsOutWithOk() throws Exception {
        ProfileActivity profile = profileOf("10000002", "pass5678");
        profile.findViewById(R.id.tv_logout).performClick();

        press(dialogSaying(profile.getString(R.string.dialog_log_out_persist_message)), DialogInterface.BUTTON_POSITIVE);

        assertLoggedOutToSplash(profile);
    }

    /** A newly registered member, stored without an address or blood and area codes, opens the profile and gets the log-out dialog. */
    @Test
    public void newMemberWithoutAnAddressOrCodesOpensTheProfileAndGetsTheLogOutDialog() throws Exception {
        // The splash screen first runs with no stored member and must go on to the start page,
        // putting the app in its fresh state before the member is saved.
        assertNextIs(StartPageActivity.class, Robolectric.buildActivity(SplashScreen.class).setup().get());
        SettingManager.getInstance(RuntimeEnvironment.getApplication())
                .save(new MemberInformation("10000001", "pass1234", null, "新規会員"));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.tv_logout).performClick();

        // Finding a dialog with this message is the whole check; no button is pressed.
        dialogSaying(profile.getString(R.string.dialog_log_out_message));
    }
}
