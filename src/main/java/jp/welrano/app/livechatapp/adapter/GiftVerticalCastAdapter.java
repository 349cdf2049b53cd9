/*
 * Lists gifts with an image, name and price, and reports a gift only when its give view is tapped,
 * passing the bound ItemGift itself, not a position, to the listener. setLsGift replaces the whole
 * list and redraws every row. The listener is optional and is read at tap time.
 */
package jp.welrano.app.livechatapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import jp.welrano.app.livechatapp.R;
import jp.welrano.app.livechatapp.model.ItemGift;

public class GiftVerticalCastAdapter extends RecyclerView.Adapter<GiftVerticalCastAdapter.ViewHolder> {

    private ArrayList<ItemGift> lsGift;
    private OnItemClickListener listener;

    public GiftVerticalCastAdapter(ArrayList<ItemGift> lsGift) {
        this.lsGift = lsGift;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_vertical_cast, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ItemGift item = lsGift.get(position);
        holder.bindView(item);
        // The handler is rebuilt on each bind and captures this position's item, so a recycled row
        // reports the gift it currently shows.
        holder.tvGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItem(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return lsGift != null ? lsGift.size() : 0;
    }

    public void setLsGift(ArrayList<ItemGift> lsGift) {
        this.lsGift = lsGift;
        // Swapping the list invalidates every position, so all rows are rebound.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivGift;
        private TextView tvName, tvPrice, tvGive;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGift = itemView.findViewById(R.id.iv_gift);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvGive = itemView.findViewById(R.id.tv_give);
        }

        /**
         * Private, yet callable from onBindViewHolder because nested classes share access with
         * their enclosing class.
         */
        private void bindView(ItemGift model) {
            int img = model.getImg();
            // Zero means no image resource, so the view keeps its current image.
            if (img != 0) {
                ivGift.setImageResource(img);
            }
            // Same price format as GiftRecyclerAdapter: the string resource formatted with the
            // points under Locale.US, then "pts" appended.
            tvPrice.setText(String.format(Locale.US,  itemView.getContext().getResources().getString(R.string.action_bar_n_pts), model.getPoint()) + "pts");
            tvName.setText(model.getLabel());
        }
    }

    public interface OnItemClickListener {
        void onClickItem(ItemGift item);
    }

    /**
     * Can be set after rows are bound, since the click handlers read this field only when tapped.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
