/*
 * Shows the signed-in member's summary above a fixed ten-row menu, and sends each tap to a screen,
 * a web page or an EventBus event. The summary is filled from the MemberInformation stored in
 * SettingManager. bindData fills name, points and avatar when the view is created and on every
 * MemberInfoUpdateEvent. onResume refills those and also the short message and the age line. Point
 * changes also arrive as PropertyChangedEvent, and events are received only while the fragment is
 * registered, between onStart and onStop. Opening the profile first refetches member info over
 * Retrofit, saves it, then starts ProfileActivity; failures offer a retry dialog.
 */
package jp.zensanor.videochat.fragment.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Locale;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.NotificationSettingActivity;
import jp.zensanor.videochat.activity.ProfileActivity;
import jp.zensanor.videochat.activity.UnFavoriteActivity;
import jp.zensanor.videochat.activity.WebviewActivity;
import jp.zensanor.videochat.activity.inquiry.InquiryListActivity;
import jp.zensanor.videochat.adapter.MenuAdapter;
import jp.zensanor.videochat.custom.views.CircleImageView;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.fragment.BaseFragment;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.http.response.ApiIncConfigResponse;
import jp.zensanor.videochat.http.response.ApiMemberResponeLS;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.MenuItem;
import jp.zensanor.videochat.model.eventBus.MemberInfoUpdateEvent;
import jp.zensanor.videochat.model.eventBus.PropertyChangedEvent;
import jp.zensanor.videochat.model.eventBus.SelectTabPointPurchaseEvent;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.HimecasUtils;
import jp.zensanor.videochat.utils.NetworkUtils;
import jp.zensanor.videochat.utils.RkLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * MenuAdapter reports row taps back through clickItem with the row position, so the adapter needs
 * this fragment as its listener.
 */
public class MenuFragment extends BaseFragment implements MenuAdapter.OnClickItem {

    private static final String TAG = "MenuFragment";
    /**
     * These view fields are set by MenuFragment_ViewBinding when ButterKnife.bind runs in
     * onViewCreated; they stay null before that and are nulled again on unbind.
     */
    LinearLayout mScrollLl;
    TextView mPoints;
    CircleImageView mAvatar;
    TextView mName;
    TextView mMessageTxt;
    TextView mAgeTxt;
    RecyclerView mMenuRecycle;

    private ArrayList<MenuItem> mListMenuItem;
    private MenuAdapter mMenuAdapter;
    private static final int TYPE_NONE = 0;
    /**
     * The type value is only carried from getMemberInfoChange to showRetryDialog and back, so a
     * retry repeats the same request; no code branches on it.
     */
    private static final int TYPE_GOTO_PROFILE = 1;

    /**
     * Snapshot read from SettingManager in each onResume; bindData reads its own local copy
     * instead of this field.
     */
    private MemberInformation memberInformation;

    /**
     * Guards against starting a second profile fetch while one is running. Both profile entry
     * points clear it before fetching, and only onResume sets it back to true; a retry from the
     * dialog calls getMemberInfoChange directly and does not check it.
     */
    private boolean successClick = true;

