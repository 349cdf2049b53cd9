/*
 * Exercises the call and preview rules through helpers from PeepAndVideoCallTest: openProfile
 * opens a performer's profile, call starts VideoCallActivity from it, and peep returns the
 * preview's photo view. The gift tests use sendGift, which opens the gift dialog, taps an item on
 * the first pager page and presses send; sendFirstGift then waits for the points label and closes
 * the dialog. The socket tests stop backend.server and search every shown dialog for the error
 * message. Member settings such as one-click payment are changed through SettingManager before the
 * call screen is built.
 */
package jp.zensanor.videochat.activity;

import static jp.zensanor.videochat.activity.PeepAndVideoCallTest.call;
import static jp.zensanor.videochat.activity.PeepAndVideoCallTest.openProfile;
import static jp.zensanor.videochat.activity.PeepAndVideoCallTest.peep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.manager.SettingManager;

/**
 * The rules the call and the preview rest on: who is offered them, the card gate before the
 * purchase panel, the low points prompt, gifts (the vertical-cast list, a refused one, a repeat
 * in the feed), the free trial's end, and a lost chat socket.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallRulesTest {
    /**
     * JUnit applies this rule around each test, so every test starts from its own backend.
     */
    @Rule
    public StandInBackend backend = new StandInBackend();

    /**
     * Turns on one-click payment in the stored member and saves it back. It must run before the
     * call screen is built; the points test calls it between opening the profile and starting the
     * call. It is package-private so other tests in the package can use it.
     */
    static void enableOneClickPayment() {
        MemberInformation member = SettingManager.getInstance().getMemberInformation();
        member.setOneClickPaymentEnabled(true);
        SettingManager.getInstance().save(member);
    }

    /**
     * gift is the index of an item on the first page of gift_viewpager. The wait for btn_gift_send
     * is needed because the dialog's views exist only after the gift button's click has been
     * handled.
     */
    private static void sendGift(VideoCallActivity call, int gift) throws Exception {
        call.findViewById(R.id.btn_gift).performClick();
        StandInBackend.waitUntil(() -> call.findViewById(R.id.btn_gift_send) != null);
        ((ViewGroup) ((ViewGroup) call.findViewById(R.id.gift_viewpager)).getChildAt(0)).getChildAt(gift).performClick();
        call.findViewById(R.id.btn_gift_send).performClick();
    }

    /**
     * pointsAfter is the exact label text expected after the gift, for example "999pts" after one
     * gift from a balance of 1,000. Closing the dialog lets the next sendGift open it again.
     */
    private static void sendFirstGift(VideoCallActivity call, String pointsAfter) throws Exception {
        sendGift(call, 0);
        TextView point = call.findViewById(R.id.tv_point);
        StandInBackend.waitUntil(() -> point.getText().toString().equals(pointsAfter));
        call.closeGiftDialog();
    }

    /** Stopping the stand-ins also fails the screens' pending requests, whose retry dialogs may show too. */
    private static AlertDialog socketErrorDialog(VideoCallActivity call) {
        // Matches only AlertDialogs that are still showing and whose message equals
        // toast_error_jetty_onerror; returns null when none matches, which is what the callers
        // poll on.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing() && call.getString(R.string.toast_error_jetty_onerror)
                    .equals(shadowOf((AlertDialog) d).getMessage().toString())) return (AlertDialog) d;
        return null;
    }

    @Test
    public void aPerformerInATwoShotIsOfferedNeitherCallNorPeep() throws Exception {
        // The status code is set on performer 1002 before the profile opens, so the profile reads
        // it when it loads.
        backend.server.performer(1002).addProperty("chatStatusCode", 3);
        PerformerProfileActivity profile = openProfile(backend, 1002, "al").get();

        assertEquals(View.GONE, profile.findViewById(R.id.rl_call_video).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.rl_peep_video).getVisibility());
    }

    @Test
    public void withoutOneClickPaymentNeitherPointButtonOpensThePanel() throws Exception {
        VideoCallActivity call = call(openProfile(backend, 1001, "al").get()).get();

        call.findViewById(R.id.add_point_layout).performClick();
        call.findViewById(R.id.btn_point).performClick();
        // Both buttons are clicked first and the looper is then idled, so any work they post has
        // run before the panel is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Not VISIBLE allows either GONE or INVISIBLE; a null purchase_list means the panel's list
        // was never added to the screen.
        assertNotEquals(View.VISIBLE, call.findViewById(R.id.purchase_point_container).getVisibility());
        assertNull(call.findViewById(R.id.purchase_list));
    }

    @Test
    public void pointsBelow1000OpenTheRunOutPanelOnlyAfterTheFirstMinute() throws Exception {
        PerformerProfileActivity profile = openProfile(backend, 1001, "al").get();
        enableOneClickPayment();
        VideoCallActivity call = call(profile).get();

        // The first gift takes 1,000 points down to 999, which is below 1000, but the call is
        // still in its first minute, so no panel title appears.
        sendFirstGift(call, "999pts");
        assertNull(call.findViewById(R.id.tv_purchase_title));

        // Moving timeStartCall back by 61 s makes the call look older than one minute without
        // waiting. The next gift leaves 998 and must open the panel.
        call.timeStartCall -= 61_000;
        sendFirstGift(call, "998pts");
        StandInBackend.waitUntil(() -> call.findViewById(R.id.tv_purchase_title) != null);
        assertEquals("ポイントが少なくなっています", ((TextView) call.findViewById(R.id.tv_purchase_title)).getText().toString());
    }

    @Test
    public void verticalCastGiftIsSentByTappingItsItem() throws Exception {
        VideoCallActivity call = call(openProfile(backend, 1003, "cp").get()).get();

        call.findViewById(R.id.btn_gift).performClick();
        StandInBackend.waitUntil(() -> call.findViewById(R.id.tv_give) != null);
        // On this performer's call, the first pager page is a RecyclerView. Tapping tv_give on
        // item 1 (the second item) sends that gift directly, which takes the points from 1,000 to
        // 900.
        RecyclerView page = (RecyclerView) ((ViewGroup) call.findViewById(R.id.gift_viewpager)).getChildAt(0);
        page.getChildAt(1).findViewById(R.id.tv_give).performClick();
        TextView point = call.findViewById(R.id.tv_point);
        StandInBackend.waitUntil(() -> point.getText().toString().equals("900pts"));

        assertEquals("900pts", point.getText().toString());
    }

    @Test
    public void aRefusedGiftShowsTheErrorAndLeavesPointsAndFeed() throws Exception {
        VideoCallActivity call = call(openProfile(backend, 1001, "al").get()).get();

        // Item 4 is refused. The test waits for a toast, then checks that the points stay at 1,000
        // and that the feed is empty.
        sendGift(call, 4);
        StandInBackend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("ポイントが不足しています", ShadowToast.getTextOfLatestToast());
        assertEquals("1,000pts", ((TextView) call.findViewById(R.id.tv_point)).getText().toString());
        assertEquals(0, ((RecyclerView) call.findViewById(R.id.notify_gift_list)).getAdapter().getItemCount());
    }

    @Test
    public void aRepeatedGiftStaysInTheFeedForTheFullTimeFromTheRepeat() throws Exception {
        VideoCallActivity call = call(openProfile(backend, 1001, "al").get()).get();
        RecyclerView feed = call.findViewById(R.id.notify_gift_list);

        // The first gift is sent at about 0 s and the repeat at about 3 s. The item is still
        // listed at 6 s, 3 s after the repeat, and gone at 9 s, 6 s after the repeat. This shows
        // its display time restarts from the repeat.
        sendFirstGift(call, "999pts");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        sendFirstGift(call, "998pts");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A count of 1 also means the repeat updates the same feed row instead of adding a second
        // one.
        assertEquals(1, feed.getAdapter().getItemCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, feed.getAdapter().getItemCount());
    }

    @Test
    public void aTrialCallEndsAtTheTrialsEndTimeAndShowsItsLogoutImage() throws Exception {
        backend.startMain();
        // The end time is formatted in Tokyo time as yyyy-MM-dd HH:mm:ss, 60 seconds from now, and
        // URL-encoded into the link below.
        String end = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.of("Asia/Tokyo"))
                .format(Instant.now().plusSeconds(60));
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class,
                new Intent().putExtra("WEBVIEW_URL", "https://app-host.example/webview/member/point/mission/start")).setup().get();
        WebView web = page.findViewById(R.id.wv_content);
        // The link is passed straight to the page's WebViewClient, as a tapped link would be.
        // logoutImagePath points at the test server's own port so the image request reaches it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "zensanor://link?id=1001&trial=true&endTime="
                + Uri.encode(end) + "&logoutImagePath=" + Uri.encode("http://127.0.0.1:" + backend.server.port() + "/images/performer/1001.png"));
        PerformerProfileActivity profile = StandInBackend.next(page, PerformerProfileActivity.class);
        // Waits until the profile name shows the age marker, meaning the performer's data has
        // loaded before the call is started.
        StandInBackend.waitUntil(() -> ((TextView) profile.findViewById(R.id.tv_performer_name)).getText().toString().contains("歳"));
        VideoCallActivity call = call(profile).get();
        View video = call.findViewById(R.id.remote_video_view), image = call.findViewById(R.id.iv_trial_logout);
        StandInBackend.waitUntil(() -> video.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, image.getVisibility());

        // Advancing 61 s moves the clock past the 60 s end time, so the trial's end handling runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        assertEquals(View.INVISIBLE, video.getVisibility());
        assertEquals(View.VISIBLE, image.getVisibility());
    }

    @Test
    public void lostChatSocketShowsTheErrorDialogWhoseOkEndsTheCall() throws Exception {
        VideoCallActivity call = call(openProfile(backend, 1001, "al").get()).get();

        // Stopping the server drops the chat socket. Pending requests may also fail and show their
        // own dialogs, which is why socketErrorDialog filters by message.
        backend.server.stop();
        StandInBackend.waitUntil(() -> socketErrorDialog(call) != null);
        socketErrorDialog(call).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(call.isFinishing());
    }

    @Test
    public void lostChatSocketEndsThePreviewAndShowsThePhotoAgain() throws Exception {
        // peep returns the photo view that is hidden while the preview runs; it must become
        // visible again once the socket is lost.
        View image = peep(openProfile(backend, 1001, "al").get());

        backend.server.stop();
        StandInBackend.waitUntil(() -> image.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, image.getVisibility());
    }
}
