/*
 * Checks the inquiry forms' validation under Robolectric, with the seed member stored before each
 * test. An empty message on either the new or the reply form starts nothing and shows NoticeDialog
 * with the not-entered text. A message of blanks gets past the form to the confirm screen, but
 * sending it finishes that screen without opening the success screen.
 */
package jp.zensanor.videochat.activity.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;

/** The inquiry forms' checks: an empty message stays on the form; a message the server refuses shows no success screen. */
@RunWith(RobolectricTestRunner.class)
public class InquiryFormChecksTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    @Before
    public void storedMember() {
        // Runs before each test, so every form opens with the seed member already stored.
        StandInBackend.storeSeedMember();
    }

    @Test
    public void anEmptyMessageIsRefusedOnTheNewAndTheReplyForm() {
        assertRefusesEmptyMessage(Robolectric.buildActivity(SendInquiryActivity.class).setup().get());
        // ReplyInquiryActivity is built with an inquiry_id extra, here "1", as the detail screen's
        // reply button would send it.
        Intent reply = new Intent(RuntimeEnvironment.getApplication(), ReplyInquiryActivity.class).putExtra("inquiry_id", "1");
        assertRefusesEmptyMessage(Robolectric.buildActivity(ReplyInquiryActivity.class, reply).setup().get());
    }

    @Test
    public void aBlankMessageRefusedByTheServerOpensNoSuccessScreen() throws Exception {
        SendInquiryActivity form = Robolectric.buildActivity(SendInquiryActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_inquiry_message)).setText("   ");
        StandInBackend.click(form.findViewById(R.id.btn_check));
        ConfirmSendInquiryActivity confirm = StandInBackend.next(form, ConfirmSendInquiryActivity.class);
        // With no radio button touched, the answer row shows inquiry_required; InquiryJobsTest's
        // rb_no_require gives inquiry_not_required instead.
        assertEquals(confirm.getString(R.string.inquiry_required),
                ((TextView) confirm.findViewById(R.id.tv_confirm_answear_value)).getText().toString());

        StandInBackend.click(confirm.findViewById(R.id.tv_send));
        // Finishing without any started activity shows that the refused send ended on the confirm
        // screen itself.
        StandInBackend.waitUntil(confirm::isFinishing);
        assertTrue(confirm.isFinishing());
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    private static void assertRefusesEmptyMessage(AppCompatActivity form) {
        StandInBackend.click(form.findViewById(R.id.btn_check));
        assertNull(shadowOf(form).getNextStartedActivity());
        DialogFragment notice = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("NoticeDialog");
        // The dialog's text is read from its arguments under "message", so this check does not
        // need the dialog's view.
        assertEquals(form.getString(R.string.inquiry_not_entered), notice.getArguments().getString("message"));
    }
}
