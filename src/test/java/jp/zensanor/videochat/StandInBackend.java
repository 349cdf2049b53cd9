package jp.zensanor.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import jp.zensanor.videochat.activity.BaseActivity;
import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.activity.PerformerProfileActivity;
import jp.zensanor.videochat.activity.SplashScreen;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.manager.InAppBillingManager;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.stub.billing.PlayStore;
import jp.zensanor.videochat.stub.billing.PurchaseActivity;
import jp.zensanor.videochat.stub.server.StubServer;

/**
 * Starts a fresh stand-in backend from stubs/server for each test, on one local port for the whole
 * run (the app keeps its API client), and points the app at it. Also the tests' shared steps: the
 * program's way to its main screen, which is destroyed after the test, and the taps and waits.
 */
public class StandInBackend extends ExternalResource {
    private static int port;
    public StubServer server;
    private ActivityController<MainActivity> main;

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
        closeMain();
        // What the program's process would drop with it: the main screen's store listener, the
        // screens' "active" flags and the last tap's time, which outlive a test.
        InAppBillingManager.getInstance().onActivityDestroy();
        MainActivity.active = false;
        PerformerProfileActivity.active = false;
        BaseActivity.lastClickTime = 0;
        // The store stand-in's paid switch, which tests set, and what a paid purchase left owned.
        PlayStore.paid = false;
        for (String purchase : PlayStore.getPurchases())
            PlayStore.consume(new Gson().fromJson(purchase, JsonObject.class).get("purchaseToken").getAsString());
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

    /** The seed's member (10000001), stored as a signed-in member is. */
    public static void storeSeedMember() {
        SettingManager.getInstance(RuntimeEnvironment.getApplication())
                .save(new MemberInformation("10000001", "pass1234", "10000001@elephant-live.jp", "name"));
    }

    /** Starts the launcher activity, as the program starts, and returns the intent of the screen it opens. */
    public static Intent nextScreenFromSplash() throws Exception {
        return nextIntent(Robolectric.buildActivity(SplashScreen.class).setup().get());
    }

    /**
     * The way the program reaches its main tabs: the seed's member stored, SplashScreen, then MainActivity
     * from the intent that SplashScreen starts; destroyed after the test, so that its singletons and event
     * subscribers do not outlive it.
     */
    public MainActivity startMain() throws Exception {
        return startMain(null);
    }

    /** The same, MainActivity started with the given link (null for none), as a tapped link starts the app. */
    public MainActivity startMain(String link) throws Exception {
        storeSeedMember();
        Intent toMain = nextScreenFromSplash();
        if (link != null) toMain.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
        main = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        return main.get();
    }

    /** A new intent for the running MainActivity (it is singleTask), as a notification or a link delivers it. */
    public void deliver(Intent intent) {
        main.pause().newIntent(intent).resume();
    }

    /** Rebuilds the running MainActivity and its fragments, as a rotation does; returns the new one. */
    public MainActivity recreateMain() {
        return main.recreate().get();
    }

    /** Closes the MainActivity that startMain() opened, as the system would; after() does it too. */
    public void closeMain() {
        if (main != null) main.pause().stop().destroy();
        main = null;
    }

    /** The next screen the app starts, once the server's reply has come in. */
    public static Intent nextIntent(Activity from) throws Exception {
        ShadowActivity shadow = shadowOf(from);
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertNotNull("no screen started", next);
        return next;
    }

    /** The store's purchase screen that the app started answers, and the app gets its result; returns the result code. */
    public static int storeAnswers(Activity from) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        Activity store = Robolectric.buildActivity(PurchaseActivity.class, request.intent).create().get();
        int result = shadowOf(store).getResultCode();
        shadowOf(from).receiveResult(request.intent, result, shadowOf(store).getResultIntent());
        return result;
    }

    public static void assertNextIs(Class<?> type, Activity from) throws Exception {
        assertEquals(type.getName(), nextIntent(from).getComponent().getClassName());
    }

    /** The next screen the app starts, which must be of the given type, brought up. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent next = nextIntent(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** A tap, the app's duplicate-tap guard let through; returns whether the view took it. */
    public static boolean clickOnce(View view) {
        BaseActivity.lastClickTime = 0;
        boolean taken = view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    /** A tap that the view must take, the duplicate-tap guard let through. */
    public static void click(View view) {
        assertTrue(clickOnce(view));
    }

    /** Presses OK on the dialog shown last. */
    public static void pressOk() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog shown last, or null when none is showing. */
    public static String latestDialogMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays a list out on a tall screen, so that every row is bound. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }
}
