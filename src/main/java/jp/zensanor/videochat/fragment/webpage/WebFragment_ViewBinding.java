/*
 * Binds WebFragment's two view fields to views in its inflated layout and clears them again on
 * unbind. The constructor looks up each view by id and expected type, and unbind nulls the fields,
 * allowed only once.
 */
package jp.zensanor.videochat.fragment.webpage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.custom.NestedWebView;

public class WebFragment_ViewBinding implements Unbinder {
    private WebFragment target;

    public WebFragment_ViewBinding(WebFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of a different type,
        // naming the field in the message.
        target.mWvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mWvContent'", NestedWebView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        WebFragment target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWvContent = null;
        target.mSwipeRefresh = null;
    }
}
