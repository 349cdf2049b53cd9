package jp.zensanor.videochat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.manager.InAppBillingManager;

/**
 * The live preview and the video call, from a performer's profile opened by a
 * deep link into Main, against the stand-in backend and its chat socket server.
 */
@RunWith(RobolectricTestRunner.class)
public class PeepAndVideoCallTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    /** Splash (config and member), Main, then the profile the link zensanor://link opens. */
    static ActivityController<PerformerProfileActivity> openProfile(StandInBackend backend, int code, String entry)
            throws Exception {
        MainActivity main = backend.startMain();
        // The link is only delivered once the billing manager holds its product list.
        StandInBackend.waitUntil(() -> InAppBillingManager.getInstance().getProductList() != null);
        backend.deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("zensanor://link?id=" + code + "&entry=" + entry)));
        Intent next;
        // Started activities other than the profile are taken off the queue and skipped until the
        // profile's intent comes up.
        while (!(next = shadowOf(main).getNextStartedActivity()).getComponent().getClassName()
                .equals(PerformerProfileActivity.class.getName())) {
        }
        ActivityController<PerformerProfileActivity> profile = Robolectric.buildActivity(PerformerProfileActivity.class, next).setup();
        TextView name = profile.get().findViewById(R.id.tv_performer_name);
        // The name only gains its age suffix once the performer's data has loaded, so this marks
        // the profile as ready.
        StandInBackend.waitUntil(() -> name.getText().toString().contains("歳"));
        return profile;
    }

    /** The call the profile's call button starts. */
    static ActivityController<VideoCallActivity> call(PerformerProfileActivity profile) throws Exception {
        profile.findViewById(R.id.rl_call_video).performClick();
        Intent intent;
        // Skips any other started activity until the one for the call.
        while (!(intent = shadowOf(profile).getNextStartedActivity()).getComponent().getClassName()
                .equals(VideoCallActivity.class.getName())) {
        }
        ActivityController<VideoCallActivity> call = Robolectric.buildActivity(VideoCallActivity.class, intent).setup();
        TextView point = call.get().findViewById(R.id.tv_point);
        // An empty point label means the call screen has not yet loaded the member's balance.
        StandInBackend.waitUntil(() -> point.getText().length() > 0);
        return call;
    }

    /**
     * Concatenates the text of every TextView below the view, depth first, each followed by "|"; a
     * TextView is not searched further, and a plain view gives "".
     */
    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString() + "|";
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                b.append(texts(((ViewGroup) view).getChildAt(i)));
        return b.toString();
    }

    /** Taps the profile's peep button and waits for the stream to take the photo's place; returns the photo. */
    static View peep(PerformerProfileActivity profile) throws Exception {
        // Taken before the tap: the first page of the photo pager, found by its tag, holds the
        // photo that the stream replaces.
        View image = profile.findViewById(R.id.vp_performer_images).findViewWithTag("Image0").findViewById(R.id.qiv_image);
        profile.findViewById(R.id.rl_peep_video).performClick();
        StandInBackend.waitUntil(() -> {
            // Each check advances the main looper by 500 ms of virtual time, so delayed steps of
            // the player can run before the photo's visibility is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return image.getVisibility() == View.GONE;
        });
        return image;
    }

    @Test
    public void peepPlaysThePerformersStream() throws Exception {
        View image = peep(openProfile(backend, 1001, "al").get());

        assertEquals(View.GONE, image.getVisibility());
    }

    @Test
    public void peepTappedAgainWhilePlayingPlaysTheStreamAgain() throws Exception {
        PerformerProfileActivity profile = openProfile(backend, 1001, "al").get();
        peep(profile);

        // A second tap while the stream plays must hide the photo again; peep waits for that too.
        View image = peep(profile);

        assertEquals(View.GONE, image.getVisibility());
    }

    @Test
    public void callPlaysTheStreamAndAGiftTakesPointsAndShowsInTheChatLogAndFeed() throws Exception {
        ActivityController<VideoCallActivity> controller = call(openProfile(backend, 1001, "al").get());
        VideoCallActivity call = controller.get();
        View video = call.findViewById(R.id.remote_video_view);
        StandInBackend.waitUntil(() -> video.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, video.getVisibility());
        TextView point = call.findViewById(R.id.tv_point);
        // The member starts with 1000 points, shown as "1,000pts".
        assertEquals("1,000pts", point.getText().toString());

        call.findViewById(R.id.btn_gift).performClick();
        StandInBackend.waitUntil(() -> call.findViewById(R.id.btn_gift_send) != null);
        RecyclerView gifts = (RecyclerView) ((ViewGroup) call.findViewById(R.id.gift_viewpager)).getChildAt(0);
        // The gift at index 1 costs 100 points, so sending it takes 1000 down to 900.
        gifts.getChildAt(1).performClick();
        call.findViewById(R.id.btn_gift_send).performClick();
        StandInBackend.waitUntil(() -> point.getText().toString().equals("900pts"));

        RecyclerView log = call.findViewById(R.id.chat_list);
        StandInBackend.waitUntil(() -> log.getAdapter().getItemCount() == 1);
        assertEquals("900pts", point.getText().toString());
        // texts joins every label of the chat log, so the gift line is found whatever row layout
        // holds it.
        assertTrue(texts(log).contains("100ptのギフトを贈りました"));
        assertEquals(1, ((RecyclerView) call.findViewById(R.id.notify_gift_list)).getAdapter().getItemCount());

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the call hides the remote video; the looper is idled first so posted work
        // runs.
        assertEquals(View.INVISIBLE, video.getVisibility());
    }

    @Test
    public void cardPurchaseInACallIsAnsweredUnpaid() throws Exception {
        PerformerProfileActivity profile = openProfile(backend, 1001, "al").get();
        // One-click payment is switched on after the profile opens and before the call starts, so
        // the call screen offers card purchase.
        VideoCallRulesTest.enableOneClickPayment();
        VideoCallActivity call = call(profile).get();

        call.findViewById(R.id.add_point_layout).performClick();
        StandInBackend.waitUntil(() -> call.findViewById(R.id.purchase_list) != null);
        RecyclerView options = call.findViewById(R.id.purchase_list);
        assertEquals(4, options.getChildCount());
        assertEquals(View.VISIBLE, call.findViewById(R.id.purchase_point_container).getVisibility());
        // Picks the third of the four purchase options; the backend answers unpaid.
        options.getChildAt(2).performClick();
        StandInBackend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("カード決済が完了しませんでした", ShadowToast.getTextOfLatestToast());
        // Points stay at 1,000 and the purchase panel stays open after the failed payment.
        assertEquals("1,000pts", ((TextView) call.findViewById(R.id.tv_point)).getText().toString());
        assertEquals(View.VISIBLE, call.findViewById(R.id.purchase_point_container).getVisibility());
    }

    @Test
    public void favouriteFromACallReachesTheProfile() throws Exception {
        PerformerProfileActivity profile = openProfile(backend, 1002, "al").get();
        ActivityController<VideoCallActivity> call = call(profile);

        call.get().findViewById(R.id.iv_favorite).performClick();
        // The favourite icon goes to full opacity once the server has stored the favourite.
        StandInBackend.waitUntil(() -> call.get().findViewById(R.id.iv_favorite).getAlpha() == 1f);
        call.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // Ending the call hands the change back, so the profile's own favourite button shows as
        // selected.
        assertTrue(profile.findViewById(R.id.iv_favorite).isSelected());
    }
}
