/*
 * Connects ProfileNameUpdaterActivity to its layout for ButterKnife. The constructor looks up the
 * OK button and the name field by id and stores them in the activity's fields, and unbind sets
 * them back to null.
 */
package jp.zensanor.videochat.activity.activity_profile;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class ProfileNameUpdaterActivity_ViewBinding implements Unbinder {
  private ProfileNameUpdaterActivity target;

  @UiThread
  public ProfileNameUpdaterActivity_ViewBinding(ProfileNameUpdaterActivity target) {
    // With no root given, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileNameUpdaterActivity_ViewBinding(ProfileNameUpdaterActivity target, View source) {
    this.target = target;

    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOK'", Button.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name_profile, "field 'edtName'", EditText.class);
  }

  @Override
  public void unbind() {
    ProfileNameUpdaterActivity target = this.target;
    // Only one unbind is allowed: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOK = null;
    target.edtName = null;
  }
}
