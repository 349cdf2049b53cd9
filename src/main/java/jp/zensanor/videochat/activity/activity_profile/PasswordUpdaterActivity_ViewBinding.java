/*
 * Connects PasswordUpdaterActivity's view fields to views in a root view by resource id, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as the root. Each lookup goes through Utils.findRequiredViewAsType, which fails with the quoted
 * field description when a view is missing or has the wrong type.
 */
package jp.zensanor.videochat.activity.activity_profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class PasswordUpdaterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private PasswordUpdaterActivity target;

  public PasswordUpdaterActivity_ViewBinding(PasswordUpdaterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PasswordUpdaterActivity_ViewBinding(PasswordUpdaterActivity target, View source) {
    this.target = target;

    target.editNewPassword = Utils.findRequiredViewAsType(source, R.id.edt_new_password, "field 'editNewPassword'", EditText.class);
    target.editNewPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.edt_new_password_confirm, "field 'editNewPasswordConfirm'", EditText.class);
    // These clear-icon ids are the same ids the activity's onClick switches on, so the bound
    // ImageViews are the click sources there.
    target.imgNewPassword = Utils.findRequiredViewAsType(source, R.id.im_new_password_reset, "field 'imgNewPassword'", ImageView.class);
    target.imgNewPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.im_confirm_password_reset, "field 'imgNewPasswordConfirm'", ImageView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    target.llPassCurrent = Utils.findRequiredViewAsType(source, R.id.linear_pass_current, "field 'llPassCurrent'", LinearLayout.class);
    target.editCurrentPassword = Utils.findRequiredViewAsType(source, R.id.edt_current_pass, "field 'editCurrentPassword'", EditText.class);
    target.imgCurrentPassword = Utils.findRequiredViewAsType(source, R.id.im_current_pass_reset, "field 'imgCurrentPassword'", ImageView.class);
  }

  @Override
  public void unbind() {
    PasswordUpdaterActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editNewPassword = null;
    target.editNewPasswordConfirm = null;
    target.imgNewPassword = null;
    target.imgNewPasswordConfirm = null;
    target.btnOk = null;
    target.llPassCurrent = null;
    target.editCurrentPassword = null;
    target.imgCurrentPassword = null;
  }
}
