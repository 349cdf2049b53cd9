/*
 * Shows the signed-in member's profile and lets the member edit birthday, blood group, area and
 * avatar, open separate screens for name, message, email and password, and log out. Member data
 * comes from the MemberInformation stored in SettingManager, cached in mRealMemberInfo in onCreate
 * and again in onResume. The config's area and blood label lists are indexed by the numeric codes
 * stored on the member. Birthday, blood group and area edits go through pushMemberInfo, which on
 * server success patches both the cached copy and a freshly read copy, then saves the fresh one.
 * Avatar changes run from the gallery, or from the camera through a crop screen, into uploadAvatar
 * and then saveMemberDetail; NameEvent, MessageEvent and MailEvent posts update the view while the
 * fragment is registered with EventBus.
 */
package jp.zensanor.videochat.fragment.menu;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.SplashScreen;
import jp.zensanor.videochat.activity.activity_profile.PasswordUpdaterActivity;
import jp.zensanor.videochat.activity.activity_profile.ProfileEmailUpdaterActivity;
import jp.zensanor.videochat.activity.activity_profile.ProfileEvenBusPOJO.MailEvent;
import jp.zensanor.videochat.activity.activity_profile.ProfileEvenBusPOJO.MessageEvent;
import jp.zensanor.videochat.activity.activity_profile.ProfileEvenBusPOJO.NameEvent;
import jp.zensanor.videochat.activity.activity_profile.ProfileMessageUpdaterActivity;
import jp.zensanor.videochat.activity.activity_profile.ProfileNameUpdaterActivity;
import jp.zensanor.videochat.activity.activity_profile.ProfileUpdateWhenEmailNotExistsActivity;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.custom.MyDatePickerDialog;
import jp.zensanor.videochat.custom.gallery.Utils;
import jp.zensanor.videochat.custom.gallery.activities.GalleryActivity;
import jp.zensanor.videochat.custom.image_crop.CropImageActivity;
import jp.zensanor.videochat.custom.image_crop.image_crop.CropImageView;
import jp.zensanor.videochat.custom.views.CircleImageView;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.dialog.DialogLogOut;
import jp.zensanor.videochat.dialog.DialogLogOutWithPersistAccount;
import jp.zensanor.videochat.dialog.DialogSelectImage;
import jp.zensanor.videochat.fragment.BaseFragment;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.http.response.ApiGeneralResponse;
import jp.zensanor.videochat.http.response.ApiIncConfigResponse;
import jp.zensanor.videochat.http.response.ApiMemberResponeLS;
import jp.zensanor.videochat.http.response.ApiUploadAvatarResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.eventBus.PropertyChangedEvent;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.HimecasUtils;
import jp.zensanor.videochat.utils.NetworkUtils;
import jp.zensanor.videochat.utils.RkLogger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDate;
import org.joda.time.Years;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on BaseFragment for mContext, mBaseActivity and isAlive, which this class reads but never
 * assigns.
 */
public class ProfileFragment extends BaseFragment {

    private static final String TAG = "ProfileFragment";
    private static final int TYPE_GOTO_REGISTER_MAIL = 2;

    /**
     * ButterKnife fills the view fields in onCreateView, so they are unset before then; both
     * avatar views always receive the same image, in bindData and after an upload.
     */
    @BindView(R.id.bigAvatar)
    public CircleImageView mIvBigAvatar;

    @BindView(R.id.memberImage)
    public CircleImageView mMemberImage;

    @BindView(R.id.homeScrollView)
    public NestedScrollView mRootView;

    @BindView(R.id.action_comment)
    public ImageView mIvConment;

    @BindView(R.id.textAge)
    public TextView mTvAge;

    @BindView(R.id.textAddress)
    public TextView mTvAddress;

    @BindView(R.id.textBloodGroup)
    public TextView mTvBloodGroup;

    @BindView(R.id.userCode)
    public TextView mUserCode;

    @BindView(R.id.textNamMessage)
    public TextView mTvMessage;

    @BindView(R.id.txvNameUser)
    TextView mEditName;

    @BindView(R.id.tvEmailAddress)
    TextView mTvEmailAddress;

    @BindView(R.id.tvLogout)
    TextView mTvLogout;

    /**
     * Visible only for a member with a real email address; showPasswordView, showChangePass and
     * onResume decide this from the stored address.
     */
    @BindView(R.id.change_password_layout)
    RelativeLayout mChangePasswordLayout;

    @BindView(R.id.textInfor)
    TextView mTvInfor;

    @BindView(R.id.tvCurrentPoint)
    TextView mTvCurrentPoint;

    @BindView(R.id.tvPassword)
    TextView mTvPassword;

    /**
     * Request codes for startActivityForResult; PICK_IMAGE is also reused for the crop screen, so
     * a cropped camera shot comes back through the same upload branch as a gallery pick.
     */
    public static final int PICK_IMAGE = 100;
    public static final int TAKE_IMAGE = 101;

