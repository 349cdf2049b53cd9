/*
 * Sets BlogCommentFragment's recyBlog and progressBar fields to the blogs_list and
 * progress_loading views under the given root, and sets them to null again on unbind.
 */
package jp.zensanor.videochat.fragment.performer;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class BlogCommentFragment_ViewBinding implements Unbinder {
    private BlogCommentFragment target;

    @UiThread
    public BlogCommentFragment_ViewBinding(BlogCommentFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so the
        // layout must contain both views.
        target.recyBlog = Utils.findRequiredViewAsType(source, R.id.blogs_list, "field 'recyBlog'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        BlogCommentFragment target = this.target;
        // Unbinding works once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyBlog = null;
        target.progressBar = null;
    }
}
