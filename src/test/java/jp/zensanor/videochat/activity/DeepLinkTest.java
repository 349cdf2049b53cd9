/*
 * Checks how MainActivity routes links and custom actions to its ViewPager tabs and other screens.
 * tab() reads the pager's current item. open() hands the running, singleTask main screen a new
 * intent through backend.deliver, which pauses it, delivers the intent and resumes it, then pops
 * the next started intent. A null from open() means the link only switched tabs.
 */
package jp.zensanor.videochat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.model.Performer;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    private MainActivity main;

    private int tab() {
        return ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem();
    }

    /** Hands the running main screen a new intent, as the system does, and returns what it starts. */
    private Intent open(Intent intent) {
        backend.deliver(intent);
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent open(String link) {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    @Test
    public void linkStartsTheAppOnItsTab() throws Exception {
        // The link is passed in the first intent, as a tapped link starts the app; timeline opens
        // tab 3.
        main = backend.startMain("zensanor://timeline");

        assertEquals(3, tab());
    }

    @Test
    public void eachLinkAndActionReachesItsScreen() throws Exception {
        main = backend.startMain();

        assertNull(open("zensanor://app?id=messagelist"));
        assertEquals(1, tab());
        assertNull(open("zensanor://menu"));
        assertEquals(4, tab());
        // An unknown host falls back to tab 0.
        assertNull(open("zensanor://unknown"));
        assertEquals(0, tab());
        assertNull(open("zensanor://app?id=bloglist"));
        // bloglist and timeline both land on tab 3.
        assertEquals(3, tab());

        // The code query value becomes the Performer's code in the "performer" extra.
        Intent profile = open("zensanor://app?id=performer&code=1003");
        assertEquals(PerformerProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(1003, ((Performer) profile.getParcelableExtra("performer")).getCode());
        // A link's id and entry values reach the Performer as well; entry "gg" is checked here.
        Intent linked = open("zensanor://link?id=1006&entry=gg");
        assertEquals("gg", ((Performer) linked.getParcelableExtra("performer")).getEntry());
        assertEquals(FreeTrialActivity.class.getName(), open("zensanor://trial").getComponent().getClassName());
        // The missions link opens a web screen whose URL is passed in the WEBVIEW_URL extra.
        assertEquals("https://live-chat.example/webview/member/point/mission/start",
                open("zensanor://missions").getStringExtra("WEBVIEW_URL"));

        // The CHAT action opens MessageDetailActivity with the performer code passed on, and also
        // moves the pager to tab 1, the same tab the messagelist link reaches.
        Intent chat = open(new Intent("jp.zensanor.videochat.CHAT").putExtra("performer_code", 1001)
                .putExtra("performer_name", "ゆき").putExtra("entry", "al"));
        assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1001, chat.getIntExtra("performer_code", 0));
        assertEquals(1, tab());
        assertNull(open(new Intent("jp.zensanor.videochat.OPEN_HOME")));
        assertEquals(0, tab());
    }
}
