/*
 * Connects ConfirmSendInquiryActivity to its layout. It fills the activity's question, message,
 * required-answer and progress-bar fields from required views, and sends taps on back, cancel and
 * send to back, tvCancelClick and senInquiry. unbind nulls those fields and detaches the
 * listeners, and may be called only once.
 */
package jp.zensanor.videochat.activity.inquiry;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class ConfirmSendInquiryActivity_ViewBinding implements Unbinder {
  private ConfirmSendInquiryActivity target;

  /**
   * The clickable views are stored only so unbind can remove their listeners.
   */
  private View view2131296338;

  private View view2131297098;

  private View view2131297210;

  public ConfirmSendInquiryActivity_ViewBinding(ConfirmSendInquiryActivity target) {
    // This constructor searches the activity's whole window for the required views.
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmSendInquiryActivity_ViewBinding(final ConfirmSendInquiryActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or holds another view type, so these ids
    // must stay in the layout.
    target.tvConfirmRequest = Utils.findRequiredViewAsType(source, R.id.tv_confirm_request_value, "field 'tvConfirmRequest'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_confirm_content_request_value, "field 'tvMessage'", TextView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_confirm_answear_value, "field 'tvRequire'", TextView.class);
    // The progress bar here is the view whose visibility senInquiry reads as its in-flight flag.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pr_loading, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    view2131296338 = view;
    // The debouncing listener filters out rapid repeat taps before back is called.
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
    // Together with the progress-bar check in senInquiry, this keeps double taps from sending
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.senInquiry();
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmSendInquiryActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConfirmRequest = null;
    target.tvMessage = null;
    target.tvRequire = null;
    target.progressBar = null;

    // Listeners are cleared before the references are dropped, so the views stop calling into the
    // activity.
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131297098.setOnClickListener(null);
    view2131297098 = null;
    view2131297210.setOnClickListener(null);
    view2131297210 = null;
  }
}
