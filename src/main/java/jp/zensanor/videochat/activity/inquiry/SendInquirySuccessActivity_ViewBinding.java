/*
 * Binds SendInquirySuccessActivity's single list button. The constructor finds it under the source
 * view and attaches a debounced listener that calls backToInquiryList. unbind detaches that
 * listener, clears the stored view and refuses to run twice.
 */
package jp.zensanor.videochat.activity.inquiry;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class SendInquirySuccessActivity_ViewBinding implements Unbinder {
    private SendInquirySuccessActivity target;

    public SendInquirySuccessActivity_ViewBinding(SendInquirySuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SendInquirySuccessActivity_ViewBinding(SendInquirySuccessActivity target, View source) {
        this.target = target;

        View view;
        // Required: a layout without this id makes findRequiredView throw, naming the target
        // method in the message.
        view = Utils.findRequiredView(source, R.id.btn_back_to_list_inquiry, "method 'backToInquiryList'");
        btnBackToListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backToInquiryList();
            }
        });
    }

    @Override
    public void unbind() {
        SendInquirySuccessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Detaching the listener drops the anonymous class's reference to the activity.
        btnBackToListView.setOnClickListener(null);
        btnBackToListView = null;
    }

    private View btnBackToListView;
}
