package jp.zensanor.videochat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.VideoCallActivity;
import jp.zensanor.videochat.model.PurchasePointOption;

/**
 * Point-purchase options of a normal (not vertical-cast) video call. Rows bind and react to taps
 * as in VideoPurchasePointNativCastAdapter, in this call's own row layout; a null list shows no
 * rows.
 */
public class VideoPurchasePointAdapter extends VideoPurchasePointNativCastAdapter {

  private List<PurchasePointOption> mPurchasePointOptions;

  public VideoPurchasePointAdapter(List<PurchasePointOption> purchasePointOptions,
                                   VideoCallActivity videoCallActivity, Context context) {
    super(purchasePointOptions, videoCallActivity, context);
    this.mPurchasePointOptions = purchasePointOptions;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new PurchaseOptionHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_purchase_point_video, parent, false));
  }

  @Override
  public int getItemCount() {
    return mPurchasePointOptions == null ? 0 : mPurchasePointOptions.size();
  }
}
