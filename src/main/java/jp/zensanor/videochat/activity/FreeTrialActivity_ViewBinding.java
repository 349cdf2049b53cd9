/*
 * Connects FreeTrialActivity's view fields to layout views by id, and clears them again on unbind.
 */
package jp.zensanor.videochat.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class FreeTrialActivity_ViewBinding implements Unbinder {
    private FreeTrialActivity target;

    public FreeTrialActivity_ViewBinding(FreeTrialActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public FreeTrialActivity_ViewBinding(FreeTrialActivity target, View source) {
        this.target = target;

        // Each required lookup fails with an exception naming the field if the id is missing or
        // has the wrong type.
        target.tvAbout1 = Utils.findRequiredViewAsType(source, R.id.tv_title_about_1, "field 'tvAbout1'", TextView.class);
        target.tvAbout2 = Utils.findRequiredViewAsType(source, R.id.tv_title_about_2, "field 'tvAbout2'", TextView.class);
        target.tvAbout3 = Utils.findRequiredViewAsType(source, R.id.tv_title_about_3, "field 'tvAbout3'", TextView.class);
        target.rcvFuture = Utils.findRequiredViewAsType(source, R.id.rcv_future, "field 'rcvFuture'", RecyclerView.class);
        target.rcvPass = Utils.findRequiredViewAsType(source, R.id.rcv_pass, "field 'rcvPass'", RecyclerView.class);
        target.viewEmptyFuture = Utils.findRequiredView(source, R.id.layout_empty_future_performer, "field 'viewEmptyFuture'");
    }

    @Override
    public void unbind() {
        FreeTrialActivity target = this.target;
        // Nulling target first makes a second unbind throw instead of silently clearing fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAbout1 = null;
        target.tvAbout2 = null;
        target.tvAbout3 = null;
        target.rcvFuture = null;
        target.rcvPass = null;
        target.viewEmptyFuture = null;
    }
}
