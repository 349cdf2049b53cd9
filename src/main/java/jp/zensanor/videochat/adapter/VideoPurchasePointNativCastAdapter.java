/*
 * Lists point-purchase options during a video call, each row labelled with its yen price and point
 * count. A tap dispatches on the option's type: PURCHASE builds a buy intent for the product id,
 * FREE routes to the free-point screen, CARD asks the hosting VideoCallActivity to buy by card
 * with the points and price. Any other type does nothing on tap. All rows inflate the same layout.
 */
package jp.zensanor.videochat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.VideoCallActivity;
import jp.zensanor.videochat.model.PurchasePointOption;
import jp.zensanor.videochat.utils.HimecasUtils;

public class VideoPurchasePointNativCastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<PurchasePointOption> mPurchasePointOptions;
  private VideoCallActivity mVideoCallActivity;
  private Context mContext;

  public VideoPurchasePointNativCastAdapter(List<PurchasePointOption> purchasePointOptions,
                                            VideoCallActivity mVideoCallActivity,
                                            Context mContext) {
    this.mPurchasePointOptions = purchasePointOptions;
    this.mVideoCallActivity = mVideoCallActivity;
    this.mContext = mContext;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_point_video_nativcast, parent, false);
    return new PurchaseOptionHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever creates PurchaseOptionHolder.
    PurchaseOptionHolder purchaseOptionHolder = (PurchaseOptionHolder) holder;
    final PurchasePointOption option = mPurchasePointOptions.get(position);
    purchaseOptionHolder.bindView(option);
    // The click listener is reassigned on each bind, so it always acts on the option at this
    // position.
    purchaseOptionHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (option.getType() == PurchasePointOption.Type.PURCHASE) {
          HimecasUtils.buildBuyPointIntent(option.getProductId(), mVideoCallActivity);
        } else if (option.getType() == PurchasePointOption.Type.FREE) {
          HimecasUtils.routeToFreePointScreen(mVideoCallActivity);
        } else if (option.getType() == PurchasePointOption.Type.CARD) {
          mVideoCallActivity.buyCreditCard(option.getPoint(), option.getPrice());
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    // No null check here, so the list given to the constructor must be non-null.
    return mPurchasePointOptions.size();
  }

  @Override
  public int getItemViewType(int position) {
    // The enum ordinal is used as the view type, so RecyclerView keeps a separate recycling pool
    // per option type, even though every type uses the same layout.
    return mPurchasePointOptions.get(position).getType().ordinal();
  }

  static class PurchaseOptionHolder extends RecyclerView.ViewHolder {
    TextView mTvPoint;

    PurchaseOptionHolder(View itemView) {
      super(itemView);
      mTvPoint = itemView.findViewById(R.id.tv_point);
    }

    void bindView(PurchasePointOption option) {
      // A null option leaves the recycled row's previous label in place.
      if (option != null) {
        // The Japanese locale groups thousands with commas. For example, price 1200 and points
        // 1500 give "¥1,200 / 1,500pts". %d requires both getters to return integral values.
        mTvPoint.setText(String.format(Locale.JAPAN, "¥%,d / %,dpts", option.getPrice(), option.getPoint()));
      }
    }
  }
}
