/*
 * Walks the member's inquiry screens under Robolectric: the list, the detail thread, and the new
 * and reply forms with their confirm and success screens. openInquiryList reaches the list from
 * the main screen's menu tab. Extra inquiries are seeded through the app's own ApiInterface. After
 * a send, the detail screen is rebuilt from its original intent so the thread is fetched again and
 * the message count shows whether a reply was added once.
 */
package jp.zensanor.videochat.activity.inquiry;

import static jp.zensanor.videochat.StandInBackend.assertNextIs;
import static jp.zensanor.videochat.StandInBackend.click;
import static jp.zensanor.videochat.StandInBackend.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.OkHttpClient;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;

/** The member's inquiries, reached from the menu tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class InquiryJobsTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    @Test
    public void listPagesThroughInquiriesAndOpensOne() throws Exception {
        ApiInterface api = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
        // Posts eleven inquiries as the seed member, each with the literal arguments 3 and 1.
        for (int i = 1; i <= 11; i++) api.getContactSendResponse("10000001", "pass1234", 3, "質問" + i, 1).execute();

        InquiryListActivity list = openInquiryList();
        RecyclerView rows = list.findViewById(R.id.recy_contact_list);
        // The first page holds at least 10 rows, and scrolling to row 9 brings the next page. The
        // total of 12 is the 11 seeded inquiries plus the member's one existing inquiry.
        StandInBackend.waitUntil(() -> rows.getAdapter().getItemCount() >= 10);
        rows.scrollToPosition(9);
        StandInBackend.waitUntil(() -> rows.getAdapter().getItemCount() == 12);
        assertEquals(12, rows.getAdapter().getItemCount());

        rows.scrollToPosition(0);
        StandInBackend.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // Row 0 holds the newest inquiry, so its thread opens with "質問11".
        click(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(InquiryDetailActivity.class.getName(), detail.getComponent().getClassName());
        // getNextStartedActivity has already taken the intent off the queue, so the detail screen
        // is built from it by hand.
        InquiryDetailActivity screen = Robolectric.buildActivity(InquiryDetailActivity.class, detail).setup().get();
        assertEquals("質問11", messageTexts(screen, 1));
    }

    @Test
    public void sendsANewInquiryAndFindsItInTheList() throws Exception {
        InquiryListActivity list = openInquiryList();
        click(list.findViewById(R.id.btn_new_request));
        SendInquiryActivity form = next(list, SendInquiryActivity.class);
        // The subject dialog's item at position 3 is the one the confirm screen must show as
        // "決済について".
        click(form.findViewById(R.id.tv_question));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        ((EditText) form.findViewById(R.id.et_inquiry_message)).setText("支払い方法を教えてください");
        form.findViewById(R.id.rb_no_require).performClick();
        click(form.findViewById(R.id.btn_check));

        ConfirmSendInquiryActivity confirm = next(form, ConfirmSendInquiryActivity.class);
        assertEquals("決済について", ((TextView) confirm.findViewById(R.id.tv_confirm_request_value)).getText().toString());
        assertEquals(confirm.getString(R.string.inquiry_not_required),
                ((TextView) confirm.findViewById(R.id.tv_confirm_answear_value)).getText().toString());
        click(confirm.findViewById(R.id.tv_send));
        SendInquirySuccessActivity success = next(confirm, SendInquirySuccessActivity.class);

        click(success.findViewById(R.id.btn_back_to_list_inquiry));
        InquiryListActivity again = next(success, InquiryListActivity.class);
        RecyclerView rows = again.findViewById(R.id.recy_contact_list);
        // Two rows are the existing inquiry plus the new one, and the new one is listed first.
        StandInBackend.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("支払い方法を教えてください",
                ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void readsAnInquiryAndRepliesToIt() throws Exception {
        InquiryDetailActivity detail = openFirstInquiry();
        Intent toDetail = detail.getIntent();
        RecyclerView thread = detail.findViewById(R.id.recy_contact_detail);
        // The existing thread holds two messages; the second one is the answer text checked here.
        StandInBackend.waitUntil(() -> thread.getAdapter().getItemCount() == 2);
        assertEquals("ポイントの有効期限は最終購入日から180日です。", messageTexts(detail, 2));

        ConfirmReplyInquiryActivity confirm = confirmReply(detail, "ありがとうございます");
        click(confirm.findViewById(R.id.tv_send));
        assertNextIs(SendInquirySuccessActivity.class, confirm);

        // Rebuilding from the saved intent makes the detail fetch its thread again, which must now
        // include the reply.
        InquiryDetailActivity reread = Robolectric.buildActivity(InquiryDetailActivity.class, toDetail).setup().get();
        RecyclerView after = reread.findViewById(R.id.recy_contact_detail);
        StandInBackend.waitUntil(() -> after.getAdapter().getItemCount() == 3);
        assertEquals("ありがとうございます", messageTexts(reread, 3));
    }

    /** A second send before the first reply has come in posts the reply only once. */
    @Test
    public void aDoubleSendPostsTheReplyOnce() throws Exception {
        InquiryDetailActivity detail = openFirstInquiry();
        Intent toDetail = detail.getIntent();
        ConfirmReplyInquiryActivity confirm = confirmReply(detail, "ありがとうございます");
        // Calling senInquiry twice directly, without the button, starts the second send before the
        // first response arrives.
        confirm.senInquiry();
        confirm.senInquiry();
        // Every reply in, and its callback run: the app's shared client has no call left.
        OkHttpClient http = (OkHttpClient) ApiClientManager.getNewApiClientManager().callFactory();
        // The screen must have finished, and the client's dispatcher must have no call running or
        // queued.
        StandInBackend.waitUntil(() -> confirm.isFinishing() && http.dispatcher().runningCallsCount() + http.dispatcher().queuedCallsCount() == 0);

        InquiryDetailActivity reread = Robolectric.buildActivity(InquiryDetailActivity.class, toDetail).setup().get();
        RecyclerView after = reread.findViewById(R.id.recy_contact_detail);
        // Waiting for at least 3 and then asserting exactly 3 means a duplicate reply fetched in
        // the same list gives 4 and fails the test.
        StandInBackend.waitUntil(() -> after.getAdapter().getItemCount() >= 3);
        assertEquals(3, after.getAdapter().getItemCount());
    }

    /** The list's only inquiry, opened from its row. */
    private InquiryDetailActivity openFirstInquiry() throws Exception {
        InquiryListActivity list = openInquiryList();
        RecyclerView rows = list.findViewById(R.id.recy_contact_list);
        StandInBackend.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        click(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item));
        return next(list, InquiryDetailActivity.class);
    }

    /** A reply written from the detail's reply button, up to its confirmation screen. */
    private ConfirmReplyInquiryActivity confirmReply(InquiryDetailActivity detail, String message) throws Exception {
        click(detail.findViewById(R.id.btn_send_back));
        ReplyInquiryActivity reply = next(detail, ReplyInquiryActivity.class);
        ((EditText) reply.findViewById(R.id.et_inquiry_message)).setText(message);
        click(reply.findViewById(R.id.btn_check));
        return next(reply, ConfirmReplyInquiryActivity.class);
    }

    /** The stored member's way in: SplashScreen, MainActivity, the menu tab, its inquiry item (position 9). */
    private InquiryListActivity openInquiryList() throws Exception {
        MainActivity main = backend.startMain();
        click(main.findViewById(R.id.rl_menu));
        RecyclerView menu = main.findViewById(R.id.recycle_menu);
        // The test expects the inquiry item at position 9 of the menu list.
        StandInBackend.waitUntil(() -> menu.findViewHolderForAdapterPosition(9) != null);
        click(menu.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.rl_item_menu));
        return next(main, InquiryListActivity.class);
    }

    /** The text of the thread's n-th message (1-based) on the detail screen. */
    private static String messageTexts(InquiryDetailActivity screen, int n) throws Exception {
        RecyclerView thread = screen.findViewById(R.id.recy_contact_detail);
        StandInBackend.waitUntil(() -> thread.getAdapter().getItemCount() >= n);
        // n is 1-based, so the adapter position is n - 1.
        thread.scrollToPosition(n - 1);
        StandInBackend.waitUntil(() -> thread.findViewHolderForAdapterPosition(n - 1) != null);
        View row = thread.findViewHolderForAdapterPosition(n - 1).itemView;
        TextView text = row.findViewById(R.id.tv_inquiry_message);
        // Each row has either tv_inquiry_message or tv_custommer_message, depending on who sent
        // the message; the method reads whichever one the row has.
        return (text != null ? text : (TextView) row.findViewById(R.id.tv_custommer_message)).getText().toString();
    }
}
