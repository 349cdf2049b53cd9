/*
 * Binds PerformerProfileTutorialActivity's views and click handlers with Butter Knife and later
 * releases them. The constructor looks up each required view in the source view, stores it in the
 * activity's fields, and wires four views to activity methods through debouncing click listeners.
 * unbind reverses all of this and may be called only once.
 */
package jp.zensanor.videochat.activity.tutorial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class PerformerProfileTutorialActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; once it is null the bindings are gone, and a second unbind throws.
     */
    private PerformerProfileTutorialActivity target;

    /**
     * These four references are kept only so unbind can detach their click listeners.
     */
    private View btStartTutView;
    private View btNextView;
    private View btBackView;
    private View tvFinishView;

    @UiThread
    public PerformerProfileTutorialActivity_ViewBinding(PerformerProfileTutorialActivity target) {
        // Without a source view, lookups search the activity window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PerformerProfileTutorialActivity_ViewBinding(final PerformerProfileTutorialActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // string names the field in that error.
        target.lnStartTut = Utils.findRequiredViewAsType(source, R.id.ln_start_tut, "field 'lnStartTut'", RelativeLayout.class);
        // A single lookup serves both the field and the click handler, and castView then checks
        // its type.
        view = Utils.findRequiredView(source, R.id.bt_start_tut, "field 'btStartTut' and method 'startTutorial'");
        target.btStartTut = Utils.castView(view, R.id.bt_start_tut, "field 'btStartTut'", Button.class);
        btStartTutView = view;
        // DebouncingOnClickListener drops clicks that follow each other too closely, so one tap
        // runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startTutorial();
            }
        });
        target.lnInTut = Utils.findRequiredViewAsType(source, R.id.ln_in_tut, "field 'lnInTut'", RelativeLayout.class);
        target.tvTutorialLine = Utils.findRequiredViewAsType(source, R.id.tv_tutorial_line, "field 'tvTutorialLine'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onNext'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
        btNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'onBackTut'");
        target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", Button.class);
        btBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackTut();
            }
        });
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
        target.flPoint = Utils.findRequiredViewAsType(source, R.id.fl_point, "field 'flPoint'", FrameLayout.class);
        target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'finishTutorial'");
        target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        tvFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finishTutorial();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PerformerProfileTutorialActivity target = this.target;
        // A second unbind fails here rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lnStartTut = null;
        target.btStartTut = null;
        target.lnInTut = null;
        target.tvTutorialLine = null;
        target.btNext = null;
        target.btBack = null;
        target.rlContainer = null;
        target.flPoint = null;
        target.tvPoint = null;
        target.tvFinish = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // handlers, which capture target.
        btStartTutView.setOnClickListener(null);
        btStartTutView = null;
        btNextView.setOnClickListener(null);
        btNextView = null;
        btBackView.setOnClickListener(null);
        btBackView = null;
        tvFinishView.setOnClickListener(null);
        tvFinishView = null;
    }
}
