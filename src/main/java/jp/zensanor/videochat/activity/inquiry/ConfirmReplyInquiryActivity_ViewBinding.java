/*
 * Connects ConfirmReplyInquiryActivity to its layout. It looks up the message, required-answer and
 * progress views into the activity's fields, and routes taps on back, cancel and send to back,
 * tvCancelClick and senInquiry. unbind clears those fields and listeners, and may run only once
 * per binding.
 */
package jp.zensanor.videochat.activity.inquiry;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class ConfirmReplyInquiryActivity_ViewBinding implements Unbinder {
  private ConfirmReplyInquiryActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners.
   */
  private View view2131296338;

  private View view2131297098;

  private View view2131297210;

  public ConfirmReplyInquiryActivity_ViewBinding(ConfirmReplyInquiryActivity target) {
    // The activity form searches the whole window's decor view for the required ids.
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmReplyInquiryActivity_ViewBinding(final ConfirmReplyInquiryActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent or the view has another type, so layout
    // changes must keep these ids.
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_confirm_content_request_value, "field 'tvMessage'", TextView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_confirm_answear_value, "field 'tvRequire'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    view2131296338 = view;
    // ButterKnife's debouncing listener drops rapid repeat taps before they reach the activity
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'tvCancelClick'");
    view2131297098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'senInquiry'");
    view2131297210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.senInquiry();
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmReplyInquiryActivity target = this.target;
    // A second unbind call fails here because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.tvRequire = null;
    target.progressBar = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the released activity.
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131297098.setOnClickListener(null);
    view2131297098 = null;
    view2131297210.setOnClickListener(null);
    view2131297210 = null;
  }
}
