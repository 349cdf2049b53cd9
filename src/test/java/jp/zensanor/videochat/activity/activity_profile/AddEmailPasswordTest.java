/*
 * Walks an account that has no e-mail address through ProfileUpdateWhenEmailNotExistsActivity.
 * Each sub-editor is built from the intent the host fires, and its result is handed back to the
 * host with receiveResult, as Android would return it. After saving, the test checks the stored
 * member and then logs in with the new address and password.
 */
package jp.zensanor.videochat.activity.activity_profile;

import static android.app.Activity.RESULT_OK;
import static jp.zensanor.videochat.StandInBackend.assertNextIs;
import static jp.zensanor.videochat.StandInBackend.next;
import static jp.zensanor.videochat.StandInBackend.nextIntent;
import static jp.zensanor.videochat.activity.AccountJobsTest.dialogSaying;
import static jp.zensanor.videochat.activity.AccountJobsTest.profileOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.activity.LoginActivity;
import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.activity.ProfileActivity;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.manager.SettingManager;

/** An account made by nickname gets an e-mail address and a password. */
@RunWith(RobolectricTestRunner.class)
public class AddEmailPasswordTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    @Test
    public void addedAddressAndPasswordAreSavedAndLogIn() throws Exception {
        // profileOf opens ProfileActivity for the member with this id and password.
        ProfileActivity profile = profileOf("10000001", "pass1234");
        profile.findViewById(R.id.btn_change_email_password).performClick();
        ProfileUpdateWhenEmailNotExistsActivity host = next(profile, ProfileUpdateWhenEmailNotExistsActivity.class);

        host.findViewById(R.id.rl_change_email).performClick();
        // nextIntent gives the started intent without building the activity, so the editor can be
        // built from it and the same intent passed back in receiveResult.
        Intent toMail = nextIntent(host);
        ProfileEmailUpdaterActivity mail = Robolectric.buildActivity(ProfileEmailUpdaterActivity.class, toMail).setup().get();
        ((EditText) mail.findViewById(R.id.edt_mail_profile)).setText("new@mail.example");
        mail.findViewById(R.id.btn_ok_mail).performClick();
        // The mail editor's result code and data are passed on without being asserted; the host's
        // label check below shows they were accepted.
        shadowOf(host).receiveResult(toMail, shadowOf(mail).getResultCode(), shadowOf(mail).getResultIntent());

        host.findViewById(R.id.rl_change_pass).performClick();
        Intent toPass = nextIntent(host);
        PasswordUpdaterActivity pass = Robolectric.buildActivity(PasswordUpdaterActivity.class, toPass).setup().get();
        ((EditText) pass.findViewById(R.id.edt_new_password)).setText("newpass99");
        ((EditText) pass.findViewById(R.id.edt_new_password_confirm)).setText("newpass99");
        pass.findViewById(R.id.btn_ok).performClick();
        // The password editor must finish with RESULT_OK before its result is handed to the host.
        assertEquals(RESULT_OK, shadowOf(pass).getResultCode());
        shadowOf(host).receiveResult(toPass, RESULT_OK, shadowOf(pass).getResultIntent());
        // The host shows the new address only because the mail editor's result was delivered
        // earlier.
        assertEquals("new@mail.example", ((TextView) host.findViewById(R.id.tv_change_email_value)).getText().toString());

        host.findViewById(R.id.btn_save_email_pass).performClick();

        // Expects the dialog with the update-success message before the stored member is read
        // back.
        dialogSaying(host.getString(R.string.email_update_success_message));
        MemberInformation saved = SettingManager.getInstance(host).getMemberInformation();
        assertEquals("new@mail.example", saved.getMailAddress());
        assertEquals("newpass99", saved.getPass());
        // A fresh LoginActivity is built with no intent. Reaching MainActivity with the new
        // address and password shows the server accepted both.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_email)).setText("new@mail.example");
        ((EditText) login.findViewById(R.id.edt_password)).setText("newpass99");
        login.findViewById(R.id.btn_login).performClick();
        assertNextIs(MainActivity.class, login);
    }
}
