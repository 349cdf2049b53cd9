package jp.zensanor.videochat.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.manager.SettingManager;

/**
 * The way the program reaches its main tabs: the seed's stored member, SplashScreen, then MainActivity, which is
 * destroyed after the test so that its singletons and event subscribers do not outlive it.
 */
public class MainFromSplash extends ExternalResource {
    private ActivityController<MainActivity> main;

    public MainActivity start() throws Exception {
        SettingManager.getInstance(RuntimeEnvironment.getApplication())
                .save(new MemberInformation("10000001", "pass1234", "10000001@elephant-live.jp", "name"));
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashScreen.class).setup().get());
        StandInBackend.waitUntil(() -> splash.peekNextStartedActivity() != null);
        Intent next = splash.getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        return main.get();
    }

    @Override
    protected void after() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }
}
