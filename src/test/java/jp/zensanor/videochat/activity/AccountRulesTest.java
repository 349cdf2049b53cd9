/*
 * Checks the failure and limit cases behind the account screens, against StandInBackend with its
 * config edited per test. The offline start is simulated through Robolectric's ConnectivityManager
 * shadow, and the update prompt's one-day quiet period is reached by backdating the stored cancel
 * time. The login and nickname forms are run through table-driven cases, each confirmed by its
 * dialog and closed with OK before the next case. The dialog helpers come from AccountJobsTest.
 */
package jp.zensanor.videochat.activity;

import static jp.zensanor.videochat.StandInBackend.assertNextIs;
import static jp.zensanor.videochat.activity.AccountJobsTest.dialogSaying;
import static jp.zensanor.videochat.activity.AccountJobsTest.press;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.utils.RkSharedPreferencesUtils;

/** The rules the account jobs rest on: the start's error paths, the update prompt, the login and nickname checks. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    /**
     * Edits the live config, so it must run before the splash is built. It returns the android
     * object so that a test can add more fields, such as isForcedUpdate.
     */
    private JsonObject androidVersion() {
        JsonObject android = backend.server.config().getAsJsonObject("version").getAsJsonObject("android");
        android.addProperty("number", "1.2.0");
        return android;
    }

    @Test
    public void offlineStartOffersRetryWhichLoadsTheConfig() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // The online NetworkInfo is kept before clearing, so the retry below can restore it.
        NetworkInfo online = manager.getActiveNetworkInfo();
        connectivity.clearAllNetworks();
        // With no networks and a null active network, the splash sees itself offline and offers a
        // retry.
        connectivity.setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AlertDialog retry = dialogSaying(splash.getString(R.string.can_not_connect_to_server));

        // Restored before pressing retry, so the retry finds a network.
        connectivity.setActiveNetworkInfo(online);
        press(retry, DialogInterface.BUTTON_POSITIVE);

        // No member is stored, so the loaded config leads to the start page.
        assertNextIs(StartPageActivity.class, splash);
    }

    @Test
    public void storedLoginTheServerRefusesGoesToTheStartPage() throws Exception {
        // The seed member's id with a wrong password.
        SettingManager.getInstance(RuntimeEnvironment.getApplication())
                .save(new MemberInformation("10000001", "wrong-pass", null, null));

        assertNextIs(StartPageActivity.class, Robolectric.buildActivity(SplashScreen.class).setup().get());
    }

    @Test
    public void cancelledUpdateStaysQuietForADay() throws Exception {
        androidVersion();
        SplashScreen first = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Cancelling still lets the splash move on to the start page.
        press(dialogSaying(first.getString(R.string.update_message)), DialogInterface.BUTTON_NEGATIVE);
        assertNextIs(StartPageActivity.class, first);

        SplashScreen soon = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNextIs(StartPageActivity.class, soon);
        // assertNextIs has already waited for the start to finish, so a missing UpdateDialog
        // fragment means the prompt was really skipped.
        assertNull(soon.getSupportFragmentManager().findFragmentByTag("UpdateDialog"));

        // Backdates the stored cancel time by 25 hours: 25 * 3,600,000 ms is 90,000,000 ms, past a
        // full day. The time is formatted in the default time zone.
        RkSharedPreferencesUtils.getInstance().saveString("time_cancel_update", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - 25 * 3600_000L)));
        SplashScreen dayLater = Robolectric.buildActivity(SplashScreen.class).setup().get();
        dialogSaying(dayLater.getString(R.string.update_message));
    }

    @Test
    public void forcedUpdateCannotBeCancelled() throws Exception {
        androidVersion().addProperty("isForcedUpdate", true);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        // The negative button may be gone or invisible; either way it is not VISIBLE.
        assertNotEquals(View.VISIBLE, dialogSaying(splash.getString(R.string.update_message))
                .getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void loginFormRefusesEmptyMalformedAndWrongCredentials() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mail = login.findViewById(R.id.edt_email), pass = login.findViewById(R.id.edt_password);
        // Each case gives a mail, a password and the expected message: an empty mail, a mail
        // without an @-domain, then member2's address with a wrong password (pass5678 is the
        // accepted one).
        String[][] cases = {
                {"", "pass5678", login.getString(R.string.email_password_empty_message)},
                {"member2", "pass5678", login.getString(R.string.email_invalid_message)},
                {"member2@mail.example", "pass1234", login.getString(R.string.error_incorrect_email_or_password)}};
        for (String[] c : cases) {
            mail.setText(c[0]);
            pass.setText(c[1]);
            login.findViewById(R.id.btn_login).performClick();
            // OK dismisses each dialog, so it is no longer showing and cannot match the next
            // case's wait.
            press(dialogSaying(c[2]), DialogInterface.BUTTON_POSITIVE);
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        // No screen was started and no member id was stored.
        assertNull(SettingManager.getInstance(login).getID());
    }

    @Test
    public void nicknameMustBeGivenFreeOfProhibitedWordsAndThreeLong() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText name = register.findViewById(R.id.edt_name);
        StandInBackend.waitUntil(() -> {
            register.findViewById(R.id.tv_random_name).performClick();
            return name.length() > 0;
        });
        // A lone space counts as no name at all, 運営スタッフ must hit the prohibited-words check, and
        // "ab" is one character short of three.
        String[][] cases = {
                {" ", register.getString(R.string.fragment_profile_register_str_name_not_entered)},
                {"運営スタッフ", register.getString(R.string.profile_registration_prohibited_words)},
                {"ab", register.getString(R.string.profile_name_format)}};
        for (String[] c : cases) {
            name.setText(c[0]);
            register.findViewById(R.id.btn_register).performClick();
            press(dialogSaying(c[1]), DialogInterface.BUTTON_POSITIVE);
        }
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void reissueForAnUnknownAddressShowsTheServersError() throws Exception {
        ResetPassActivity reset = Robolectric.buildActivity(ResetPassActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.edt_email)).setText("nobody@mail.example");

        reset.findViewById(R.id.btn_resetpass).performClick();

        // The server's own error text is shown as it arrives.
        dialogSaying("登録されていないメールアドレスです");
    }
}
