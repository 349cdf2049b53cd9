/*
 * Connects TrialPassPerformerHolder's four view fields to its item layout by id, checking each
 * view's class, and unbind clears them again, throwing if the bindings were already cleared.
 */
package jp.zensanor.videochat.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.custom.views.CircleImageView;

public class TrialPerformerAdapter$TrialPassPerformerHolder_ViewBinding implements Unbinder {
  private TrialPerformerAdapter.TrialPassPerformerHolder target;

  public TrialPerformerAdapter$TrialPassPerformerHolder_ViewBinding(TrialPerformerAdapter.TrialPassPerformerHolder target,
      View source) {
    this.target = target;

    // The image must be a CircleImageView, since findRequiredViewAsType checks the class before
    // the assignment.
    target.img = Utils.findRequiredViewAsType(source, R.id.performerImage, "field 'img'", CircleImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.performer_status, "field 'tvStatus'", TextView.class);
    target.tvPerformerName = Utils.findRequiredViewAsType(source, R.id.performer_name, "field 'tvPerformerName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    TrialPerformerAdapter.TrialPassPerformerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.tvStatus = null;
    target.tvPerformerName = null;
    target.tvTime = null;
  }
}
