/*
 * Connects SendInquiryActivity to its layout. The constructor finds each required view under the
 * source view and stores the typed ones in the activity's fields. It also attaches debounced click
 * listeners that forward to tvQuestionClick, backPress and doSendInquiry. unbind reverses this: it
 * nulls the fields, detaches the listeners and drops its own view references, and it may run only
 * once per binding. The activity's view fields must not be used after unbind.
 */
package jp.zensanor.videochat.activity.inquiry;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class SendInquiryActivity_ViewBinding implements Unbinder {
    private SendInquiryActivity target;

    public SendInquiryActivity_ViewBinding(SendInquiryActivity target) {
        // Uses the window's decor view as the search root, so ids anywhere in the activity's
        // layout are found.
        this(target, target.getWindow().getDecorView());
    }

    public SendInquiryActivity_ViewBinding(SendInquiryActivity target, View source) {
        this.target = target;

        // The question view is both a field and a click target, so it is fetched untyped first and
        // then cast; findRequiredView throws with the given description if the id is absent.
        View view = Utils.findRequiredView(source, R.id.tv_question, "field 'tvQuestion' and method 'tvQuestionClick'");
        target.tvQuestion = Utils.castView(view, R.id.tv_question, "field 'tvQuestion'", TextView.class);
        // The click-only views have no field on the activity, so the binding keeps its own
        // references to detach their listeners in unbind.
        tvQuestionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tvQuestionClick();
            }
        });
        target.etInquiryMessage = Utils.findRequiredViewAsType(source, R.id.et_inquiry_message, "field 'etInquiryMessage'", EditText.class);
        target.rbSubject = Utils.findRequiredViewAsType(source, R.id.report_subject_selection, "field 'rbSubject'", RadioGroup.class);
        target.rbNoRequire = Utils.findRequiredViewAsType(source, R.id.rb_no_require, "field 'rbNoRequire'", RadioButton.class);
        target.rbNeedRequire = Utils.findRequiredViewAsType(source, R.id.rb_need_require, "field 'rbNeedRequire'", RadioButton.class);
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
    public void unbind() {
        SendInquiryActivity target = this.target;
        // A second unbind fails here instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvQuestion = null;
        target.etInquiryMessage = null;
        target.rbSubject = null;
        target.rbNoRequire = null;
        target.rbNeedRequire = null;

        tvQuestionView.setOnClickListener(null);
        tvQuestionView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnCheckView.setOnClickListener(null);
        btnCheckView = null;
    }

    private View tvQuestionView;
    private View btnBackView;
    private View btnCheckView;
}
