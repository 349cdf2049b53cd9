package jp.zensanor.videochat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.activity.PerformerProfileActivity;
import jp.zensanor.videochat.activity.SplashScreen;
import jp.zensanor.videochat.manager.InAppBillingManager;
import jp.zensanor.videochat.stub.server.StubServer;

/**
 * Starts a fresh stand-in backend from stubs/server for each test, on one local port for the whole
 * run (the app keeps its API client), and points the app at it.
 */
public class StandInBackend extends ExternalResource {
    private static int port;
    public StubServer server;

    @Override
    protected void before() throws IOException {
        if (port == 0) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
        }
        server = new StubServer();
        server.start(port);
        System.setProperty("videochat.api.base", "http://127.0.0.1:" + port + "/");
    }

    @Override
    protected void after() {
        // What the program's process would drop with it: the main screen's store listener and the
        // screens' "active" flags, which outlive a test that leaves its activities open.
        InAppBillingManager.getInstance().onActivityDestroy();
        MainActivity.active = false;
        PerformerProfileActivity.active = false;
        server.stop();
        System.clearProperty("videochat.api.base");
    }

    /** Runs the main looper until the condition holds, the network replies coming in meanwhile. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher activity, as the program starts, and returns the intent of the screen it opens. */
    public static Intent nextScreenFromSplash() throws Exception {
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashScreen.class).setup().get());
        waitUntil(() -> splash.peekNextStartedActivity() != null);
        return splash.getNextStartedActivity();
    }
}