    /**
     * Member snapshot read in onCreate and refreshed in onResume; pushMemberInfo patches it
     * together with the stored copy, so the next edit dialog preselects the new value.
     */
    private MemberInformation mRealMemberInfo;
    private ProgressDialog dialogUploadImage;
    /**
     * Label arrays copied from the config; a member's areaCode or bloodCode string is parsed and
     * used as an index into them, so code "2" shows element 2.
     */
    private String[] mListArea;
    private String[] mListBlood;
    /**
     * Where the camera writes its photo; set in callTakePicture and read again in onActivityResult
     * to pass to the crop screen.
     */
    private Uri mImageDestination;
    /**
     * Request code for the combined camera and storage permission request, matched in
     * onRequestPermissionsResult.
     */
    private static final int CAMERA_STORAGE_PERMISSION = 1;

    public ProfileFragment() {
    }

    /**
     * Attaches the given bundle as arguments; the no-argument factory below leaves arguments
     * unset.
     */
    public static ProfileFragment newInstance(Bundle bundle) {
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the stored member before any view exists, so bindData in onCreateView has data to
        // show.
        mRealMemberInfo = SettingManager.getInstance().getMemberInformation();
        Log.d(TAG, "onCreate22: " + mRealMemberInfo.getId());
        // Registration here and unregistration in onDestroy bound the window in which the three
        // onEvent handlers receive posts.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN, so the name view can be set
     * directly; the text comes from the event, not from stored data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NameEvent event) {
        SettingManager settingManager = SettingManager.getInstance(mContext);
        MemberInformation memberInformation = settingManager.getMemberInformation();
        String nname = event.getmName();
        mEditName.setText(nname);
        String comment = memberInformation.getComment();
        boolean checkcomment = TextUtils.isEmpty(comment);
    }

    /**
     * Replaces the short message text with the message carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        String message = event.getmMessage();
        mTvMessage.setText(message);
    }

    /**
     * A mail change only re-evaluates whether the password row is visible, using the address
     * currently stored in SettingManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MailEvent event) {
        showPasswordView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views must be bound before bindData, showPasswordView and showChangePass run, since all
        // three write to bound views.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        bindData();
        showPasswordView();
        showChangePass();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored member so that changes saved by the updater activities appear when
        // the member returns to this screen.
        mRealMemberInfo = SettingManager.getInstance(mContext).getMemberInformation();
        if (mRealMemberInfo != null) {
            String mailAddress = mRealMemberInfo.getMailAddress();
            // A non-empty address outside the fixed placeholder domain counts as a real email;
            // only then are the address, the password row and the masked password shown. Nothing
            // is hidden here for other addresses.
            if (!TextUtils.isEmpty(mailAddress) && !mailAddress.endsWith("@elephant-live.jp")) {
                mTvEmailAddress.setText(mailAddress);
                mChangePasswordLayout.setVisibility(View.VISIBLE);
                mTvPassword.setText("********");
            }
        }
    }

    private void bindData() {
        // If the config, its profile or a list is missing, the matching array stays null and the
        // matching label below is simply not set.
        ApiIncConfigResponse config = SettingManager.getInstance().getConfig();
        if (config != null && config.getProfile() != null) {
            if (config.getProfile().getAreas() != null) {
                mListArea = new String[config.getProfile().getAreas().size()];
                config.getProfile().getAreas().toArray(mListArea);
            }
            if (config.getProfile().getBloods() != null) {
                mListBlood = new String[config.getProfile().getBloods().size()];
                config.getProfile().getBloods().toArray(mListBlood);
            }
        }

        if (mRealMemberInfo != null) {
            String name = mRealMemberInfo.getName();
            // Keeps the stored name-set flag in line with whether the member has a name; an empty
            // name clears the flag and leaves the name view as it was.
            if (TextUtils.isEmpty(name)) {
                SettingManager.getInstance(mContext).setIsNameSet(false);
            } else {
                if (!SettingManager.getInstance(mContext).isNameSet()) {
                    SettingManager.getInstance(mContext).setIsNameSet(true);
                }
                SettingManager.getInstance(mContext).setIsNameSet(true);
                mEditName.setText(name);
            }
            mTvMessage.setText(mRealMemberInfo.getShortMessage());

            // Both avatars load the same URL with disk and memory caching turned off, so a new
            // image stored under an unchanged URL is fetched fresh each time.
            String urlImageMember = Helpers.getImageMemberUrlDomain(mContext, mRealMemberInfo.getProfileImage());
            Glide.with(getContext())
                    .load(urlImageMember)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.ic_people_profile)
                    .into(mIvBigAvatar);
            Glide.with(getContext())
                    .load(urlImageMember)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.ic_people_profile)
                    .into(mMemberImage);
            // Age text is the stored age followed by a fixed suffix character.
            mTvAge.setText(String.format("%s歳", mRealMemberInfo.getAge()));

            // The blood code is used as an index only when it is non-empty and all digits; for
            // example code "1" shows mListBlood[1]. Otherwise the label is left unset.
            String bloodCode = mRealMemberInfo.getBloodCode();
            if (mListBlood != null && !TextUtils.isEmpty(bloodCode) && TextUtils.isDigitsOnly(bloodCode)) {
                mTvBloodGroup.setText(mListBlood[Integer.parseInt(bloodCode)]);
            }

            String areaCode = mRealMemberInfo.getAreaCode();
            if (mListArea != null && !TextUtils.isEmpty(areaCode) && TextUtils.isDigitsOnly(areaCode)) {
                mTvAddress.setText(mListArea[Integer.parseInt(areaCode)]);
            }

            mUserCode.setText(String.valueOf(mRealMemberInfo.getCode()));

            // The point count is formatted with a US locale through the pattern held in the
            // action_bar_n_pts string resource.
            mTvCurrentPoint.setText(String.format(Locale.US,
                    getString(R.string.action_bar_n_pts), mRealMemberInfo.getPoint()
            ));
        }
        // Scrolls to the top and warns when offline; the values shown above come from local
        // storage either way.
        mRootView.scrollTo(0, 0);
        if (!NetworkUtils.hasConnection(mContext)) {
            DialogBuilder.buildNoticeDialog(getString(R.string.can_not_connect_to_server), null)
                    .show(getChildFragmentManager(), TAG);
        }
    }

    /**
     * Returns day, month and year as strings in that order, or null when no member is cached;
     * doEditAge parses them back by index 0, 1 and 2.
     */
    private String[] getBirthData() {
        if (mRealMemberInfo == null) {
            return null;
        }
        String[] result = {
                String.valueOf(mRealMemberInfo.getBirthDay()),
                String.valueOf(mRealMemberInfo.getBirthMonth()),
                String.valueOf(mRealMemberInfo.getBirthYear())
        };
        if (result.length > 2) {
            return result;
        } else {
            return null;
        }
    }

