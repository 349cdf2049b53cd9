package jp.zensanor.videochat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.custom.gallery.activities.GalleryActivity;
import jp.zensanor.videochat.fragment.mail.MailListTest;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    /**
     * Controllers of every thread opened in a test, in opening order, so the after-test hook can
     * run pause, stop and destroy on each.
     */
    private final List<ActivityController<MessageDetailActivity>> opened = new ArrayList<>();

    /** Threads left open would still take message events in later tests. */
    @After
    public void closeThreads() {
        for (ActivityController<MessageDetailActivity> c : opened) c.pause().stop().destroy();
    }

    private MessageDetailActivity open(Intent thread) {
        opened.add(Robolectric.buildActivity(MessageDetailActivity.class, thread).setup());
        // The controller just added is the last one, so this returns the activity built from the
        // given intent.
        return opened.get(opened.size() - 1).get();
    }

    /** Taps the list's thread at position and opens the screen it starts; its first page is waited for. */
    private MessageDetailActivity openThread(int position) throws Exception {
        MainActivity main = MailListTest.openMessageTab(backend);
        MailListTest.row(main, position).performClick();
        Intent thread = shadowOf(main).getNextStartedActivity();
        MessageDetailActivity detail = open(thread);
        // Counts are only checked once the first page has reached the adapter; an empty thread
        // would keep this waiting.
        StandInBackend.waitUntil(() -> messages(detail).getAdapter().getItemCount() > 0);
        return detail;
    }

    private static RecyclerView messages(Activity detail) {
        return detail.findViewById(R.id.rcv_messages);
    }

    private static View message(Activity detail, int position) {
        RecyclerView list = messages(detail);
        // A layout 4000 pixels tall lets the layout manager bind rows far down the list, so
        // findViewByPosition finds the row instead of returning null for one off screen.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String body(Activity detail, int position) {
        return ((TextView) message(detail, position).findViewById(R.id.tv_message_body)).getText().toString();
    }

    @Test
    public void threadIsReadThenTextAndImageAreSentAndAMessageDeleted() throws Exception {
        MessageDetailActivity detail = openThread(1);
        RecyclerView list = messages(detail);

        assertEquals("あやこ 34歳", ((TextView) detail.findViewById(R.id.tv_message_title)).getText().toString());
        // Thread 1 holds two messages, oldest first: the performer's at position 0 and the
        // member's reply at position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("また遊びに来てね", body(detail, 0));
        assertEquals("ありがとう、また行きます", body(detail, 1));

        ((EditText) detail.findViewById(R.id.edt_message)).setText("こんどいつ会える？");
        detail.findViewById(R.id.btn_send_message).performClick();
        StandInBackend.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("こんどいつ会える？", body(detail, 2));

        // Attaching opens GalleryActivity; its answer is played back as a result carrying a file
        // address of a temp file holding the given bytes.
        detail.findViewById(R.id.tv_attach_image).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());
        File image = File.createTempFile("picked", ".png");
        Files.write(image.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGN4+/YtAAVOAqv8nV5FAAAAAElFTkSuQmCC"));
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals("画像あり", ((TextView) detail.findViewById(R.id.tv_attach_image)).getText().toString());
        detail.findViewById(R.id.btn_send_message).performClick();
        StandInBackend.waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, message(detail, 3).findViewById(R.id.iv_message_image).getVisibility());

        // A long press on the bubble of the message sent at position 2 asks for confirmation, and
        // OK deletes it, taking the count from 4 back to 3.
        message(detail, 2).findViewById(R.id.ll_message_bubble).performLongClick();
        StandInBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        StandInBackend.pressOk();
        StandInBackend.waitUntil(() -> list.getAdapter().getItemCount() == 3);

        // The backend holds the thread as now shown: opened again, it shows the same three messages.
        Intent again = detail.getIntent();
        // Reopening with the first intent shows the server's state: 0 and 1 are the old pair, and
        // the image message has moved up to 2.
        MessageDetailActivity reopened = open(again);
        StandInBackend.waitUntil(() -> messages(reopened).getAdapter().getItemCount() == 3);
        assertEquals("ありがとう、また行きます", body(reopened, 1));
        assertEquals(View.VISIBLE, message(reopened, 2).findViewById(R.id.iv_message_image).getVisibility());
    }

    @Test
    public void scrollingToTheTopLoadsTheOlderPageBeforeTheOldestMessageShown() throws Exception {
        // Twelve performer messages against a first page of ten: the screen starts with "message
        // 2" to "message 11", so two older ones are still unloaded.
        for (int i = 0; i < 12; i++) backend.server.performerSends("10000001", 1006, "message " + i);
        MessageDetailActivity detail = openThread(0);
        RecyclerView list = messages(detail);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("message 2", body(detail, 0));

        list.scrollToPosition(9);
        // A fixed 200 pixel height keeps the list shorter than its rows, so the scroll below
        // actually moves the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
        // An offset far larger than the content reaches the top, which starts loading the older
        // page; both older messages are then inserted at positions 0 and 1.
        list.scrollBy(0, -100000);
        StandInBackend.waitUntil(() -> list.getAdapter().getItemCount() == 12);

        assertEquals("message 0", body(detail, 0));
        assertEquals("message 11", body(detail, 11));
    }
}
