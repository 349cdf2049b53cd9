/*
 * Tests the profile editors' input checks against StandInBackend. Each editor is built fresh with
 * open, and noticeAfterPressing presses a button and returns the text of the dialog it brings up.
 * The @Before stores a member with password pass1234 and a short message, so every editor starts
 * from known values. memberOnServer then confirms whether the server kept or changed them.
 */
package jp.zensanor.videochat.activity.activity_profile;

import static jp.zensanor.videochat.StandInBackend.latestDialogMessage;
import static jp.zensanor.videochat.activity.ProfileSettingsTest.memberOnServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.manager.SettingManager;

/** The rules the profile editors rest on: the nickname's checks, the unsaved-changes dialog, the password form's checks. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditorRulesTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    /**
     * Runs before each test and saves the member through SettingManager with the application
     * context, so the editors read these values when they start.
     */
    @Before
    public void storeMember() {
        MemberInformation member = new MemberInformation("10000001", "pass1234", "10000001@elephant-live.jp", "テスト会員");
        member.setMailAddress("10000001@elephant-live.jp");
        member.setShortMessage("よろしくお願いします");
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).save(member);
    }

    /**
     * Returns "" for a null dialog or one without an android.R.id.message view, so callers can
     * test isEmpty without null checks.
     */
    private static String message(Dialog dialog) {
        TextView text = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    /** Presses the button and returns the notice that it brings up. */
    private static String noticeAfterPressing(Activity editor, int button) throws Exception {
        // The latest dialog is recorded before the press so the wait ignores a dialog left over
        // from an earlier press. For example, the second nickname check must not return the first
        // check's notice.
        Dialog before = ShadowDialog.getLatestDialog();
        editor.findViewById(button).performClick();
        StandInBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != before && !message(ShadowDialog.getLatestDialog()).isEmpty());
        return latestDialogMessage();
    }

    private static <T extends Activity> T open(Class<T> editor) {
        return Robolectric.buildActivity(editor).setup().get();
    }

    @Test
    public void nicknameWithAProhibitedWordOrUnderThreeCharactersIsRefused() throws Exception {
        ProfileNameUpdaterActivity editor = open(ProfileNameUpdaterActivity.class);
        EditText name = (EditText) editor.findViewById(R.id.edt_name_profile);

        name.setText("運営スタッフ");
        assertEquals("ニックネームに使用できない言葉が含まれています", noticeAfterPressing(editor, R.id.btn_ok));
        // "ab" has two characters, one short of the three-character minimum; the empty name then
        // gets its own separate notice.
        name.setText("ab");
        assertEquals("ニックネームは3文字以上で入力してください", noticeAfterPressing(editor, R.id.btn_ok));
        name.setText("");
        assertEquals("ニックネームを入力してください", noticeAfterPressing(editor, R.id.btn_ok));
        // After three refused attempts, the name on the server is still the one stored in @Before.
        assertEquals("テスト会員", memberOnServer("pass1234").getName());
    }

    @Test
    public void leavingAnEditorWithChangesAsksToSaveOrDiscard() throws Exception {
        ProfileMessageUpdaterActivity unchanged = open(ProfileMessageUpdaterActivity.class);
        // With no changes, going back finishes the editor at once, without a dialog.
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());

        ProfileMessageUpdaterActivity discarded = open(ProfileMessageUpdaterActivity.class);
        ((EditText) discarded.findViewById(R.id.edt_message_profile)).setText("捨てる");
        discarded.onBackPressed();
        StandInBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("変更が保存されていません。保存しますか？", latestDialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandInBackend.waitUntil(discarded::isFinishing);
        assertTrue(discarded.isFinishing());

        ProfileMessageUpdaterActivity saved = open(ProfileMessageUpdaterActivity.class);
        ((EditText) saved.findViewById(R.id.edt_message_profile)).setText("保存する");
        saved.onBackPressed();
        // Waits for an AlertDialog while the editor is still open; the positive button then saves
        // the message both in SettingManager and on the server.
        StandInBackend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !saved.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInBackend.waitUntil(() -> "保存する".equals(SettingManager.getInstance().getMemberInformation().getShortMessage()));
        assertEquals("保存する", memberOnServer("pass1234").getShortMessage());
    }

    @Test
    public void passwordFormRefusesEmptyOrUnmatchedPasswordsAndAWrongCurrentOne() throws Exception {
        PasswordUpdaterActivity form = open(PasswordUpdaterActivity.class);
        // The current-password row stays hidden until the firstSavePass flag is set.
        assertEquals(View.GONE, form.findViewById(R.id.linear_pass_current).getVisibility());
        assertEquals("新しいパスワードを入力してください", noticeAfterPressing(form, R.id.btn_ok));
        ((EditText) form.findViewById(R.id.edt_new_password)).setText("newpass99");
        ((EditText) form.findViewById(R.id.edt_new_password_confirm)).setText("newpass98");
        assertEquals("新しいパスワードと確認用パスワードが一致しません", noticeAfterPressing(form, R.id.btn_ok));

        // After a first save the form also asks for the current password.
        form.getSharedPreferences("sharedSavePass", 0).edit().putBoolean("firstSavePass", true).commit();
        // A fresh form is built so that the flag is read while the form is set up.
        PasswordUpdaterActivity again = open(PasswordUpdaterActivity.class);
        ((EditText) again.findViewById(R.id.edt_current_pass)).setText("wrong123");
        ((EditText) again.findViewById(R.id.edt_new_password)).setText("newpass99");
        ((EditText) again.findViewById(R.id.edt_new_password_confirm)).setText("newpass99");
        assertEquals("現在のパスワードが正しくありません", noticeAfterPressing(again, R.id.btn_ok));
        // A wrong current password leaves the stored password and the server's member under
        // pass1234 unchanged, and the form stays open.
        assertEquals("pass1234", SettingManager.getInstance().getPassword());
        assertNotNull(memberOnServer("pass1234"));
        assertFalse(again.isFinishing());
    }

    /** A new password under eight characters, which the server refuses with 422, brings up the length notice and keeps the password. */
    @Test
    public void passwordUnderEightCharactersRefusedByTheServerShowsTheLengthNotice() throws Exception {
        PasswordUpdaterActivity form = open(PasswordUpdaterActivity.class);
        ((EditText) form.findViewById(R.id.edt_new_password)).setText("short12");
        ((EditText) form.findViewById(R.id.edt_new_password_confirm)).setText("short12");

        // "short12" has seven characters, one under the eight-character minimum. Define.ERROR_PASS
        // is the notice text expected, and the password stays unchanged.
        assertEquals(Define.ERROR_PASS, noticeAfterPressing(form, R.id.btn_ok));
        assertEquals("pass1234", SettingManager.getInstance().getPassword());
        assertNotNull(memberOnServer("pass1234"));
        assertFalse(form.isFinishing());
    }
}