    /**
     * Sends the changed fields in params to the server and, on success, applies them locally
     * according to type. When offline or when either member copy is missing it returns without a
     * request; callers show their progress dialog first and close it themselves in the offline
     * case.
     */
    private void pushMemberInfo(final HashMap<String, String> params, final int type) {
        if (!NetworkUtils.hasConnection(mContext)) {
            return;
        }
        // The id and pass of this freshly read member authenticate the request, and this same
        // object is the one saved on success.
        final MemberInformation memberInformation = SettingManager.getInstance(getContext()).getMemberInformation();
        if (memberInformation == null || mRealMemberInfo == null)
            return;
        String id = memberInformation.getId();
        String pass = memberInformation.getPass();
        ApiInterface api = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
        api.updateMemberInforWithMap(id, pass, params).enqueue(new Callback<ApiGeneralResponse>() {
            static final String NONE_SETTING = "指定なし";

            @Override
            public void onResponse(Call<ApiGeneralResponse> call, Response<ApiGeneralResponse> response) {
                Helpers.dismissCircleProgressDialog();
                // Retrofit leaves the body null for unsuccessful HTTP responses; that case ends
                // silently once the progress dialog is closed.
                ApiGeneralResponse serverResp = response != null ? response.body() : null;
                if (serverResp == null) {
                    return;
                }

                if (serverResp.isSuccess()) {
                    // The birthday arrives as three separate params; they are parsed back, written
                    // to both member copies, and the age is recomputed from them.
                    if (type == Define.Fields.TYPE_EDIT_AGE) {
                        int birthDay = Integer.parseInt(params.get("birthDay"));
                        int birthMonth = Integer.parseInt(params.get("birthMonth"));
                        int birthYear = Integer.parseInt(params.get("birthYear"));
                        mRealMemberInfo.setBirthDay(birthDay);
                        mRealMemberInfo.setBirthMonth(birthMonth);
                        mRealMemberInfo.setBirthYear(birthYear);
                        memberInformation.setBirthDay(birthDay);
                        memberInformation.setBirthMonth(birthMonth);
                        memberInformation.setBirthYear(birthYear);

                        LocalDate date = new LocalDate(birthYear, birthMonth, birthDay);
                        LocalDate today = new LocalDate();
                        // Years.yearsBetween counts completed years only: for a birthday on June
                        // 10 checked on June 9, the result is one less than the plain difference
                        // of the two years.
                        int age = Years.yearsBetween(date, today).getYears();
                        mTvAge.setText(String.format("%s歳", age));

                        mRealMemberInfo.setAge(age);
                        memberInformation.setAge(age);
                    } else if (type == Define.Fields.TYPE_EDIT_AREA) {
                        // The area code is the radio position sent by doEditAddress, so it indexes
                        // mListArea directly; picking the third entry sends "2" and shows
                        // mListArea[2].
                        String areaCode = params.get("areaCode");
                        mTvAddress.setText(mListArea[Integer.parseInt(areaCode)]);
                        mRealMemberInfo.setAreaCode(areaCode);
                        memberInformation.setAreaCode(areaCode);

                    } else if (type == Define.Fields.TYPE_EDIT_BLOOD) {
                        // Same as the area case, with the blood position from doEditBloodGroup
                        // indexing mListBlood.
                        String bloodCode = params.get("bloodCode");
                        mTvBloodGroup.setText(mListBlood[Integer.parseInt(bloodCode)]);
                        mRealMemberInfo.setBloodCode(bloodCode);
                        memberInformation.setBloodCode(bloodCode);
                    }
                    // Only the freshly read copy is persisted; mRealMemberInfo was patched above
                    // so that the cached snapshot agrees with storage.
                    SettingManager.getInstance().save(memberInformation);
                    if (isAlive) {
                        DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog(getString(R.string.update_profile_success), null);
                        dialog.show(getChildFragmentManager(), TAG);
                    }
                } else if (isAlive) {
                    DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog(getString(R.string.fragment_profile_register_change_member_info_failed), null);
                    dialog.show(getFragmentManager(), TAG);
                }
            }

            @Override
            public void onFailure(Call<ApiGeneralResponse> call, Throwable t) {
                // A network failure logs the error, closes the progress dialog and shows a fixed
                // notice while isAlive holds; nothing is changed locally.
                RkLogger.e(TAG, "MemberInfoChange", t);
                Helpers.dismissCircleProgressDialog();
                if (isAlive) {
                    DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog("不完全更新!", null);
                    dialog.show(getFragmentManager(), TAG);
                }
            }
        });
    }

