/*
 * Wires a NotificationSettingFragment to its layout through ButterKnife: the constructor looks up
 * three switches and two time text views in the given root view and stores them in the fragment's
 * fields. It then attaches click listeners to the two time views that forward to the fragment's
 * start and end handlers. unbind reverses every step and can run only once per binding.
 */
package jp.zensanor.videochat.fragment.menu;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class NotificationSettingFragment_ViewBinding implements Unbinder {
  private NotificationSettingFragment target;

  /**
   * Kept only so unbind can detach the listeners these views were given.
   */
  private View startTimeView;
  private View endTimeView;

  public NotificationSettingFragment_ViewBinding(final NotificationSettingFragment target,
      View source) {
    this.target = target;

    target.mSwEnablePushLogin = Utils.findRequiredViewAsType(source, R.id.sw_enable_push_login,
        "field 'mSwEnablePushLogin'", Switch.class);
    target.mSwEnablePushMessageFromWoman = Utils.findRequiredViewAsType(source,
        R.id.sw_enable_push_message_from_woman, "field 'mSwEnablePushMessageFromWoman'", Switch.class);
    target.mSwEnablePushMessageNewFromProgram = Utils.findRequiredViewAsType(source,
        R.id.sw_enable_push_message_new_from_program, "field 'mSwEnablePushMessageNewFromProgram'",
        Switch.class);
    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.edt_reject_push_time_start,
        "field 'mEdtRejectPushTimeStart' and method 'onStartTimeClick'");
    target.mEdtRejectPushTimeStart = Utils.castView(view, R.id.edt_reject_push_time_start,
        "field 'mEdtRejectPushTimeStart'", TextView.class);
    startTimeView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so one burst of taps opens
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStartTimeClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_reject_push_time_end,
        "field 'mEdtRejectPushTimeEnd' and method 'onEndTimeClick'");
    target.mEdtRejectPushTimeEnd = Utils.castView(view, R.id.edt_reject_push_time_end,
        "field 'mEdtRejectPushTimeEnd'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEndTimeClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    NotificationSettingFragment target = this.target;
    // Nulling target first marks the binding as cleared, so a second unbind fails here instead of
    // touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwEnablePushLogin = null;
    target.mSwEnablePushMessageFromWoman = null;
    target.mSwEnablePushMessageNewFromProgram = null;
    target.mEdtRejectPushTimeStart = null;
    target.mEdtRejectPushTimeEnd = null;

    // Removing the listeners drops the anonymous classes that still capture the fragment.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
  }
}
