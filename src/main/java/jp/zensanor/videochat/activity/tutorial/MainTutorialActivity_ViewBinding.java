/*
 * Binds MainTutorialActivity's rl_container, the layout that holds the copied tab views, from
 * under the source view, and nulls that field on unbind; a second unbind throws
 * IllegalStateException.
 */
package jp.zensanor.videochat.activity.tutorial;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class MainTutorialActivity_ViewBinding implements Unbinder {
    private MainTutorialActivity target;

    public MainTutorialActivity_ViewBinding(MainTutorialActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainTutorialActivity_ViewBinding(MainTutorialActivity target, View source) {
        this.target = target;

        // Throws if the layout has no rl_container or it is not a RelativeLayout.
        target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MainTutorialActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_container = null;
    }
}
