/*
 * Robolectric tests of the push messaging service. Before each test, a seed member is stored and
 * the running task's top activity is a launcher component outside the app. push builds a data map
 * from alternating keys and values and hands it to a newly set-up service. tapTarget waits for a
 * notification, requires exactly one and returns the last intent saved in its content
 * PendingIntent. The tests cover token registration, message, login, search and notice pushes, and
 * a message push after its thread was left. They also cover a marketing push with no member and
 * the in-app popup shown while the main screen runs.
 */
package jp.zensanor.videochat.http.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.activity.MessageDetailActivity;
import jp.zensanor.videochat.activity.PerformerProfileActivity;
import jp.zensanor.videochat.activity.activity_search.SearchResultActivity;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.Performer;
import jp.zensanor.videochat.model.search.SearchHistory;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager records every posted notification, which tapTarget and the popup
     * test read.
     */
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void storedMemberAndHomeOnTop() {
        // A stored member is needed for token registration and member-based pushes; the marketing
        // test removes it again.
        StandInBackend.storeSeedMember();
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        // The names are arbitrary: all that matters is that the top activity belongs to no screen
        // of the app.
        home.topActivity = new ComponentName("launcher", "launcher.Home");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(home));
    }

    private void push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments must come as key, value pairs; an odd count reads past the array's end on the
        // last key.
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        // Each push gets a freshly set-up service, so no service instance is shared between
        // pushes.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    /** The intent that a tap on the only posted notification opens. */
    private Intent tapTarget() throws Exception {
        StandInBackend.waitUntil(() -> shadowOf(notifications).size() > 0);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        // A PendingIntent can hold a stack of intents. The last one is the screen a tap shows, and
        // the earlier ones sit behind it.
        Intent[] intents = shadowOf(posted.get(0).contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    @Test
    public void newTokenIsRegisteredForTheStoredMember() throws Exception {
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-42");

        // The token is stored on the device at once, and it reaches the server for member 10000001
        // asynchronously, hence the wait.
        assertEquals("token-42", SettingManager.getInstance(app).getFireBaseIIDToken());
        StandInBackend.waitUntil(() -> "token-42".equals(backend.server.pushToken("10000001")));
        assertEquals("token-42", backend.server.pushToken("10000001"));
    }

    @Test
    public void messagePushInTheBackgroundNotifiesOpensTheChatAndRaisesTheUnreadCount() throws Exception {
        // A type "2" push for performer 1001 with entry "al".
        push("type", "2", "code", "1001", "entry", "al", "title", "ゆきさんからメッセージが届きました", "message", "こんばんは");

        Intent tap = tapTarget();
        assertEquals("jp.zensanor.videochat.CHAT", tap.getAction());
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1001, tap.getIntExtra("performer_code", 0));
        assertEquals("ゆき", tap.getStringExtra("performer_name"));
        // The unread count in the stored member information rises from 0 to 1.
        assertEquals(1, SettingManager.getInstance(app).getMemberInformation().getMessageUnreadCount());
    }

    @Test
    public void eachPushTypeOpensItsScreen() throws Exception {
        push("type", "0", "code", "1003", "entry", "cp", "title", "あやこさんがログインしました", "message", "今すぐ会えます");
        Intent profile = tapTarget();
        assertEquals(PerformerProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("あやこ", ((Performer) profile.getParcelableExtra("performer")).getPrimaryName());
        // Every notification is cancelled between pushes, because tapTarget requires exactly one.
        notifications.cancelAll();

        // The search must exist on the server before a push refers to its id.
        int searchId = storedSearchId();
        push("type", "0", "code", "1001", "searchId", String.valueOf(searchId), "title", "新着", "message", "条件に合う出演者がいます",
                "images", "[\"a.png\",\"b.png\",\"c.png\"]");
        Intent result = tapTarget();
        assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("jp.zensanor.videochat.SEARCH_FROM_NOTIFICATION", result.getAction());
        assertEquals("夜の検索", ((SearchHistory) result.getParcelableExtra("search_history")).getName());
        notifications.cancelAll();

        // A type "3" push carries no code or entry.
        push("type", "3", "title", "お知らせ", "message", "新しい出演者");
        assertEquals("jp.zensanor.videochat.OPEN_HOME", tapTarget().getAction());
    }

    /** Stores the member's search "夜の検索" on the stand-in backend and gives its id. */
    private static int storedSearchId() throws Exception {
        SearchHistory search = new SearchHistory();
        search.setName("夜の検索");
        search.setUserId("10000001");
        search.setPass("pass1234");
        ApiInterface api = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
        // Both calls run synchronously. The stored search is read back at index 0, which assumes
        // the member has no other stored search.
        api.storeSearchHistory(search).execute();
        return api.getSearchHistories("10000001", "pass1234").execute().body().getSearchHistories().get(0).getSearchId();
    }

    /** A search push that carries no images is still shown and opens the search result. */
    @Test
    public void searchPushWithoutImagesStillNotifiesAndOpensTheSearchResult() throws Exception {
        int searchId = storedSearchId();

        push("type", "0", "code", "1001", "searchId", String.valueOf(searchId), "title", "新着", "message", "条件に合う出演者がいます");

        Intent result = tapTarget();
        assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("jp.zensanor.videochat.SEARCH_FROM_NOTIFICATION", result.getAction());
    }

    /** A message push is notified once the performer's thread has been left, though it is still the task's top. */
    @Test
    public void messagePushIsNotifiedAfterThePerformersThreadWasLeft() throws Exception {
        Intent thread = new Intent(app, MessageDetailActivity.class)
                .putExtra("performer_code", 1001).putExtra("entry", "al");
        ActivityController<MessageDetailActivity> detail =
                Robolectric.buildActivity(MessageDetailActivity.class, thread).setup();
        // The thread screen is paused and stopped but not destroyed, while the task info still
        // names it as the top activity.
        detail.pause().stop();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MessageDetailActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        try {
            push("type", "2", "code", "1001", "entry", "al", "title", "ゆきさんからメッセージが届きました", "message", "こんばんは");

            assertEquals(1001, tapTarget().getIntExtra("performer_code", 0));
        } finally {
            // Destroyed in finally so the activity does not outlive the test even when an
            // assertion fails.
            detail.destroy();
        }
    }

    @Test
    public void marketingPushShowsItsPictureAndOpensItsDeepLinkEvenWithoutAMember() throws Exception {
        // Clears the stored member so the push arrives with no member at all.
        SettingManager.getInstance(app).clearStoredData();

        push("rpr_title", "キャンペーン", "rpr_body", "本日限定", "rpr_url", "zensanor://missions",
                "rpr_picture", "{\"url\": \"" + System.getProperty("videochat.api.base") + "images/campaign.png\"}");

        Intent tap = tapTarget();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("zensanor://missions", tap.getDataString());
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // A big picture on the notification shows that the image was downloaded and attached.
        assertNotNull(shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getBigPicture());
    }

    @Test
    public void messagePushInTheForegroundShowsTheInAppPopupInstead() throws Exception {
        MainActivity main = backend.startMain();
        LinearLayout popup = main.findViewById(R.id.line_popup);

        // This push has the same data as the background message test.
        push("type", "2", "code", "1001", "entry", "al", "title", "ゆきさんからメッセージが届きました", "message", "こんばんは");

        StandInBackend.waitUntil(() -> popup.getChildCount() > 0);
        assertEquals("ゆき 24歳", ((TextView) popup.findViewById(R.id.tv_popup_title)).getText().toString());
        // With the main screen running, no system notification is posted; the popup row is shown
        // instead.
        assertEquals(0, shadowOf(notifications).size());
        popup.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("jp.zensanor.videochat.NOTIFICATION", open.getAction());
        // The popup's intent carries type 2, the same type as the push.
        assertEquals(2, open.getIntExtra("intent_type", 0));
    }
}
