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
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.manager.SettingManager;

/**
 * The rules the call and the preview rest on: the card gate before the purchase panel, the low
 * points prompt, the vertical-cast gift list, and a lost chat socket.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallRulesTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    static void enableOneClickPayment() {
        MemberInformation member = SettingManager.getInstance().getMemberInformation();
        member.setOneClickPaymentEnabled(true);
        SettingManager.getInstance().save(member);
    }

    private static void sendFirstGift(VideoCallActivity call, String pointsAfter) throws Exception {
        call.findViewById(R.id.btn_gift).performClick();
        StandInBackend.waitUntil(() -> call.findViewById(R.id.btn_gift_send) != null);
        ((ViewGroup) ((ViewGroup) call.findViewById(R.id.gift_viewpager)).getChildAt(0)).getChildAt(0).performClick();
        call.findViewById(R.id.btn_gift_send).performClick();
        TextView point = call.findViewById(R.id.tv_point);
        StandInBackend.waitUntil(() -> point.getText().toString().equals(pointsAfter));
        call.closeGiftDialog();
    }

    /** Stopping the stand-ins also fails the screens' pending requests, whose retry dialogs may show too. */
    private static AlertDialog socketErrorDialog(VideoCallActivity call) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing() && call.getString(R.string.toast_error_jetty_onerror)
                    .equals(shadowOf((AlertDialog) d).getMessage().toString())) return (AlertDialog) d;
        return null;
    }

    @Test
    public void withoutOneClickPaymentNeitherPointButtonOpensThePanel() throws Exception {
        VideoCallActivity call = call(openProfile(backend, 1001, "al").get()).get();

        call.findViewById(R.id.add_point_layout).performClick();
        call.findViewById(R.id.btn_point).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotEquals(View.VISIBLE, call.findViewById(R.id.purchase_point_container).getVisibility());
        assertNull(call.findViewById(R.id.purchase_list));
    }

    @Test
    public void pointsBelow1000OpenTheRunOutPanelOnlyAfterTheFirstMinute() throws Exception {
        PerformerProfileActivity profile = openProfile(backend, 1001, "al").get();
        enableOneClickPayment();
        VideoCallActivity call = call(profile).get();

        sendFirstGift(call, "999pts");
        assertNull(call.findViewById(R.id.tv_purchase_title));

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
        RecyclerView page = (RecyclerView) ((ViewGroup) call.findViewById(R.id.gift_viewpager)).getChildAt(0);
        page.getChildAt(1).findViewById(R.id.tv_give).performClick();
        TextView point = call.findViewById(R.id.tv_point);
        StandInBackend.waitUntil(() -> point.getText().toString().equals("900pts"));

        assertEquals("900pts", point.getText().toString());
    }

    @Test
    public void lostChatSocketShowsTheErrorDialogWhoseOkEndsTheCall() throws Exception {
        VideoCallActivity call = call(openProfile(backend, 1001, "al").get()).get();

        backend.server.stop();
        StandInBackend.waitUntil(() -> socketErrorDialog(call) != null);
        socketErrorDialog(call).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(call.isFinishing());
    }

    @Test
    public void lostChatSocketEndsThePreviewAndShowsThePhotoAgain() throws Exception {
        View image = peep(openProfile(backend, 1001, "al").get());

        backend.server.stop();
        StandInBackend.waitUntil(() -> image.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, image.getVisibility());
    }
}
