/*
 * Connects TrialFuturePerformerHolder's view fields to the views of its item layout in the
 * ButterKnife pattern: the constructor looks up each id in the source view, checks its class and
 * stores it in the holder. unbind later nulls those fields; the target reference is cleared first,
 * so a second unbind on the same instance throws.
 */
package jp.zensanor.videochat.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class TrialPerformerAdapter$TrialFuturePerformerHolder_ViewBinding implements Unbinder {
  private TrialPerformerAdapter.TrialFuturePerformerHolder target;

  public TrialPerformerAdapter$TrialFuturePerformerHolder_ViewBinding(TrialPerformerAdapter.TrialFuturePerformerHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name in its message when the id is
    // missing or the view has another class.
    target.tvStatusActive = Utils.findRequiredViewAsType(source, R.id.tv_status_active, "field 'tvStatusActive'", TextView.class);
    target.tvStatusUnActive = Utils.findRequiredViewAsType(source, R.id.tv_status_unactive, "field 'tvStatusUnActive'", TextView.class);
    target.btnActive = Utils.findRequiredViewAsType(source, R.id.btn_active, "field 'btnActive'", Button.class);
    target.btnUnActive = Utils.findRequiredViewAsType(source, R.id.btn_unactive, "field 'btnUnActive'", Button.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tvStatueActiveDetail = Utils.findRequiredViewAsType(source, R.id.tv_status_detail_active, "field 'tvStatueActiveDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    TrialPerformerAdapter.TrialFuturePerformerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the views of its layout.
    target.tvStatusActive = null;
    target.tvStatusUnActive = null;
    target.btnActive = null;
    target.btnUnActive = null;
    target.tvName = null;
    target.tvTime = null;
    target.img = null;
    target.tvStatueActiveDetail = null;
  }
}