    public void showPasswordView() {
        SettingManager settingManager = SettingManager.getInstance(mContext);
        MemberInformation memberInformation = settingManager.getMemberInformation();
        // A null address hides the password row; any other address not ending in the placeholder
        // domain shows it. Called on view creation and on each MailEvent.
        String mail = memberInformation.getMailAddress();
        if (mail != null && !mail.endsWith("@elephant-live.jp")) {
            mChangePasswordLayout.setVisibility(View.VISIBLE);
        } else mChangePasswordLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.txvNameUser)
    void doEditName(View v) {
        // Disables the tapped view briefly so a quick double tap does not open the name screen
        // twice.
        avoidDuplicateClick(v);
        Intent intent = new Intent(getActivity(), ProfileNameUpdaterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tvLogout)
    void gotoLogout(View v) {
        final SettingManager settingManager = SettingManager.getInstance(mContext);
        MemberInformation memberInformation = settingManager.getMemberInformation();
        String mailAddress = memberInformation.getMailAddress();
        // Members without a real email get a dialog whose OK leads to the screen for adding an
        // email and whose cancel logs out; members with one get a plain confirmation where OK logs
        // out and cancel only closes it.
        if (mailAddress == null || mailAddress.endsWith("@elephant-live.jp")) {
            final DialogLogOut dialogLogOut = new DialogLogOut();

            dialogLogOut.setOnClickListener(new DialogBuilder.OnClickListener() {
                @Override
                public void onOkClick(Object data) {
                    dialogLogOut.dismiss();
                    startActivity(new Intent(mContext, ProfileUpdateWhenEmailNotExistsActivity.class));
                }

                @Override
                public void onCancelClick() {
                    dialogLogOut.dismiss();
                    doLogOut();
                }
            });

            Helpers.showDialogFragment(getChildFragmentManager(), dialogLogOut);
        } else {
            final DialogLogOutWithPersistAccount dialogLogOutWithAcc = new DialogLogOutWithPersistAccount();
            dialogLogOutWithAcc.setOnClickListener(new DialogBuilder.OnClickListener() {
                @Override
                public void onOkClick(Object data) {
                    dialogLogOutWithAcc.dismiss();
                    doLogOut();
                }

                @Override
                public void onCancelClick() {
                    dialogLogOutWithAcc.dismiss();
                }
            });

            Helpers.showDialogFragment(getChildFragmentManager(), dialogLogOutWithAcc);
        }
    }

    /**
     * Cancels the app's notifications, posts a PropertyChangedEvent, clears stored data, then
     * restarts at the splash screen and finishes the current activity.
     */
    private void doLogOut() {
        NotificationManager nm = (NotificationManager)
                getActivity().getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();

        EventBus.getDefault().post(new PropertyChangedEvent(1, 3));

        SettingManager.getInstance(getActivity()).clearStoredData();
        Intent intent = new Intent(getActivity(), SplashScreen.class);
        // NEW_TASK together with CLEAR_TASK drops the existing back stack, so pressing back cannot
        // return to this signed-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * Swaps in the given fragment only when the parent is a MainMenuContainer; with a null
     * fragment, no parent or another parent type it does nothing.
     */
    private void openNewFragment(BaseFragment fragment) {
        Fragment parentFragment = getParentFragment();
        if (fragment == null || parentFragment == null)
            return;

        if (parentFragment instanceof MainMenuContainer) {
            ((MainMenuContainer) parentFragment).replaceFragment(fragment);
        }
    }

    /**
     * The message text and the comment icon both open the message editor; textComment below opens
     * the same screen.
     */
    @OnClick({R.id.textNamMessage, R.id.action_comment})
    void openEditMessage(View v) {
        avoidDuplicateClick(v);
        Intent intent = new Intent(mContext, ProfileMessageUpdaterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.textComment)
    void openEditComment(View v) {
        avoidDuplicateClick(v);
        Intent intent = new Intent(mContext, ProfileMessageUpdaterActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.textAge, R.id.icAge})
    void doEditAge(View v) {
        avoidDuplicateClick(v);
        // Starts the picker on the stored birthday, or on the hard-coded default year with month 1
        // and day 1 when no member is cached.
        String[] birthData = getBirthData();
        int day = 1;
        int month = 1;
        int year = 1996;
        if (birthData != null) {
            year = Integer.parseInt(birthData[2]);
            month = Integer.parseInt(birthData[1]);
            day = Integer.parseInt(birthData[0]);
        }
        showCalendar(year, month, day);
    }

    @OnClick({R.id.textBloodGroup, R.id.icBloodGroup})
    void doEditBloodGroup(View v) {
        avoidDuplicateClick(v);
        int bloodPos;
        // The dialog opens only when the stored blood code is non-empty and all digits; otherwise
        // the tap does nothing. The code doubles as the preselected radio position.
        final String bloodCode = mRealMemberInfo.getBloodCode();
        if (!TextUtils.isEmpty(bloodCode) && TextUtils.isDigitsOnly(bloodCode)) {
            bloodPos = Integer.valueOf(bloodCode);
            DialogBuilder.showRadioDialog(
                    mContext.getResources().getString(R.string.profile_blood),
                    mListBlood,
                    bloodPos,
                    mContext,
                    new DialogBuilder.OnClickRadioItemListener() {
                        @Override
                        public void onItemClick(int pos) {
                            if (mRealMemberInfo != null) {
                                // Choosing the entry that is already selected sends nothing.
                                if (bloodPos == pos) {
                                    return;
                                }
                                Helpers.showCircleProgressDialog(getActivity());
                                HashMap<String, String> params = new HashMap<>();
                                params.put("bloodCode", String.valueOf(pos));

                                // When offline, the progress dialog is closed and a notice shown;
                                // pushMemberInfo then stops at its own connection check, so no
                                // request goes out.
                                if (!NetworkUtils.hasConnection(mContext)) {
                                    Helpers.dismissCircleProgressDialog();
                                    showDialogNotConnection();
                                }

                                pushMemberInfo(params, Define.Fields.TYPE_EDIT_BLOOD);
                            }
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    }
            );
        }
    }

    @OnClick({R.id.textAddress, R.id.icAddress})
    void doEditAddress(View v) {
        avoidDuplicateClick(v);
        int areaPos;
        // Same flow as the blood group editor, with the area code as the preselected position and
        // the chosen position sent as the new areaCode.
        final String areaCode = mRealMemberInfo.getAreaCode();
        if (!TextUtils.isEmpty(areaCode) && TextUtils.isDigitsOnly(areaCode)) {
            areaPos = Integer.parseInt(areaCode);
            DialogBuilder.showRadioDialog(
                    mContext.getResources().getString(R.string.profile_area),
                    mListArea, areaPos,
                    mContext,
                    new DialogBuilder.OnClickRadioItemListener() {
                        @Override
                        public void onItemClick(int pos) {
                            if (mRealMemberInfo != null) {
                                if (areaPos == pos) {
                                    return;
                                }
                                Helpers.showCircleProgressDialog(getActivity());
                                HashMap<String, String> params = new HashMap<>();
                                params.put("areaCode", String.valueOf(pos));

                                if (!NetworkUtils.hasConnection(mContext)) {
                                    Helpers.dismissCircleProgressDialog();
                                    showDialogNotConnection();
                                }

                                pushMemberInfo(params, Define.Fields.TYPE_EDIT_AREA);
                            }
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    }
            );
        }
    }

    @OnClick(R.id.resetPassword)
    void openChangeEmailPass(View v) {
        avoidDuplicateClick(v);
        // Members without a real email go to the add-email screen, others to the email editor.
        if (checkEmailDefault()) {
            Intent intent = new Intent(mContext, ProfileUpdateWhenEmailNotExistsActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, ProfileEmailUpdaterActivity.class);
            startActivity(intent);
        }
    }

    private boolean checkEmailDefault() {
        SettingManager settingManager = SettingManager.getInstance(mContext);
        MemberInformation memberInformation = settingManager.getMemberInformation();
        String placeHolder = memberInformation.getMailAddress();
        // True when the stored address is empty or contains the placeholder domain anywhere in the
        // string.
        if (TextUtils.isEmpty(placeHolder) || placeHolder.contains("@elephant-live.jp")) {
            return true;
        } else return false;
    }

    private void showChangePass() {
        // Fills in the email text and shows the password row for a real email; it never hides the
        // row, which is left to showPasswordView.
        boolean isNotDefaultEmail = !checkEmailDefault();
        if (isNotDefaultEmail) {
            SettingManager settingManager = SettingManager.getInstance(mContext);
            MemberInformation memberInformation = settingManager.getMemberInformation();
            String memberMail = memberInformation.getMailAddress();
            mTvEmailAddress.setText(memberMail);
            mChangePasswordLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.changePassword)
    void openChangePass(View v) {
        avoidDuplicateClick(v);
        Intent intent = new Intent(mContext, PasswordUpdaterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ivAVataInProfile)
    void openEditImageProfile(View v) {
        avoidDuplicateClick(v);
        selectImage();
    }

    /**
     * Gallery picks return directly under PICK_IMAGE; camera shots first pass the permission check
     * in requestTakePicture and then callTakePicture.
     */
    private void selectImage() {
        final DialogSelectImage dialogSelectImage = new DialogSelectImage();
        dialogSelectImage.setSelectListener(new DialogSelectImage.OnOptionSelectListener() {
            @Override
            public void onSelectFromGallery() {
                Intent intent = new Intent(mContext, GalleryActivity.class);
                intent.setAction("PICK_IMAGE");
                startActivityForResult(intent, PICK_IMAGE);
            }

            @Override
            public void onSelectTakePicture() {
                requestTakePicture();
            }
        });

        Helpers.showDialogFragment(getChildFragmentManager(), dialogSelectImage);
    }

    // month is 1-based here; the picker expects a 0-based month
    private void showCalendar(int year, int month, int day) {
        MyDatePickerDialog mDatePickerDialog = new MyDatePickerDialog(
                mContext, R.style.DatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        SettingManager settingManager = SettingManager.getInstance();
                        MemberInformation memberInformation = settingManager.getMemberInformation();
                        // The picker reports a 0-based month, so it is compared with the stored
                        // month minus one; a stored month 3 matches monthOfYear 2. An unchanged
                        // date sends nothing.
                        if (year == memberInformation.getBirthYear() && monthOfYear == memberInformation.getBirthMonth() - 1 &&
                                dayOfMonth == memberInformation.getBirthDay()) {
                            return;
                        } else {
                            if (mRealMemberInfo != null) {
                                // Ignores the callback unless the picker view is still shown on
                                // screen.
                                if (!view.isShown()) {
                                    return;
                                }
                                Helpers.showCircleProgressDialog(getActivity());
                                HashMap<String, String> params = new HashMap<>();
                                params.put("birthDay", String.valueOf(dayOfMonth));
                                // Adds one back so that the server and pushMemberInfo receive a
                                // 1-based month.
                                params.put("birthMonth", String.valueOf(monthOfYear + 1));
                                params.put("birthYear", String.valueOf(year));

                                if (!NetworkUtils.hasConnection(mContext)) {
                                    Helpers.dismissCircleProgressDialog();
                                    showDialogNotConnection();
                                }
                                pushMemberInfo(params, Define.Fields.TYPE_EDIT_AGE);
                            }

                        }
                    }
                }, year, month - 1, day);

        // The dialog itself is the positive button's listener, so a press goes through
        // MyDatePickerDialog's own click handling; the negative button and cancel only close the
        // dialog.
        mDatePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.str_completion), mDatePickerDialog);
        mDatePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        mDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        // The latest selectable date is the value returned by HimecasUtils.calculateMinDate.
        mDatePickerDialog.getDatePicker().setMaxDate(HimecasUtils.calculateMinDate());
        mDatePickerDialog.show();
    }

    /**
     * Each OK press checks the connection again and reopens the notice while still offline, so it
     * keeps returning until the network is back; cancel does nothing.
     */
    private void showDialogNotConnection() {
        DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog(getString(R.string.can_not_connect_to_server),
                new DialogBuilder.OnClickListener() {
                    @Override
                    public void onOkClick(Object data) {
                        if (!NetworkUtils.hasConnection(mContext)) {
                            showDialogNotConnection();
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
        dialog.show(getFragmentManager(), TAG);
    }

    @Override
    public String getTitle() {
        return getString(R.string.my_profile_title);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null by
            // reflection on detach, so the next getChildFragmentManager call after reattaching
            // builds a new one; if the field is missing or inaccessible, the exception is only
            // printed.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, ending the EventBus registration begun in
        // onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void requestTakePicture() {
        int CAMERA = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
        int STORAGE = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both camera and storage permission are needed; if either is missing, both are requested
        // and onRequestPermissionsResult continues the flow.
        if (CAMERA == PackageManager.PERMISSION_GRANTED && STORAGE == PackageManager.PERMISSION_GRANTED) {
            callTakePicture();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_STORAGE_PERMISSION);
        }
    }

    /**
     * Chooses where the camera writes the photo. From Android Q on, a MediaStore entry is created
     * under Pictures/ZensaNor. Before Q, a file is created in an ZensaNor folder on
     * external storage and exposed through FileProvider. File names carry the current time in
     * milliseconds so each shot gets a new name.
     */
    private void callTakePicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final ContentResolver resolver = getContext().getContentResolver();
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "ZensaNor");
            // insert returns null when the entry cannot be created; then a toast is shown and the
            // camera is not started.
            mImageDestination = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (mImageDestination == null) {
                Toast.makeText(getActivity(), "Can not take picture", Toast.LENGTH_SHORT).show();
                return;
            }

        } else {
            File root = new File(Environment.getExternalStorageDirectory() + File.separator + "ZensaNor");
            // If the folder is missing and cannot be created, the method returns with no message.
            if (!root.exists())
                if (!root.mkdir()) return;
            final File file = new File(root, "IMG_" + System.currentTimeMillis() + ".jpg");
            try {
                // A leftover file with the same name is deleted and recreated, otherwise a new one
                // is created; if either path fails, a toast is shown and the camera is not
                // started.
                if (file.exists() && file.delete() && file.createNewFile() || !file.exists() && file.createNewFile()) {
                    // The authority string is the package name plus ".provider" and must match a
                    // FileProvider declared for the app, or getUriForFile throws.
                    mImageDestination = FileProvider.getUriForFile(mBaseActivity,
                            mBaseActivity.getApplicationContext().getPackageName() + ".provider", file);
                } else {
                    Toast.makeText(getActivity(), "Can not take picture", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Can not take picture", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full photo to mImageDestination instead of
        // returning it in the result intent.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageDestination);
        startActivityForResult(captureIntent, TAKE_IMAGE);
    }

    /**
     * Uploads the file as the new avatar, then on success reloads both avatar views from the local
     * file and refreshes stored member data through saveMemberDetail. The caller shows the
     * progress dialog, and the response and failure callbacks close it.
     */
    private void uploadAvatar(final File file) {
        if (!NetworkUtils.hasConnection(mContext)) {
            // Offline, a non-cancelable notice offers a retry that calls this method again with
            // the same file, repeating the connection check.
            DialogBuilder.NoticeDialog dialog = DialogBuilder.NoticeDialog.newInstance(getString(R.string.can_not_connect_to_server), getString(R.string.retry));
            dialog.setCancelable(false);
            dialog.setOnClickListener(new DialogBuilder.OnClickListener() {
                @Override
                public void onOkClick(Object data) {
                    uploadAvatar(file);
                }

                @Override
                public void onCancelClick() {
                }
            });
            // commitAllowingStateLoss lets the notice be added even after the host has saved its
            // state.
            getChildFragmentManager().beginTransaction().add(dialog, dialog.getClass().getSimpleName()).commitAllowingStateLoss();
            return;
        }
        // This member supplies the id and pass for the request and is later passed to
        // saveMemberDetail for comparison.
        final MemberInformation member = SettingManager.getInstance(getActivity()).getMemberInformation();
        final RequestParams params = new RequestParams();
        try {
            params.put("id", member.getId());
            params.put("pass", member.getPass());
            params.put("profileImage", file);
        } catch (FileNotFoundException e) {
            RkLogger.w(TAG, "doSendMessage exception: ", e);
        } catch (Exception e) {
            RkLogger.e(TAG, "Unknown exception: ", e);
        }

        // The image goes as a multipart part named profileImage, with id and pass sent as
        // plain-text parts.
        final RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        final MultipartBody.Part body = MultipartBody.Part.createFormData("profileImage", file.getName(), requestFile);

        final RequestBody id = RequestBody.create(MediaType.parse("text/plain"), member.getId());
        final RequestBody pass = RequestBody.create(MediaType.parse("text/plain"), member.getPass());

        ApiClientManager.getImageClientManager().create(ApiInterface.class).uploadFile(id, pass, body)
                .enqueue(new Callback<ApiUploadAvatarResponse>() {
                    @Override
                    public void onResponse(Call<ApiUploadAvatarResponse> call, Response<ApiUploadAvatarResponse> response) {
                        if (response != null) {

                            Helpers.dismissCircleProgressDialog();
                            DialogBuilder.NoticeDialog responseDialog;
                            if (response.body() != null && response.body().isSuccess()) {
                                responseDialog = DialogBuilder.buildNoticeDialog(getString(R.string.update_profile_success), null);
                                // Loads the uploaded local file as a square at the view's width
                                // and sets the bitmap from the listener; returning true there
                                // marks the result as handled, while a load error shows the
                                // circle_humanize drawable.
                                Glide.with(ProfileFragment.this.getActivity())
                                        .load(file.getAbsolutePath())
                                        .asBitmap().listener(new RequestListener<String, Bitmap>() {
                                    @Override
                                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                        mMemberImage.setImageResource(R.drawable.circle_humanize);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        mMemberImage.setImageBitmap(resource);
                                        return true;
                                    }
                                }).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(mMemberImage.getWidth(), mMemberImage.getWidth());
                                // Same load for the large avatar, so both views show the new
                                // image.
                                Glide.with(ProfileFragment.this.getActivity()).load(file.getAbsolutePath())
                                        .asBitmap().listener(new RequestListener<String, Bitmap>() {
                                    @Override
                                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                        mIvBigAvatar.setImageResource(R.drawable.circle_humanize);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        mIvBigAvatar.setImageBitmap(resource);
                                        return true;
                                    }
                                }).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(mIvBigAvatar.getWidth(), mIvBigAvatar.getWidth());
                                // Passes the member read before the upload, so saveMemberDetail
                                // can compare the old image name with the server's.
                                saveMemberDetail(member.getId(), member.getPass(), member);
                            } else {
                                // On failure, the server's error message is shown when a body
                                // exists, otherwise a generic failure string.
                                responseDialog = DialogBuilder.buildNoticeDialog(response.body() != null
                                        ? response.body().getErrorMsg() : getString(R.string.update_profile_unsuccess), null);
                            }
                            if (responseDialog != null) {
                                Helpers.showDialogFragment(getChildFragmentManager(), responseDialog);
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<ApiUploadAvatarResponse> call, Throwable t) {
                        Helpers.dismissCircleProgressDialog();
                        RkLogger.e(TAG, "Failed: ", t);
                        DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog(getString(R.string.update_profile_unsuccess), null);
                        Helpers.showDialogFragment(getChildFragmentManager(), dialog);
                    }
                });
    }


    /**
     * Fetches the member from the server and stores it, unless its profile image name still equals
     * the one held before the upload, in which case nothing is saved.
     */
    private void saveMemberDetail(String id, String pass, final MemberInformation member) {
        Helpers.showCircleProgressDialog(getActivity());
        ApiClientManager.getNewApiClientManager().create(ApiInterface.class)
                .getMemberInfo(id, pass).enqueue(new Callback<ApiMemberResponeLS>() {
            @Override
            public void onResponse(Call<ApiMemberResponeLS> call, Response<ApiMemberResponeLS> response) {
                Helpers.dismissCircleProgressDialog();
                // A missing body or member is ignored once the progress dialog is closed.
                if (response.body() == null || response.body().getMember() == null) {
                    return;
                }
                MemberInformation member1 = response.body().getMember();
                if (member.getProfileImage() != null && member.getProfileImage().equals(member1.getProfileImage())) {
                    return;
                }
                SettingManager.getInstance().save(member1);

            }

            @Override
            public void onFailure(Call<ApiMemberResponeLS> call, Throwable t) {
                RkLogger.e(TAG, "registerPNSetting failed:", t);
                Helpers.dismissCircleProgressDialog();

            }

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_STORAGE_PERMISSION) {
            // Both results must be granted, in the order requested, camera then storage; any
            // denial, or an empty result from a cancelled request, shows a toast instead.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                callTakePicture();
            } else {
                Utils.showToast(mContext, R.string.no_permissions_capture);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; cancelled pick, camera or crop results go straight to super.
        if (Activity.RESULT_OK == resultCode) {
            if (PICK_IMAGE == requestCode) {

                Helpers.dismissCircleProgressDialog();
                Helpers.showCircleProgressDialog(getActivity());
                // The returned data Uri's path is treated as a local file path, and that file goes
                // to uploadAvatar.
                String path = data.getData().getPath();
                final File file = new File(path);
                Uri uri = Uri.fromFile(file);
                uploadAvatar(new File(uri.getPath()));
            } else if (TAKE_IMAGE == requestCode) {
                // A finished camera shot goes to the crop screen in square mode; its result comes
                // back under PICK_IMAGE, so the cropped image is uploaded by the branch above.
                final Intent intentCrop = new Intent(getActivity(), CropImageActivity.class);
                intentCrop.putExtra("Image_Uri", mImageDestination);
                intentCrop.putExtra("crop_mode", CropImageView.CropMode.SQUARE);
                startActivityForResult(intentCrop, PICK_IMAGE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; used only to re-enable views
     * in avoidDuplicateClick.
     */
    Handler handler = new Handler();

    /**
     * Disables the view and re-enables it 500 ms later, so further taps within that window are
     * ignored.
     */
    private void avoidDuplicateClick(final View view) {
        view.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 500L);
    }


}