    public static MenuFragment newInstance() {
        MenuFragment fragment = new MenuFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Closes any circle progress dialog still on screen as soon as the fragment attaches.
        Helpers.dismissCircleProgressDialog();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RkLogger.d("Menufragment", "onCreateView");
        View v = inflater.inflate(R.layout.fragment_menu, container, false);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();


        // Re-enables profile navigation each time the fragment becomes visible again, for example
        // after returning from ProfileActivity.
        this.successClick = true;

        this.memberInformation = SettingManager.getInstance(this.getContext()).getMemberInformation();

        // With no stored member or an empty name the whole refresh is skipped, so the views keep
        // whatever bindData last set.
        if (this.memberInformation != null && !TextUtils.isEmpty(this.memberInformation.getName())) {
            try {

                if (this.memberInformation.getName() != null) {
                    mName.setText(URLDecoder.decode(memberInformation.getName(), "utf-8"));
                }


                int point;
                // The point is turned into text and URL-decoded before it is parsed back to an
                // int; for plain digits the value is unchanged, e.g. 150 gives "150" and then 150.
                point = Integer.parseInt(URLDecoder.decode(String.valueOf(this.memberInformation.getPoint()), "utf-8"));
                // The menu_point_pts resource is the format pattern, and Locale.JAPAN fixes how
                // the number is formatted.
                mPoints.setText(String.format(Locale.JAPAN, getContext().getString(R.string.menu_point_pts), point));


                if (this.memberInformation.getShortMessage() != null) {
                    mMessageTxt.setText(this.memberInformation.getShortMessage());
                }


                if (this.memberInformation.getBloodCode() != null) {

                    String bloodCode = this.memberInformation.getBloodCode();

                    // An empty code or "0" means no blood type, so only the age is shown, e.g. 25
                    // gives "25歳". Any other code is parsed to an int and used to look up the
                    // label in the config's bloods, giving for example "25歳 " followed by that
                    // label.
                    if (!TextUtils.isEmpty(bloodCode) && !bloodCode.equals("0")) {

                        ApiIncConfigResponse config = SettingManager.getInstance().getConfig();
                        // If the config or its profile or bloods data is missing, the age line is
                        // left as it was.
                        if (config != null && config.getProfile() != null && config.getProfile().getBloods() != null) {
                            String blood = config.getProfile().getBloods().get(Integer.parseInt(bloodCode));
                            Log.d(TAG, "onResume: " + blood);

                            mAgeTxt.setText(
                                    String.format(Locale.JAPAN, "%d歳 %s", this.memberInformation.getAge(), blood));

                        }
                    } else {
                        mAgeTxt.setText(
                                String.format(Locale.JAPAN, "%d歳", this.memberInformation.getAge()));
                    }


                }

                // Caching on disk and in memory is turned off so each resume fetches the current
                // image rather than an old copy; icon_avatar shows until loading ends. Here the
                // stored image value goes to Glide as is, while bindData first passes it through
                // Helpers.getImageMemberUrlDomain.
                if (this.memberInformation.getProfileImage() != null) {
                    Glide.with(mContext)
                            .load(this.memberInformation.getProfileImage())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .placeholder(R.drawable.icon_avatar)
                            .into(mAvatar);
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initData and bindData, because both touch the bound view fields
        // and would meet nulls otherwise.
        ButterKnife.bind(this, view);

        initData();
        bindData();
    }

    /**
     * Builds the menu from the arr_menu string array, which needs at least ten entries. The order
     * of the rows fixes the positions that clickItem switches on, so adding or reordering rows
     * means changing both methods together.
     */
    private void initData() {
        mListMenuItem = new ArrayList<>();

        final String[] arrMenu = getResources().getStringArray(R.array.arr_menu);
        mListMenuItem.add(new MenuItem(arrMenu[0], R.drawable.icon_point_menu));
        mListMenuItem.add(new MenuItem(arrMenu[1], R.drawable.icon_point_free, true));
        mListMenuItem.add(new MenuItem(arrMenu[2], R.drawable.icon_profile));
        mListMenuItem.add(new MenuItem(arrMenu[3], R.drawable.icon_block));
        mListMenuItem.add(new MenuItem(arrMenu[4], R.drawable.icon_notify, true));
        mListMenuItem.add(new MenuItem(arrMenu[5], R.drawable.icon_play));
        mListMenuItem.add(new MenuItem(arrMenu[6], R.drawable.icon_price));
        mListMenuItem.add(new MenuItem(arrMenu[7], R.drawable.icon_service));
        mListMenuItem.add(new MenuItem(arrMenu[8], R.drawable.icon_policy));
        mListMenuItem.add(new MenuItem(arrMenu[9], R.drawable.icon_question, true));


        mMenuAdapter = new MenuAdapter(mListMenuItem, this);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mMenuRecycle.setLayoutManager(manager);
        mMenuRecycle.setAdapter(mMenuAdapter);
        // With nested scrolling off, the list moves with the outer scrolling layout instead of
        // scrolling on its own.
        mMenuRecycle.setNestedScrollingEnabled(false);


    }


    @Override
    public void onStart() {
        super.onStart();
        RkLogger.d("Menufragment", "onStart");
        // Registration here is paired with unregister in onStop, so subscriber methods run only
        // while the fragment is started.
        EventBus.getDefault().register(this);

        HimecasUtils.postEventBus(getActivity(), null);
    }

    @Override
    public void onStop() {
        RkLogger.d("Menufragment", "onStop");
        EventBus.getDefault().unregister(this);
        super.onStop();

    }

    @Override
    public void onDetach() {
        RkLogger.d("Menufragment", "onDetach");
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        RkLogger.d("Menufragment", "onDestroy");
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPropertyChangedEvent(PropertyChangedEvent property) {
        if (property != null) {
            RkLogger.d(TAG, "onPropertyChangedEvent property=" + property);
            // on new message
            if (property.getType() == 1) {
                RkLogger.d(TAG, "onPropertyChangedEvent update TYPE_NEW_MESSAGE_CHANGED");
            }
            // on point change
            else if (property.getType() == 0) {
                RkLogger.d(TAG, "onPropertyChangedEvent update TYPE_POINT_CHANGED");
                int point = property.getValue();
                try {
                    // Same text round trip as in onResume: an int such as 80 comes back as 80.
                    point = Integer.parseInt(URLDecoder.decode(String.valueOf(point), "utf-8"));
                    mPoints.setText(String.format(Locale.JAPAN, getContext().getString(R.string.menu_point_pts), point));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberInfoUpdateEvent(MemberInfoUpdateEvent updateEvent) {
        // get update member info event
        bindData();
    }

    /**
     * Refreshes only name, points and avatar from the stored member; the short message and the age
     * line are set in onResume alone.
     */
    private void bindData() {
        MemberInformation mem = SettingManager.getInstance(getContext()).getMemberInformation();
        if (mem != null) {
            // set my name
            if (!TextUtils.isEmpty(mem.getName())) {
                try {
                    mName.setText(URLDecoder.decode(mem.getName(), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();

                }
            }

            // set my point
            if (!TextUtils.isEmpty(String.valueOf(mem.getPoint()))) {
                try {
                    mPoints.setText(String.format(Locale.JAPAN, getContext().getString(R.string.menu_point_pts), Integer.parseInt(URLDecoder.decode(String.valueOf(mem.getPoint()), "utf-8"))));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();

                }
            }

            // set my image
            final String image = Helpers.getImageMemberUrlDomain(mContext, mem.getProfileImage());
            Glide.with(mContext)
                    .load(image)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.icon_avatar)
                    .into(mAvatar);

        }
    }

    /**
     * Calls the get member info api, so first checks the internet connection,
     * then opens the profile screen on success.
     * <p>
     * type: passed on to the retry dialog
     */
    private void getMemberInfoChange(int type) {
        if (SettingManager.getInstance(getContext()).hasMember()) {
            // When offline, no request is sent: the spinner is closed and the retry dialog appears
            // at once.
            if (!NetworkUtils.hasConnection(mContext)) {
                Helpers.dismissCircleProgressDialog();
                showRetryDialog(type);
                return;
            }
            final String id = SettingManager.getInstance(getContext()).getMemberInformation().getId();
            final String pwd = SettingManager.getInstance(getContext()).getPassword();
            final Bundle data = new Bundle();


            // A new API client is created for each call, and the request uses the stored member id
            // and saved password.
            ApiInterface service = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
            RkLogger.d(TAG, "stored id=" + id);

            Call<ApiMemberResponeLS> call = service.getMemberInfo(id, pwd);
            call.enqueue(new Callback<ApiMemberResponeLS>() {

                @Override
                public void onResponse(Call<ApiMemberResponeLS> call, Response<ApiMemberResponeLS> response) {
                    // The spinner started by the caller is closed on any response, before the body
                    // is checked.
                    Helpers.dismissCircleProgressDialog();
                    if (response != null && response.body() != null) {
                        String msg = response.body().getErrorMsg();
                        // When the body reports failure nothing more happens: no screen opens and
                        // no retry is offered.
                        if (response.body().isSuccess()) {
                            if (response.body().getMember() != null) {
                                RkLogger.d(TAG, "Member: " + response.body().getMember().toString());
                            }
                            MemberInformation memberInfor = response.body().getMember();
                            // The returned member is saved to SettingManager before
                            // ProfileActivity starts.
                            SettingManager.getInstance(mContext).save(memberInfor);

                            Intent it = new Intent(getActivity(), ProfileActivity.class);
                            startActivity(it);


                        }
                    } else {
                        // A missing body counts as a connection problem and offers a retry.
                        showRetryDialog(type);
                    }
                }

                @Override
                public void onFailure(Call<ApiMemberResponeLS> call, Throwable t) {
                    RkLogger.e(TAG, "MemberInfoChange", t);
                    Helpers.dismissCircleProgressDialog();
                    showRetryDialog(type);
                }
            });
        }
    }

    /**
     * OK closes the dialog and repeats getMemberInfoChange with the same type, without showing the
     * spinner again; Cancel only closes the dialog. The dialog is shown through the child fragment
     * manager under TAG.
     */
    private void showRetryDialog(final int type) {
        final DialogBuilder.NoticeDialog retryDialog= DialogBuilder.NoticeDialog.newInstance(mContext.getResources().getString(R.string.can_not_connect_to_server), mContext.getResources().getString(R.string.retry));
        retryDialog.setOnClickListener(new DialogBuilder.OnClickListener() {
            @Override
            public void onOkClick(Object o) {
                retryDialog.dismiss();
                getMemberInfoChange(type);
            }

            @Override
            public void onCancelClick() {

            }
        });
        retryDialog.show(getChildFragmentManager(), TAG);
    }

    void gotoProfileFromSortInfo(View view) {
        // Same guarded flow as menu row 2: block repeat taps, replace any spinner with a fresh
        // one, then fetch member info.
        if (successClick) {
            successClick = false;
            Helpers.dismissCircleProgressDialog();
            Helpers.showCircleProgressDialog(getActivity());
            RkLogger.d(TAG, "goto profile");
            getMemberInfoChange(TYPE_GOTO_PROFILE);

        }

    }

    void goBuyPoint(View view) {
        RkLogger.d(TAG, "goto buy point");
        // Posts an empty SelectTabPointPurchaseEvent on the default EventBus, the same event that
        // menu row 0 sends.
        SelectTabPointPurchaseEvent event = new SelectTabPointPurchaseEvent();
        EventBus.getDefault().post(event);
    }

    private void openNewFragment(BaseFragment fragment) {
        Fragment parent = getParentFragment();
        // The new fragment is shown only when the parent fragment is a MainMenuContainer;
        // otherwise the call does nothing.
        if (fragment != null && parent != null) {
            if (parent instanceof MainMenuContainer) {
                ((MainMenuContainer) parent).replaceFragment(fragment);
            }
        }
    }

    @Override
    public String getTitle() {
        return "メニュー";
    }

    @Override
    public void clickItem(int position) {
        switch (position) {
            case 0:
                RkLogger.d(TAG, "goto point");
                SelectTabPointPurchaseEvent event = new SelectTabPointPurchaseEvent();
                EventBus.getDefault().post(event);
                break;
            case 1:
                RkLogger.d(TAG, "goto free point");
                final Intent itFreePoint = new Intent(getContext(), WebviewActivity.class);
                itFreePoint.putExtra("WEBVIEW_URL", "https://app-host.example/webview/member/point/freepoint");
                itFreePoint.putExtra("WEBVIEW_TOKEN", true);
                startActivity(itFreePoint);
                break;
            case 2:
                // Shows the spinner and fetches member info before the profile opens; further taps
                // are ignored until onResume clears the flag.
                if (successClick) {
                    successClick = false;
                    RkLogger.d(TAG, "goto profile");
                    Helpers.dismissCircleProgressDialog();
                    Helpers.showCircleProgressDialog(getActivity());
                    getMemberInfoChange(TYPE_GOTO_PROFILE);
                }
                break;
            case 3:
                RkLogger.d(TAG, "goto unfavorite");
                Intent intent = new Intent(getContext(), UnFavoriteActivity.class);
                startActivity(intent);
                break;
            case 4:
                Intent intentSetting = new Intent(getActivity(), NotificationSettingActivity.class);
                startActivity(intentSetting);
                break;
            case 5: {
                Intent beginnerIntent = new Intent(getActivity(), WebviewActivity.class);
                beginnerIntent.putExtra("WEBVIEW_URL", "https://app-host.example/webview/member/guide/beginner");
                beginnerIntent.putExtra("WEBVIEW_TOKEN", true);

                startActivity(beginnerIntent);


            }
            break;
            case 6: {
                final Intent chargeGuideIntent = new Intent(getActivity(), WebviewActivity.class);
                chargeGuideIntent.putExtra("WEBVIEW_URL", "https://app-host.example/webview/member/guide/charge");
                chargeGuideIntent.putExtra("WEBVIEW_TOKEN", true);

                startActivity(chargeGuideIntent);
            }
            break;
            case 7: {
                final Intent interTerms = new Intent(getActivity(), WebviewActivity.class);
                interTerms.putExtra("WEBVIEW_URL", "https://app-host.example/webview/member/guide/terms");
                interTerms.putExtra("WEBVIEW_TOKEN", true);

                startActivity(interTerms);
            }
            break;
            case 8: {
                final Intent privacy = new Intent(getActivity(), WebviewActivity.class);
                privacy.putExtra("WEBVIEW_URL", "https://app-host.example/webview/member/guide/privacy");
                privacy.putExtra("WEBVIEW_TOKEN", true);

                startActivity(privacy);
            }
            break;
            case 9:
                Intent inquiryIntent = new Intent(getContext(), InquiryListActivity.class);
                startActivity(inquiryIntent);
                break;
        }
    }

}
