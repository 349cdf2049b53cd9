/*
 * Connects InquiryDetailActivity to its layout. It looks up the RecyclerView and loading bar into
 * the activity's fields, and routes taps on back and reply to backClick and sendbackClick. unbind
 * nulls those fields, detaches both listeners, and throws if called a second time.
 */
package jp.zensanor.videochat.activity.inquiry;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class InquiryDetailActivity_ViewBinding implements Unbinder {
  private InquiryDetailActivity target;

  /**
   * Both clickable views are kept so unbind can remove their listeners.
   */
  private View view2131296338;

  private View view2131296379;

  public InquiryDetailActivity_ViewBinding(InquiryDetailActivity target) {
    // The activity form searches the whole window decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public InquiryDetailActivity_ViewBinding(final InquiryDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type makes the lookup throw, so these ids must stay in the
    // layout.
    target.recyContactDetail = Utils.findRequiredViewAsType(source, R.id.recy_contact_detail, "field 'recyContactDetail'", RecyclerView.class);
    target.prLoading = Utils.findRequiredViewAsType(source, R.id.pr_loading, "field 'prLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'backClick'");
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_back, "method 'sendbackClick'");
    view2131296379 = view;
    // The debouncing listener drops rapid repeat taps, limiting how many reply screens a fast
    // double tap can open.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendbackClick();
      }
    });
  }

  @Override
  public void unbind() {
    InquiryDetailActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyContactDetail = null;
    target.prLoading = null;

    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131296379.setOnClickListener(null);
    view2131296379 = null;
  }
}
