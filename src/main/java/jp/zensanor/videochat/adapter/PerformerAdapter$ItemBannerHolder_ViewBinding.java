/*
 * Binds the single banner ImageView of a PerformerAdapter.ItemBannerHolder from its row view by
 * id. unbind clears that field. A second unbind throws IllegalStateException because target is
 * already null.
 */
package jp.zensanor.videochat.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class PerformerAdapter$ItemBannerHolder_ViewBinding implements Unbinder {
  private PerformerAdapter.ItemBannerHolder target;

  public PerformerAdapter$ItemBannerHolder_ViewBinding(PerformerAdapter.ItemBannerHolder target,
      View source) {
    this.target = target;

    target.bannerImg = Utils.findRequiredViewAsType(source, R.id.banner_img, "field 'bannerImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    PerformerAdapter.ItemBannerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerImg = null;
  }
}
