/*
 * Shows gifts as fixed-height rows with an image, a point price and a label. Each row is forced to
 * sizeLayout in its holder's constructor. Taps on a whole row are reported with the adapter
 * position to an optional listener, which can be set or replaced at any time because it is read
 * when tapped.
 */
package jp.welrano.app.livechatapp.adapter;

import android.content.Context;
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

public class GiftRecyclerAdapter extends RecyclerView.Adapter<GiftRecyclerAdapter.MyHolder> {

    private Context context;
    private ArrayList<ItemGift> lsGift;
    private OnItemClickListener onItemClickListener;
    /**
     * Height applied to each row's layout params, overriding the layout's own height.
     */
    private int sizeLayout;

    public GiftRecyclerAdapter(Context context, ArrayList<ItemGift> lsGift,int sizeLayout) {
        this.context = context;
        this.lsGift = lsGift;
        this.sizeLayout = sizeLayout;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_gift, parent,false);
        MyHolder holder = new MyHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        ItemGift item = lsGift.get(position);
        int img = item.getImg();
        // Zero means no image resource, so the view keeps whatever image it already shows.
        if (img != 0) {
            holder.imageView.setImageResource(img);
        }
        // The resource is used as a format string with the point value, and "pts" is appended.
        // Locale.US keeps the number formatting independent of the device locale.
        holder.txtPoint.setText(String.format(Locale.US,  context.getResources().getString(R.string.action_bar_n_pts), item.getPoint()) + "pts");
        holder.txtContent.setText(item.getLabel());
    }

    @Override
    public int getItemCount() {
        // lsGift must be non-null; unlike the other adapters this one has no null check.
        return lsGift.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they identify slots, not gifts.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only ever
        // reused for the same position.
        return position;
    }

    public class MyHolder extends RecyclerView.ViewHolder{

        TextView txtContent, txtPoint;
        ImageView imageView;

        public MyHolder(View itemView) {
            super(itemView);

            // Relies on inflate having been given the parent, which is what gives the root view
            // layout params to resize.
            itemView.getLayoutParams().height = sizeLayout;
            imageView = itemView.findViewById(R.id.item_img_gift);
            txtPoint = itemView.findViewById(R.id.item_txt_tilte);
            txtContent = itemView.findViewById(R.id.item_txt_content);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null){
                        // getAdapterPosition is read at tap time, so it reflects the row's current
                        // position and may be NO_POSITION while the row is being removed.
                        onItemClickListener.onItemClick(v,getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener{
        public void onItemClick(View v, int position);
    }

}
