/*
 * Connects ReplyInquiryActivity's layout to its fields and click handlers, and unbind reverses
 * that. The constructor finds the message box, the radio group and its two buttons, then attaches
 * ButterKnife debouncing listeners that send the back and check buttons to backPress and
 * doSendInquiry. unbind nulls the fields and detaches both listeners, and a second call throws.
 */
package jp.zensanor.videochat.activity.inquiry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class ReplyInquiryActivity_ViewBinding implements Unbinder {
    private ReplyInquiryActivity target;

    private View btnBackView;
    private View btnCheckView;

    @UiThread
    public ReplyInquiryActivity_ViewBinding(ReplyInquiryActivity target) {
        // Uses the activity's decor view as the root for all view lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReplyInquiryActivity_ViewBinding(final ReplyInquiryActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is missing from the layout or the view has the wrong
        // type.
        target.etInquiryMessage = Utils.findRequiredViewAsType(source, R.id.et_inquiry_message, "field 'etInquiryMessage'", EditText.class);
        target.rbSubject = Utils.findRequiredViewAsType(source, R.id.report_subject_selection, "field 'rbSubject'", RadioGroup.class);
        target.rbNoRequire = Utils.findRequiredViewAsType(source, R.id.rb_no_require, "field 'rbNoRequire'", RadioButton.class);
        target.rbNeedRequire = Utils.findRequiredViewAsType(source, R.id.rb_need_require, "field 'rbNeedRequire'", RadioButton.class);
        // The back and check buttons have no field in the activity; their views are kept here only
        // so their listeners can be detached.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'backPress'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backPress();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_check, "method 'doSendInquiry'");
        btnCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doSendInquiry();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReplyInquiryActivity target = this.target;
        // The null target marks bindings that were already cleared, so a repeat call fails instead
        // of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etInquiryMessage = null;
        target.rbSubject = null;
        target.rbNoRequire = null;
        target.rbNeedRequire = null;

        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnCheckView.setOnClickListener(null);
        btnCheckView = null;
    }
}
