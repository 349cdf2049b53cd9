/*
 * Connects InquiryListActivity's layout to its fields and click handlers, and unbind reverses
 * that. The constructor looks up each required view, casting where the field has a concrete type,
 * and attaches ButterKnife debouncing listeners that ignore rapid repeat clicks. The back button
 * calls btnBackClick and the new-request button calls newInquiry. unbind nulls the fields and
 * detaches both listeners, and it may run only once.
 */
package jp.zensanor.videochat.activity.inquiry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.custom.views.ZensaNorButton;

public class InquiryListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; the null value is how a second unbind call is detected.
     */
    private InquiryListActivity target;

    /**
     * Kept only so that unbind can detach the click listeners attached here.
     */
    private View btnBackView;
    private View btnNewRequestView;

    @UiThread
    public InquiryListActivity_ViewBinding(InquiryListActivity target) {
        // Uses the window's decor view as the root for all view lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InquiryListActivity_ViewBinding(final InquiryListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from the layout, and the description
        // string is used in that error.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'ivBack' and method 'btnBackClick'");
        target.ivBack = Utils.castView(view, R.id.btn_back, "field 'ivBack'", ImageView.class);
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnBackClick();
            }
        });
        target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
        target.recyContactList = Utils.findRequiredViewAsType(source, R.id.recy_contact_list, "field 'recyContactList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_new_request, "field 'btnNewRequest' and method 'newInquiry'");
        target.btnNewRequest = Utils.castView(view, R.id.btn_new_request, "field 'btnNewRequest'", ZensaNorButton.class);
        btnNewRequestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newInquiry();
            }
        });
        target.prLoading = Utils.findRequiredViewAsType(source, R.id.pr_loading, "field 'prLoading'", ProgressBar.class);
        // bottomLine is a plain View, so no cast is needed.
        target.bottomLine = Utils.findRequiredView(source, R.id.bottome_line, "field 'bottomLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        InquiryListActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.llNodata = null;
        target.recyContactList = null;
        target.btnNewRequest = null;
        target.prLoading = null;
        target.bottomLine = null;

        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnNewRequestView.setOnClickListener(null);
        btnNewRequestView = null;
    }
}
