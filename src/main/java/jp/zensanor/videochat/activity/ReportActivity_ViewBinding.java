/*
 * Connects ReportActivity's layout views to its fields and click handlers. The one-argument
 * constructor uses the window's decor view as the root. The two-argument constructor fills
 * mEdtReportComment and recyReportSubject and wires the back and report buttons to backClick and
 * doReport. unbind clears those fields and listeners, and it may be called only once.
 */
package jp.zensanor.videochat.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View view2131296663;

  private View view2131296349;

  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has a
    // different type, so the layout must contain both views.
    target.mEdtReportComment = Utils.findRequiredViewAsType(source, R.id.edt_block_message, "field 'mEdtReportComment'", EditText.class);
    target.recyReportSubject = Utils.findRequiredViewAsType(source, R.id.recy_report_subject, "field 'recyReportSubject'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'backClick'");
    // The view is kept so unbind can remove its listener later.
    view2131296663 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on the report button
    // cannot open two confirm dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_do_report, "method 'doReport'");
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doReport();
      }
    });
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtReportComment = null;
    target.recyReportSubject = null;

    view2131296663.setOnClickListener(null);
    view2131296663 = null;
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
  }
}
