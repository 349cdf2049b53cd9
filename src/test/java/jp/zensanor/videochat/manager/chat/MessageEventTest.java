/*
 * Drives the message tab of MainActivity against the test backend and has the server send a
 * message from performer 1003 to member "10000001". It then waits until the first list row shows
 * the new body and the badge shows 2, and checks the row's performer name.
 */
package jp.zensanor.videochat.manager.chat;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.fragment.mail.MailListTest;

@RunWith(RobolectricTestRunner.class)
public class MessageEventTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    @Test
    public void performersMessageReachesTheBadgeAndListOverTheSocket() throws Exception {
        MainActivity main = MailListTest.openMessageTab(backend);
        // The message goes out only after both of the member's sockets are connected, so sending
        // earlier could miss the socket that delivers it.
        StandInBackend.waitUntil(() -> backend.server.messageSockets() == 2); // the member's al and cp sockets

        backend.server.performerSends("10000001", 1003, "また来てね");
        // Delivery over the socket and the UI update happen asynchronously, so the test polls
        // until both the row body and the badge have changed.
        StandInBackend.waitUntil(() -> "また来てね".equals(MailListTest.rowText(main, 0, R.id.message_body))
                && "2".equals(MailListTest.badge(main).getText().toString()));

        assertEquals("あやこ", MailListTest.rowText(main, 0, R.id.performerName));
        assertEquals("2", MailListTest.badge(main).getText().toString());
    }
}
