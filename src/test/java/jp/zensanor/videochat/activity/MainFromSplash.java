package jp.zensanor.videochat.activity;

import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        main = Robolectric.buildActivity(MainActivity.class, StandInBackend.nextScreenFromSplash()).setup();
        return main.get();
    }

    /** A new intent for the running MainActivity (it is singleTask), as a notification or a link delivers it. */
    public void deliver(Intent intent) {
        main.pause().newIntent(intent).resume();
    }

    @Override
    protected void after() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }
}
