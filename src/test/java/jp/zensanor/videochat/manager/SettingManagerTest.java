/*
 * Checks that SettingManager keeps what it is given across a fresh initialize, and that
 * clearStoredData drops the member and config but keeps the Firebase token. It also checks that
 * isEnableCreditCard needs both one-click payment and a config entry for the asked key. Each test
 * saves through getInstance(context), calls initialize again, then reads back through
 * getInstance() without a context.
 */
package jp.zensanor.videochat.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.http.response.ApiIncConfigResponse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        // Robolectric gives each test its own application, so every test initializes
        // SettingManager against a fresh context.
        SettingManager.initialize(context);
    }

    @Test
    public void storedMemberAndConfigSurviveARestart() {
        SettingManager.getInstance(context).save(new MemberInformation("member1", "pass1", "a@mail.example", "name"));
        // The config JSON sets only apkUpdateUrl, so that is the one config field the test can
        // check after the reload.
        SettingManager.getInstance(context).saveConfig(new Gson().fromJson("{\"apkUpdateUrl\":\"u\"}", ApiIncConfigResponse.class));

        // Calling initialize again acts as a restart: the assertions below pass only if the saved
        // member and config are still there.
        SettingManager.initialize(context);

        SettingManager restarted = SettingManager.getInstance();
        assertTrue(restarted.hasMember());
        assertEquals("member1", restarted.getID());
        assertEquals("pass1", restarted.getPassword());
        assertEquals("u", restarted.getConfig().getApkUpdateUrl());
    }

    @Test
    public void logoutKeepsOnlyTheFirebaseToken() {
        SettingManager settings = SettingManager.getInstance(context);
        settings.save(new MemberInformation("member1", "pass1", "a@mail.example", "name"));
        settings.saveFireBaseIIDToken("token");

        settings.clearStoredData();
        // Initializing again after the clear shows that the clear lasts past a restart.
        SettingManager.initialize(context);

        assertFalse(SettingManager.getInstance().hasMember());
        assertNull(SettingManager.getInstance().getConfig());
        assertEquals("token", SettingManager.getInstance().getFireBaseIIDToken());
    }

    @Test
    public void creditCardNeedsOneClickPaymentAndAServedEntry() {
        SettingManager settings = SettingManager.getInstance(context);
        MemberInformation member = new MemberInformation("member1", "pass1", "a@mail.example", "name");
        settings.save(member);
        settings.saveConfig(new Gson().fromJson("{\"al\":{\"webSocketUrl\":\"ws://x\"}}", ApiIncConfigResponse.class));
        // The member is built without one-click payment, so credit card stays off even though the
        // config has an "al" entry.
        assertFalse(settings.isEnableCreditCard("al"));

        member.setOneClickPaymentEnabled(true);
        settings.save(member);
        assertTrue(settings.isEnableCreditCard("al"));
        // "cp" is false because the config JSON has no "cp" entry, even though one-click payment
        // is now on.
        assertFalse(settings.isEnableCreditCard("cp"));
        assertFalse(settings.isEnableCreditCard(null));
    }
}
