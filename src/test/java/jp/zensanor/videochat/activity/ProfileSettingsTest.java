/*
 * Tests the member's own profile and push settings, reached through the menu tab of Main, and each
 * editor they open. openFromMenu starts Main, opens the menu, taps the given row and brings up the
 * screen it starts through next. Each change made through the UI is then checked three ways: on
 * screen, in SettingManager's stored member, and on the server through a direct API call. Avatar
 * tests stand in for the camera, the device picker and the crop screen by registering photo bytes
 * under an address and passing results back to the screen that waits for them.
 */
package jp.zensanor.videochat.activity;

import static jp.zensanor.videochat.StandInBackend.latestDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.Period;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.activity.activity_profile.PasswordUpdaterActivity;
import jp.zensanor.videochat.activity.activity_profile.ProfileEmailUpdaterActivity;
import jp.zensanor.videochat.activity.activity_profile.ProfileMessageUpdaterActivity;
import jp.zensanor.videochat.activity.activity_profile.ProfileNameUpdaterActivity;
import jp.zensanor.videochat.custom.gallery.activities.GalleryActivity;
import jp.zensanor.videochat.custom.image_crop.CropImageActivity;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.ranking.Notice;

/** The own profile and push settings, opened from the menu tab, and their editors. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    /** Stored member -> SplashScreen -> MainActivity -> menu tab -> the given menu item -> its screen. */
    private <T extends Activity> T openFromMenu(int item, Class<T> screen) throws Exception {
        MainActivity activity = backend.startMain();
        activity.findViewById(R.id.rl_menu).performClick();
        // Waits until the menu list exists and has more rows than the index, so the view holder
        // for that position can be found.
        StandInBackend.waitUntil(() -> activity.findViewById(R.id.recycle_menu) != null
                && ((RecyclerView) activity.findViewById(R.id.recycle_menu)).getChildCount() > item);
        ((RecyclerView) activity.findViewById(R.id.recycle_menu)).findViewHolderForAdapterPosition(item).itemView.performClick();
        // Row 2 opens ProfileActivity and row 4 NotificationSettingActivity, as used below.
        return screen.cast(next(activity, screen));
    }

    private ProfileActivity openProfile() throws Exception {
        return openFromMenu(2, ProfileActivity.class);
    }

    /** Waits for the activity to start the given screen and brings that screen up. */
    static Activity next(Activity from, Class<? extends Activity> screen) throws Exception {
        ShadowActivity shadow = shadowOf(from);
        StandInBackend.waitUntil(() -> {
            Intent i = shadow.peekNextStartedActivity();
            // A started intent for another screen is removed from the queue, so the next poll can
            // see what was started after it.
            if (i != null && !i.getComponent().getClassName().equals(screen.getName())) shadow.getNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(screen.getName());
        });
        // Only the matching intent is left at the head of the queue here, so it is taken and the
        // screen built from it.
        return Robolectric.buildActivity(screen, shadow.getNextStartedActivity()).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static MemberInformation memberOnServer(String pass) throws Exception {
        // Reads member 10000001 straight from the server with the given password, bypassing the
        // app's cached member.
        return ApiClientManager.getNewApiClientManager().create(ApiInterface.class)
                .getMemberInfo("10000001", pass).execute().body().getMember();
    }

    @Test
    public void menuOpensTheMembersProfileFromTheServer() throws Exception {
        ProfileActivity profile = openProfile();

        assertEquals("テスト会員", text(profile, R.id.name_input));
        assertEquals("よろしくお願いします", text(profile, R.id.tv_intro_my_self));
        // The expected age is taken relative to today, so it stays right as the date changes: a
        // 1990-04-01 birthday gives whole years up to today.
        assertEquals(Period.between(LocalDate.of(1990, 4, 1), LocalDate.now()).getYears() + "歳", text(profile, R.id.age_input));
        assertEquals("関東", text(profile, R.id.address_input));
        assertEquals("A", text(profile, R.id.tv_blood_group));
        assertEquals("10000001", text(profile, R.id.user_code));
        // Dropping every non-digit removes separators and units, so "1,000pt" becomes "1000".
        assertEquals("1000", text(profile, R.id.tv_current_point).replaceAll("\\D", ""));
    }

    @Test
    public void nicknameIsSavedAndShownOnTheProfile() throws Exception {
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.edit_name).performClick();
        Activity editor = next(profile, ProfileNameUpdaterActivity.class);

        ((EditText) editor.findViewById(R.id.edt_name_profile)).setText("新しい名前");
        editor.findViewById(R.id.btn_ok).performClick();
        StandInBackend.waitUntil(() -> "新しい名前".equals(text(profile, R.id.name_input)));

        assertEquals("新しい名前", text(profile, R.id.name_input));
        assertEquals("変更を保存しました", latestDialogMessage());
        // Checks that the name reached the server, not only the screen.
        assertEquals("新しい名前", memberOnServer("pass1234").getName());
    }

    @Test
    public void shortMessageIsSavedAndShownOnTheProfile() throws Exception {
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.tv_intro_my_self).performClick();
        Activity editor = next(profile, ProfileMessageUpdaterActivity.class);

        ((EditText) editor.findViewById(R.id.edt_message_profile)).setText("よろしく！");
        editor.findViewById(R.id.btn_message_ok).performClick();
        StandInBackend.waitUntil(() -> "よろしく！".equals(text(profile, R.id.tv_intro_my_self)));

        assertEquals("よろしく！", text(profile, R.id.tv_intro_my_self));
        assertEquals("よろしく！", memberOnServer("pass1234").getShortMessage());
    }

    @Test
    public void areaAndBirthdayArePickedInTheirDialogsAndSaved() throws Exception {
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.edit_address_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 8, 8);
        StandInBackend.waitUntil(() -> "九州・沖縄".equals(text(profile, R.id.address_input)));

        profile.findViewById(R.id.edit_age).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 6 is July: 1995-07-15, which is why the age
        // and the stored birth month use 7.
        picker.updateDate(1995, 6, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String age = Period.between(LocalDate.of(1995, 7, 15), LocalDate.now()).getYears() + "歳";
        StandInBackend.waitUntil(() -> age.equals(text(profile, R.id.age_input)));

        assertEquals("九州・沖縄", text(profile, R.id.address_input));
        assertEquals(age, text(profile, R.id.age_input));
        assertEquals("プロフィールを更新しました", latestDialogMessage());
        MemberInformation onServer = memberOnServer("pass1234");
        assertEquals("8", onServer.getAreaCode());
        assertEquals(1995, onServer.getBirthYear());
        assertEquals(7, onServer.getBirthMonth());
    }

    /** Taps the avatar and picks an entry of DialogSelectImage: 0 gallery, 1 camera. */
    private static void chooseAvatarSource(ProfileActivity profile, int option) throws Exception {
        profile.findViewById(R.id.im_profile_change_avatar).performClick();
        StandInBackend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
    }

    /** A photo the device holds at the given address (written by the camera app or in the gallery). */
    private static void storePhoto(Activity activity, Uri uri) {
        // A 60 by 40 bitmap, PNG-encoded once; the supplier hands out a new stream over the same
        // bytes each time the address is opened.
        Bitmap shot = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
    }

    /** The host has started CropImageActivity: crop and hand the result back. */
    private static void crop(Activity host) throws Exception {
        // Peeked, not taken, so the same intent can be answered below; next consumes it when it
        // builds the crop screen.
        Intent cropping = shadowOf(host).peekNextStartedActivity();
        CropImageActivity crop = (CropImageActivity) next(host, CropImageActivity.class);
        crop.findViewById(R.id.btn_crop_done).performClick();
        // The crop screen's result is handed back to the screen that started it.
        shadowOf(host).receiveResult(cropping, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
    }

    private static void waitForUploadedAvatar() throws Exception {
        // The new image address must show both in the stored member and on the server.
        StandInBackend.waitUntil(() -> SettingManager.getInstance().getMemberInformation().getProfileImage().contains("member/10000001.jpg"));
        assertEquals("プロフィールを更新しました", latestDialogMessage());
        assertTrue(SettingManager.getInstance().getMemberInformation().getProfileImage().contains("member/10000001.jpg"));
        assertTrue(memberOnServer("pass1234").getProfileImage().contains("member/10000001.jpg"));
    }

    @Test
    public void avatarTakenWithTheCameraIsCroppedUploadedAndReloaded() throws Exception {
        ProfileActivity profile = openProfile();
        // Camera and storage are granted first, so choosing the camera starts the capture intent.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chooseAvatarSource(profile, 1);

        // The camera app writes its shot where the intent says and answers RESULT_OK.
        Intent camera = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo goes where the intent's EXTRA_OUTPUT points; the result intent carries no data
        // because the shot is already at that address.
        storePhoto(profile, (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent());
        crop(profile);

        waitForUploadedAvatar();
    }

    @Test
    public void avatarPickedInTheGalleryIsCroppedAndUploaded() throws Exception {
        ProfileActivity profile = openProfile();
        chooseAvatarSource(profile, 0);
        Intent galleryIntent = shadowOf(profile).peekNextStartedActivity();
        // The gallery screen's own intent is kept to answer the profile with the gallery's result
        // once cropping is done.
        GalleryActivity gallery = (GalleryActivity) next(profile, GalleryActivity.class);

        // The device's picker answers with one of its photos.
        Intent pick = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        storePhoto(gallery, photo);
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        crop(gallery);
        // Profile, gallery, device picker, crop: each result goes back up the chain, the gallery's
        // last.
        shadowOf(profile).receiveResult(galleryIntent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());

        waitForUploadedAvatar();
    }

    /** The member registered a real address before, so the profile offers mail and password changes. */
    private ProfileActivity openProfileWithRealMail() throws Exception {
        // Sets a real address on the server before opening, so the profile loads it and offers the
        // mail and password editors.
        ApiClientManager.getNewApiClientManager().create(ApiInterface.class)
                .updateNewMailAddress("10000001", "pass1234", "taro@example.com").execute();
        return openProfile();
    }

    @Test
    public void emailIsChangedOnTheServerAndStored() throws Exception {
        ProfileActivity profile = openProfileWithRealMail();
        assertEquals("taro@example.com", text(profile, R.id.tv_email_address));
        profile.findViewById(R.id.btn_change_email_password).performClick();
        Activity editor = next(profile, ProfileEmailUpdaterActivity.class);

        ((EditText) editor.findViewById(R.id.edt_mail_profile)).setText("hanako@example.com");
        editor.findViewById(R.id.btn_ok_mail).performClick();
        StandInBackend.waitUntil(() -> "hanako@example.com".equals(SettingManager.getInstance().getMemberInformation().getMailAddress()));

        assertEquals("変更が完了しました", latestDialogMessage());
        assertEquals("hanako@example.com", SettingManager.getInstance().getMemberInformation().getMailAddress());
        assertEquals("hanako@example.com", memberOnServer("pass1234").getMailAddress());
    }

    @Test
    public void passwordIsChangedOnTheServerAndStored() throws Exception {
        ProfileActivity profile = openProfileWithRealMail();
        profile.findViewById(R.id.btn_change_password).performClick();
        Activity editor = next(profile, PasswordUpdaterActivity.class);

        ((EditText) editor.findViewById(R.id.edt_new_password)).setText("newpass99");
        ((EditText) editor.findViewById(R.id.edt_new_password_confirm)).setText("newpass99");
        editor.findViewById(R.id.btn_ok).performClick();
        // The stored password changes only after the server accepts the new one.
        StandInBackend.waitUntil(() -> "newpass99".equals(SettingManager.getInstance().getPassword()));

        assertEquals("変更が完了しました", latestDialogMessage());
        assertEquals("newpass99", SettingManager.getInstance().getPassword());
        // The read with the new password succeeding shows that the server changed it.
        assertEquals("taro@example.com", memberOnServer("newpass99").getMailAddress());
    }

    @Test
    public void pushSettingsLoadAndEachChangeIsSaved() throws Exception {
        NotificationSettingActivity settings = openFromMenu(4, NotificationSettingActivity.class);
        Switch login = (Switch) settings.findViewById(R.id.sw_enable_push_login);
        // The login switch is on once the server's settings have loaded.
        StandInBackend.waitUntil(login::isChecked);

        // Turning login off and picking a start hour are separate changes, each saved on its own.
        login.performClick();
        settings.findViewById(R.id.edt_reject_push_time_start).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 22, 22);
        StandInBackend.waitUntil(() -> pushSettingsOnServer().getRejectFr() == 22);

        assertEquals("22:00", text(settings, R.id.edt_reject_push_time_start));
        Notice onServer = pushSettingsOnServer();
        assertEquals(false, onServer.getPushLogin());
        // The message push, untouched, stays on after the two changes.
        assertEquals(true, onServer.getPushMessage());
        assertEquals(22, (int) onServer.getRejectFr());
    }

    private static Notice pushSettingsOnServer() throws Exception {
        // Reads the push settings straight from the server for the member and password used
        // throughout.
        return ApiClientManager.getNewApiClientManager().create(ApiInterface.class)
                .getPNSetting("10000001", "pass1234").execute().body().getNotice();
    }
}
