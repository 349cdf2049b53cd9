/*
 * Drives the account screens end to end against StandInBackend. Each test builds an activity, taps
 * it, lets waitUntil idle the main looper until the server's reply is handled, then checks the
 * screen started, the dialog shown or the member saved. Config changes go through
 * backend.server.config() before SplashScreen is built, because the splash loads the config as it
 * starts. dialogSaying and press are public static so that AccountRulesTest shares them.
 */
package jp.zensanor.videochat.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static jp.zensanor.videochat.StandInBackend.assertNextIs;
import static jp.zensanor.videochat.StandInBackend.click;
import static jp.zensanor.videochat.StandInBackend.next;
import static jp.zensanor.videochat.StandInBackend.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.manager.SettingManager;

/** The update prompt, start page, log in, register, reissue a password, maintenance. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    /** A stored member signed in again by SplashScreen (config and member from the stand-in), then its profile screen. */
    public static ProfileActivity profileOf(String id, String pass) throws Exception {
        // Only the id and password are stored; the mail and name are left null and come back from
        // the server when the splash signs in again.
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).save(new MemberInformation(id, pass, null, null));
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // assertNextIs waits for the splash's next screen, so the sign-in has finished.
        // ProfileActivity is then built from a bare intent, not from the one the splash started.
        assertNextIs(MainActivity.class, splash);
        return Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    /** Waits for a shown dialog with this message. */
    public static AlertDialog dialogSaying(String text) throws Exception {
        // A one-slot array, because the lambda can only capture effectively final locals; the
        // match is written into it.
        Dialog[] found = new Dialog[1];
        StandInBackend.waitUntil(() -> {
            // Scans every dialog shown so far, not only the latest one, and the last showing match
            // wins. The isShowing check keeps a dismissed dialog with the same text from counting.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView message = d.findViewById(android.R.id.message);
                if (d.isShowing() && message != null && text.contentEquals(message.getText())) found[0] = d;
            }
            return found[0] != null;
        });
        assertNotNull("no dialog saying " + text, found[0]);
        // The cast assumes a support-library AlertDialog; a platform dialog with this message
        // would throw ClassCastException here.
        return (AlertDialog) found[0];
    }

    public static void press(AlertDialog dialog, int which) throws Exception {
        dialog.getButton(which).performClick();
        // A condition that holds at once skips the loop, so waitUntil only idles the main looper
        // once, running what the click posted.
        StandInBackend.waitUntil(() -> true);
    }

    @Test
    public void newerVersionOffersTheUpdateWhichDownloadsFromTheConfigUrlAndInstalls() throws Exception {
        // The config's android version is raised to "1.2.0", which this test expects the splash to
        // treat as newer than the installed app.
        backend.server.config().getAsJsonObject("version").getAsJsonObject("android").addProperty("number", "1.2.0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        press(dialogSaying(splash.getString(R.string.update_message)), DialogInterface.BUTTON_POSITIVE);

        // next checks that the started screen is DownloadUpdateActivity and builds it from that
        // intent.
        DownloadUpdateActivity download = next(splash, DownloadUpdateActivity.class);
        TextView status = download.findViewById(R.id.tv_download_update_status);
        String done = download.getString(R.string.download_update_done);
        // Polls the status text until it reads download_update_done; the assertEquals below fails
        // if the wait ran out first.
        StandInBackend.waitUntil(() -> done.contentEquals(status.getText()));
        assertEquals(done, status.getText().toString());
        // The package is expected under the app's external downloads directory as update.apk,
        // holding exactly the bytes the server sent.
        File apk = new File(download.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        assertEquals("stand-in update package", new String(Files.readAllBytes(apk.toPath()), UTF_8));

        click(download.findViewById(R.id.btn_download_update_action));
        // The install intent carries the package-archive MIME type and a content URI under the
        // app's provider authority, not a file URI.
        Intent install = nextIntent(download);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://jp.zensanor.videochat.provider/downloads/update.apk", install.getData().toString());
    }

    @Test
    public void startPageLeadsToTheTermsWithATokenToLoginAndToRegister() throws Exception {
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();

        start.findViewById(R.id.txt_term_of_service).performClick();
        WebviewActivity terms = next(start, WebviewActivity.class);
        WebView web = terms.findViewById(R.id.wv_content);
        StandInBackend.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        // The terms URL must carry token and secret query values made of word characters; the "?"
        // is escaped, but the unescaped dots match any character.
        assertTrue(url, url.matches("http://app-service.example/webview/member/guide/terms\\?token=\\w+&secret=\\w+"));

        start.findViewById(R.id.btn_login).performClick();
        // getNextStartedActivity removes the intent it returns, so the register check below sees
        // only the intent from the second tap.
        assertNextIs(LoginActivity.class, start);
        start.findViewById(R.id.discard).performClick();
        assertNextIs(RegisterActivity.class, start);
    }

    @Test
    public void loginWithMailAndPasswordSavesTheMemberAndOpensMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_email)).setText("member2@mail.example");
        ((EditText) login.findViewById(R.id.edt_password)).setText("pass5678");

        login.findViewById(R.id.btn_login).performClick();

        assertNextIs(MainActivity.class, login);
        MemberInformation saved = SettingManager.getInstance(login).getMemberInformation();
        // The saved id is the mail address that was typed, not a member number; the 500 points
        // come from the server's reply for this member.
        assertEquals("member2@mail.example", saved.getId());
        assertEquals("pass5678", saved.getPass());
        assertEquals(500, saved.getPoint());
        // Define.LOGOUT_TYPE is a static value, and this login path leaves it at 1.
        assertEquals(1, Define.LOGOUT_TYPE);
    }

    @Test
    public void registerWithARandomNameCreatesAMemberThatCanLogInAgain() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText name = register.findViewById(R.id.edt_name);
        // Each wait round taps again, so a tap made before the random name can be produced is
        // simply repeated until the field fills.
        StandInBackend.waitUntil(() -> {
            register.findViewById(R.id.tv_random_name).performClick();
            return name.length() > 0;
        });
        String made = name.getText().toString();
        // The name must be one of four adjectives followed by one of four animals, sixteen names
        // in all.
        assertTrue(made, made.matches("(元気な|静かな|眠い|陽気な)(くま|ねこ|たぬき|うさぎ)"));

        register.findViewById(R.id.btn_register).performClick();

        assertNextIs(MainActivity.class, register);
        MemberInformation saved = SettingManager.getInstance(register).getMemberInformation();
        assertEquals(made, saved.getName());
        assertFalse(SettingManager.getInstance(register).isNameSet());
        // A fresh splash signs the saved member in again and reaches MainActivity, which shows the
        // server accepts the new member's credentials.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNextIs(MainActivity.class, splash);
    }

    @Test
    public void reissuePasswordFromLoginShowsThatItWasSent() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_re_issue_password).performClick();
        ResetPassActivity reset = next(login, ResetPassActivity.class);
        ((EditText) reset.findViewById(R.id.edt_email)).setText("member2@mail.example");

        reset.findViewById(R.id.btn_resetpass).performClick();

        // dialogSaying asserts on its own, so no further check is needed.
        dialogSaying(reset.getString(R.string.str_send_pwd_to_email));
    }

    @Test
    public void maintenanceInTheConfigBlocksTheAppBehindMaintainActivity() throws Exception {
        backend.server.config().addProperty("isMaintenance", true);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        MaintainActivity maintain = next(splash, MaintainActivity.class);
        // The splash finishes itself once it sends the user to maintenance.
        assertTrue(splash.isFinishing());
        AlertDialog notice = dialogSaying(maintain.getString(R.string.dialog_maintain_message));
        // Back is swallowed: the maintenance screen keeps running.
        maintain.onBackPressed();
        assertFalse(maintain.isFinishing());
        press(notice, DialogInterface.BUTTON_POSITIVE);
        // OK starts a home-category intent, leaving the app for the launcher, while the notice
        // stays showing, so the user cannot get past it.
        assertTrue(shadowOf(maintain).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(notice.isShowing());
    }
}
