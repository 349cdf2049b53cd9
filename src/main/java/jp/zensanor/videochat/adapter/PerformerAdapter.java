/*
 * Feeds a RecyclerView grid of Performer entries that mixes three row kinds: banner images,
 * loading spinners and square performer cells. getItemViewType picks the kind from each list
 * entry, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills banner and
 * performer cells, loading images with Glide. Tapping a performer copies the shown list into the
 * static currentList and then starts PerformerProfileActivity with the tapped position and tab
 * type. Tapping a banner passes the banner's action to the registered OnClickItemBanner.
 */
package jp.zensanor.videochat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.PerformerProfileActivity;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.model.Performer;
import jp.zensanor.videochat.utils.Utils;

public class PerformerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so it outlives any adapter instance. It is refilled from mListPerformer on each
     * performer tap, just before the profile screen starts.
     */
    public static List<Performer> currentList = new ArrayList<>();

    private static final String TAG = PerformerAdapter.class.getSimpleName();
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any code
     * other than loading or banner falls through to the performer cell.
     */
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    private final int ITEM_VIEW_TYPE_LOADING = 2;
    private static final int ITEM_VIEW_TYPE_ITEM_BANNER = 5;
    private ArrayList<Performer> mListPerformer;
    private ArrayList<Performer> performerListDetail;
    private Context mContext;
    /**
     * Screen width passed by the caller; each performer cell is a square of this width divided by
     * the column count.
     */
    private int mScreenWidth;
    private boolean isTablet;
    private int mTypeTab;
    private boolean isNoHeader = true;
    private OnClickItemBanner mOnClickItemBanner;

    /**
     * Copies the incoming list into two fresh ArrayLists, so later edits to the caller's list do
     * not change what is shown, then redraws every row.
     */
    public void setList(ArrayList<Performer> mListPerformer) {
        this.mListPerformer = new ArrayList<>(mListPerformer);
        this.performerListDetail = new ArrayList<>(mListPerformer);
        notifyDataSetChanged();
    }

    /**
     * Unlike setList, the constructor keeps the caller's list itself rather than a copy, and the
     * casts require it to be an ArrayList. isTablet, read from a boolean resource, later picks the
     * column count.
     */
    public PerformerAdapter(Context context, List<Performer> list, int screenWidth, int typeTab) {
        mContext = context;
        mListPerformer = (ArrayList<Performer>) list;
        isTablet = mContext.getResources().getBoolean(R.bool.isTablet);
        mScreenWidth = screenWidth;
        mTypeTab = typeTab;
        performerListDetail = (ArrayList<Performer>) list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_VIEW_TYPE_ITEM_BANNER:
                View viewItemBanner = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
                return new ItemBannerHolder(viewItemBanner);
            case ITEM_VIEW_TYPE_LOADING:
                View layoutLoading = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
                return new LoadingViewHolder(layoutLoading);
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_performer_view, parent, false);
                return new PerformerHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only performer and banner cells are filled here; a loading cell stays as inflated.
        if (holder instanceof PerformerHolder) {
            PerformerHolder holder1 = (PerformerHolder) holder;
            Performer item = mListPerformer.get(position);

            // The status icon is chosen by Define.OnlineStatus from the performer's chat status
            // code.
            holder1.status.setImageResource(Define.OnlineStatus.getChatStatusBackgroundDrawable(item.getChatStatusCode()));

            holder1.cup.setVisibility(View.VISIBLE);
            String partName;
            // An empty cup value and the literal "未設定" both show the fixed text "ひみつ"; any other
            // value is shown as is.
            if (TextUtils.isEmpty(item.getCup()) || "未設定".equals(item.getCup())) {
                partName = "ひみつ";
                holder1.cup.setText(partName);
            } else {
                holder1.cup.setText(item.getCup());
            }
            // partName is reused for the age label, formatted from the performer_age string
            // resource with the performer's age.
            partName = holder1.itemView.getResources().getString(R.string.performer_age, item.getAge());
            holder1.age.setText(partName);

            Glide.with(holder.itemView.getContext())
                    .load(item.getProfileImageUrl())
                    .into(holder1.girlImage);
        } else if (holder instanceof ItemBannerHolder) {
            // For a banner row, the entry's banner link is loaded as the image.
            Glide.with(mContext).load(mListPerformer.get(position).getBanner().getLink()).into(((ItemBannerHolder) holder).bannerImg);
        }

    }

    /**
     * Swaps the list reference without notifying the RecyclerView, so the caller must trigger a
     * refresh for the change to appear.
     */
    public void setData(List<Performer> list) {
        mListPerformer = (ArrayList<Performer>) list;
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero; otherwise the count includes loading and banner
        // entries.
        return mListPerformer == null || mListPerformer.isEmpty() ? 0 : mListPerformer.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The banner check runs only on non-null entries, so a null entry reaches the loading
        // case. For example, entries [performer, null, banner] give types 1, 2 and 5.
        if (mListPerformer.get(position) != null) {
            if (mListPerformer.get(position).getBanner() != null) {
                return ITEM_VIEW_TYPE_ITEM_BANNER;
            }
        }
        if (mListPerformer.get(position) == null) {
            return ITEM_VIEW_TYPE_LOADING;
        }
        return ITEM_VIEW_TYPE_ITEM;
    }

    public void setNoHeader(boolean noHeader) {
        this.isNoHeader = noHeader;
    }

    public boolean isNoHeader() {
        return isNoHeader;
    }

    /**
     * Only position 0 counts as a header, whatever isNoHeader holds.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    public void setOnClickItemBanner(OnClickItemBanner onClickItemBanner) {
        mOnClickItemBanner = onClickItemBanner;
    }

    /**
     * Holds the progress bar of a loading row; no data is bound to it.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;


        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.loadmore_progress);
        }
    }

    class ItemBannerHolder extends RecyclerView.ViewHolder {
        ImageView bannerImg;

        public ItemBannerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Set once per holder; the entry is looked up at click time through
            // getAdapterPosition, so a recycled holder reports the banner it currently shows.
            bannerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.avoidDuplicateClick())
                        return;
                    // With no OnClickItemBanner registered, the tap is ignored.
                    if (mOnClickItemBanner != null)
                        mOnClickItemBanner.setOnclickItemBanner(mListPerformer.get(getAdapterPosition()).getBanner().getAction());
                }
            });
        }
    }

    public class PerformerHolder extends RecyclerView.ViewHolder {
        ImageView status;
        ImageView girlImage;
        TextView cup, age, statusNonAdult;

        public PerformerHolder(final View itemView) {
            super(itemView);

            // Square grid cell: four per row on tablets, three on phones
            float divideNumber = isTablet ? 4.0F : 3.0F;
            // For example, a screen width of 1080 gives 360 for both width and height on a phone
            // and 270 on a tablet.
            int gridItemWidthHeight = (int) (mScreenWidth / divideNumber);
            itemView.setLayoutParams(new AbsListView.LayoutParams(gridItemWidthHeight, gridItemWidthHeight));

            status = itemView.findViewById(R.id.tv_status);
            girlImage = itemView.findViewById(R.id.iv_girl_image);
            cup = itemView.findViewById(R.id.tv_cup);
            age = itemView.findViewById(R.id.tv_age);
            statusNonAdult = itemView.findViewById(R.id.tv_status_nonadul);
            // mOnClickListener is an instance field initializer, which runs after super() and
            // before this constructor's remaining body, so it is already set here.
            itemView.setOnClickListener(mOnClickListener);
        }

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.avoidDuplicateClick()) {
                    return;
                }
                // currentList is overwritten only when the shown list has entries; clearing it
                // first drops the list copied on an earlier tap.
                if (mListPerformer != null && !mListPerformer.isEmpty()) {
                    currentList.clear();
                    currentList.addAll(mListPerformer);
                }
                int position = getAdapterPosition();
                // The VTR flag comes from mListPerformer, the list currently shown.
                boolean isActiveVtr = mListPerformer.get(position).isVTR();

                // The extras carry the tapped position, the tab type given at construction and the
                // VTR flag read above.
                Intent intent = new Intent(mContext, PerformerProfileActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("TYPE_TAB", mTypeTab);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("vtr_event", isActiveVtr);
                // The slide transition that follows casts mContext to Activity, so the adapter
                // must be built with an Activity context.
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        };
    }

    /**
     * Receives the tapped banner's action code.
     */
    public interface OnClickItemBanner {
        void setOnclickItemBanner(int action);
    }

}
