/*
 * Connects ProfileFragment's view fields and click handlers to a view hierarchy, and removes that
 * link again on unbind. The constructor looks up each view by id inside the given root and stores
 * it on the fragment. For clickable views it also wraps the fragment's handler in a debouncing
 * listener and keeps the view in a private field. unbind then nulls the fragment's view fields and
 * detaches every stored listener, so it must follow construction and may run only once; a second
 * call throws.
 */
package jp.zensanor.videochat.fragment.menu;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.custom.views.CircleImageView;

/**
 * Binds the views and click listeners of ProfileFragment,
 * events are bound without lambda expressions.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled in; unbind sets this to null, which is how a repeated
     * unbind is detected.
     */
    private ProfileFragment target;

    /**
     * Every lookup uses ButterKnife's required-view helpers, which throw an exception naming the
     * field or method from the description string when the id is missing or the view has the wrong
     * type, so the layout passed as view must contain all of these ids.
     */
    public ProfileFragment_ViewBinding(final ProfileFragment target, View view) {
        this.target = target;

        // Reused for each clickable view: it is first looked up as a plain View, then cast to the
        // field type, so the same object serves as both the fragment field and the listener
        // holder.
        View clickView;
        // mEditName is bound to the view with id name_input, so the field name and the id differ;
        // go by the id when editing the layout.
        target.mEditName = Utils.findRequiredViewAsType(view, R.id.name_input, "field 'mEditName'", TextView.class);
        target.mTvAge = Utils.findRequiredViewAsType(view, R.id.age_input, "field 'mTvAge'", TextView.class);
        target.mTvBloodGroup = Utils.findRequiredViewAsType(view, R.id.tv_blood_group, "field 'mTvBloodGroup'", TextView.class);
        target.mTvAddress = Utils.findRequiredViewAsType(view, R.id.address_input, "field 'mTvAddress'", TextView.class);
        target.mMemberImage = Utils.findRequiredViewAsType(view, R.id.member_image, "field 'mMemberImage'", CircleImageView.class);
        target.mUserCode = Utils.findRequiredViewAsType(view, R.id.user_code, "field 'mUserCode'", TextView.class);
        clickView = Utils.findRequiredView(view, R.id.tv_logout, "field 'mTvLogout' and method 'gotoLogout'");
        target.mTvLogout = Utils.castView(clickView, R.id.tv_logout, "field 'mTvLogout'", TextView.class);
        logoutClickView = clickView;
        // DebouncingOnClickListener drops further clicks that arrive before the first one has been
        // handled, so a double tap on logout calls gotoLogout once; the anonymous listener holds
        // target, which is why unbind removes it.
        logoutClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoLogout(p0);
            }
        });
        target.mTvCurrentPoint = Utils.findRequiredViewAsType(view, R.id.tv_current_point, "field 'mTvCurrentPoint'", TextView.class);
        target.mRootView = Utils.findRequiredViewAsType(view, R.id.root_scroll_view, "field 'mRootView'", NestedScrollView.class);
        target.mTvInfor = Utils.findRequiredViewAsType(view, R.id.tv_profile_name_age, "field 'mTvInfor'", TextView.class);
        clickView = Utils.findRequiredView(view, R.id.tv_intro_my_self, "field 'mTvMessage' and method 'openEditMessage'");
        target.mTvMessage = Utils.castView(clickView, R.id.tv_intro_my_self, "field 'mTvMessage'", TextView.class);
        introClickView = clickView;
        introClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openEditMessage(p0);
            }
        });
        // openEditImageProfile is bound to three views: this avatar image, the member image layout
        // and the select picture icon further down, so all three open the same editor.
        clickView = Utils.findRequiredView(view, R.id.im_profile_change_avatar, "field 'mIvBigAvatar' and method 'openEditImageProfile'");
        target.mIvBigAvatar = Utils.castView(clickView, R.id.im_profile_change_avatar, "field 'mIvBigAvatar'", CircleImageView.class);
        changeAvatarClickView = clickView;
        changeAvatarClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openEditImageProfile(p0);
            }
        });
        // The change password row is cast to RelativeLayout, so the lookup fails if the layout
        // uses a different container type for this id.
        clickView = Utils.findRequiredView(view, R.id.btn_change_password, "field 'mChangePasswordLayout' and method 'openChangePass'");
        target.mChangePasswordLayout = Utils.castView(clickView, R.id.btn_change_password, "field 'mChangePasswordLayout'", RelativeLayout.class);
        changePasswordClickView = clickView;
        changePasswordClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openChangePass(p0);
            }
        });
        target.mTvEmailAddress = Utils.findRequiredViewAsType(view, R.id.tv_email_address, "field 'mTvEmailAddress'", TextView.class);
        target.mTvPassword = Utils.findRequiredViewAsType(view, R.id.tv_password, "field 'mTvPassword'", TextView.class);
        clickView = Utils.findRequiredView(view, R.id.im_comment, "field 'mIvConment' and method 'openEditComment'");
        target.mIvConment = Utils.castView(clickView, R.id.im_comment, "field 'mIvConment'", ImageView.class);
        commentClickView = clickView;
        commentClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openEditComment(p0);
            }
        });
        // The edit views below only need a click handler and are not stored on the fragment, so
        // their descriptions name just the method.
        clickView = Utils.findRequiredView(view, R.id.edit_name, "method 'doEditName'");
        editNameClickView = clickView;
        editNameClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doEditName(p0);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.edit_age, "method 'doEditAge'");
        editAgeClickView = clickView;
        editAgeClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doEditAge(p0);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.edit_blood_group, "method 'doEditBloodGroup'");
        editBloodGroupClickView = clickView;
        editBloodGroupClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doEditBloodGroup(p0);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.edit_address_layout, "method 'doEditAddress'");
        editAddressClickView = clickView;
        editAddressClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doEditAddress(p0);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.btn_change_email_password, "method 'openChangeEmailPass'");
        changeEmailPasswordClickView = clickView;
        changeEmailPasswordClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openChangeEmailPass(p0);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.member_image_layout, "method 'openEditImageProfile'");
        memberImageLayoutClickView = clickView;
        memberImageLayoutClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openEditImageProfile(p0);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.im_profile_select_picture, "method 'openEditImageProfile'");
        selectPictureClickView = clickView;
        // The listener is registered on clickView, which is the same object stored in
        // selectPictureClickView, so unbind still finds and removes it.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openEditImageProfile(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // target is read and cleared before anything else is touched, so a second unbind hits the
        // null check and throws instead of clearing twice.
        ProfileFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping these references lets the fragment outlive its view without holding on to the
        // destroyed hierarchy.
        target.mEditName = null;
        target.mTvAge = null;
        target.mTvBloodGroup = null;
        target.mTvAddress = null;
        target.mMemberImage = null;
        target.mUserCode = null;
        target.mTvLogout = null;
        target.mTvCurrentPoint = null;
        target.mRootView = null;
        target.mTvInfor = null;
        target.mTvMessage = null;
        target.mIvBigAvatar = null;
        target.mChangePasswordLayout = null;
        target.mTvEmailAddress = null;
        target.mTvPassword = null;
        target.mIvConment = null;

        // Each listener captures target, so it is removed from its stored view; after this, a
        // click on a still attached view does nothing.
        logoutClickView.setOnClickListener(null);
        logoutClickView = null;
        introClickView.setOnClickListener(null);
        introClickView = null;
        changeAvatarClickView.setOnClickListener(null);
        changeAvatarClickView = null;
        changePasswordClickView.setOnClickListener(null);
        changePasswordClickView = null;
        commentClickView.setOnClickListener(null);
        commentClickView = null;
        editNameClickView.setOnClickListener(null);
        editNameClickView = null;
        editAgeClickView.setOnClickListener(null);
        editAgeClickView = null;
        editBloodGroupClickView.setOnClickListener(null);
        editBloodGroupClickView = null;
        editAddressClickView.setOnClickListener(null);
        editAddressClickView = null;
        changeEmailPasswordClickView.setOnClickListener(null);
        changeEmailPasswordClickView = null;
        memberImageLayoutClickView.setOnClickListener(null);
        memberImageLayoutClickView = null;
        selectPictureClickView.setOnClickListener(null);
        selectPictureClickView = null;
    }

    /**
     * Clickable views kept only so unbind can detach their listeners; each is assigned once in the
     * constructor and nulled in unbind.
     */
    private View logoutClickView;
    private View introClickView;
    private View changeAvatarClickView;
    private View changePasswordClickView;
    private View commentClickView;
    private View editNameClickView;
    private View editAgeClickView;
    private View editBloodGroupClickView;
    private View editAddressClickView;
    private View changeEmailPasswordClickView;
    private View memberImageLayoutClickView;
    private View selectPictureClickView;
}
