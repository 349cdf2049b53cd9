/*
 * Feeds a RecyclerView of performer rankings from a list of BaseRankTime entries. The entry at
 * index 0 is drawn in a header layout and every later entry in a row layout. getItemViewType picks
 * the layout by position, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * fills it, passing rows on to processPerformerView. Both paths load the profile image with Glide,
 * decode the name as UTF-8, show the chat status text on its status background, and set
 * rank-change text and an icon through setRankIcon. Taps on the header avatar or on a row go,
 * after a duplicate-click check, to the OnRankItemClickListener given to the constructor.
 */
package jp.zensanor.videochat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.custom.views.CircleImageView;
import jp.zensanor.videochat.fragment.ranking.OnRankItemClickListener;
import jp.zensanor.videochat.model.ranking.BaseRankTime;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.RkLogger;
import jp.zensanor.videochat.utils.Utils;
import jp.welrano.app.livechatapp.util.RkLog;

public class RankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = RankingAdapter.class.getSimpleName();
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; any type other
     * than LIST_PERFORMER_TYPE gets the header layout.
     */
    public static final int HEADER_VIEW_TYPE = 1;
    private static final int LIST_PERFORMER_TYPE = 2;
    /**
     * Held by reference, so the caller's list is what every bind reads; index 0 is always the
     * header entry.
     */
    private List<BaseRankTime> mRankDatas;
    private Context mContext;
    private OnRankItemClickListener mRankItemClickListener;

    public RankingAdapter(Context context, List<BaseRankTime> baseRanks, OnRankItemClickListener onRankItemClickListener) {
        mRankDatas = baseRanks;
        mContext = context;
        mRankItemClickListener = onRankItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the row type gets item_performer_rank_order; anything else, which here means
        // HEADER_VIEW_TYPE, falls through to the header layout.
        if (viewType == LIST_PERFORMER_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_performer_rank_order, parent, false);
            return new PerformerRankHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_header_view, parent, false);
        return new RankHeaderViewHolder(view);
    }

    /**
     * Swaps the list reference and redraws everything, because row styling depends on the list
     * size as well as on each entry.
     */
    public void setData(List<BaseRankTime> baseRanks){
        mRankDatas=baseRanks;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RkLog.d(TAG, "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
        // The header always shows the first entry, so this branch reads index 0 whatever the
        // position; it only runs when getItemCount is at least 1.
        if (holder instanceof RankHeaderViewHolder) {
            Log.e("RankingAdapter", "onBindViewHolder: RankHeaderViewHolder");
            final BaseRankTime btr=mRankDatas.get(0);
            int lastRank=btr.getLastRank();
            int rank=btr.getRank();
            RankHeaderViewHolder rankHeaderViewHolder = (RankHeaderViewHolder) holder;
            setRankIcon(lastRank, rank, rankHeaderViewHolder.imFStatus);
            // The memory cache is skipped and the source image is cached on disk, so each bind
            // reads from disk or network; circle_humanize shows while loading and ic_network_error
            // on failure.
            Glide.with(mContext)
                    .load(Helpers.getImageUrlDomain(mContext, btr.getProfileImageUrl()))
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.circle_humanize)
                    .error(R.drawable.ic_network_error)
                    .into(rankHeaderViewHolder.civFirst);
            try {
                ((RankHeaderViewHolder) holder).tvFPName.setText(URLDecoder.decode(btr.getName(), "UTF-8"));
                int statusCode = btr.getChatStatusCode();
                String status = Define.OnlineStatus.getStatus(statusCode);
                ((RankHeaderViewHolder) holder).tvVideoSF.setText(status);
                // API 21 and above use the theme-aware getDrawable with a null theme; older
                // versions use the one-argument getDrawable and setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    RkLogger.d(TAG, "onBindViewHolder() called with: getChatStatusCode = [" + btr.getChatStatusCode() + "]");
                    ((RankHeaderViewHolder) holder).tvVideoSF.setBackground(mContext.getResources().getDrawable(Define.OnlineStatus.getBackgroundDrawableFromCode(statusCode), null));
                } else {
                    ((RankHeaderViewHolder) holder).tvVideoSF.setBackgroundDrawable(mContext.getResources().getDrawable(Define.OnlineStatus.getBackgroundDrawableFromCode(statusCode)));
                }

                int lastRankValue = btr.getLastRank();
                // A last rank of 0 means there is no previous ranking, so new_rank is shown
                // instead of the formatted previous place; Locale.US keeps the number in ASCII
                // digits.
                if (lastRankValue == 0) {
                    ((RankHeaderViewHolder) holder).tvFPStatus.setText(R.string.new_rank);
                } else {
                    ((RankHeaderViewHolder) holder).tvFPStatus.setText(String.format(Locale.US, mContext.getResources().
                            getString(R.string.last_performer_rank), lastRankValue));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // In the header, only the first-place avatar takes the tap, not the whole header view.
            onClickTopThree(rankHeaderViewHolder.civFirst,btr);
        } else {
            processPerformerView((PerformerRankHolder) holder, position);
        }
    }

    /**
     * A fresh listener is attached on each bind, so the closure holds the entry currently shown; a
     * tap that Utils.avoidDuplicateClick flags as a repeat is dropped.
     */
    private void onClickTopThree( View view, final BaseRankTime brt) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.avoidDuplicateClick()){
                    return;
                }
                mRankItemClickListener.onOpenDetail(brt);
            }
        });
    }


    /**
     * Styles a row by its position and fills it from the entry at that same index. The
     * last-position test comes first, so it wins over the medal cases. With 2 entries, position 1
     * is also the last, so it gets the bottom background and its rank as text instead of the no2
     * icon. Otherwise positions 1 and 2 show medal icons and all other rows show getRank as text.
     */
    private void processPerformerView(PerformerRankHolder holder, int position) {
        if(mRankDatas.isEmpty()) return;
        final BaseRankTime btr=mRankDatas.get(position);
        // Index of the last entry; with 10 entries it is 9, so position 9 gets
        // bg_recycle_ranking_bottom.
        int size=mRankDatas.size()-1;
        RkLog.d(TAG, "processPerformerView() called with: size = [" + size + "], position = [" + position + "]");
        if (position == size) {
            holder.itemRankingRl.setBackgroundResource(R.drawable.bg_recycle_ranking_bottom);
            holder.tvPerformerOrder.setVisibility(View.VISIBLE);
            holder.rankImg.setVisibility(View.GONE);
            holder.tvPerformerOrder.setText("" + btr.getRank());
        } else if (position == 1) {
            holder.itemRankingRl.setBackgroundResource(R.drawable.bg_recycle_ranking);
            holder.rankImg.setVisibility(View.VISIBLE);
            holder.tvPerformerOrder.setVisibility(View.GONE);
            holder.rankImg.setImageResource(R.drawable.icon_rank_no2);
        } else if (position == 2) {
            holder.itemRankingRl.setBackgroundResource(R.color.item_ranking);
            holder.rankImg.setVisibility(View.VISIBLE);
            holder.tvPerformerOrder.setVisibility(View.GONE);
            holder.rankImg.setImageResource(R.drawable.icon_rank_no3);
        } else {
            holder.itemRankingRl.setBackgroundResource(R.color.item_ranking);
            holder.tvPerformerOrder.setVisibility(View.VISIBLE);
            holder.rankImg.setVisibility(View.GONE);
            holder.tvPerformerOrder.setText("" + btr.getRank());
        }
        RkLogger.e("image ranking "+Helpers.getImageUrlDomain(mContext, btr.getProfileImageUrl()));
        Glide.with(mContext)
                .load(Helpers.getImageUrlDomain(mContext, btr.getProfileImageUrl()))
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.circle_humanize)
                .error(R.drawable.ic_network_error)
                .into(holder.civPerformerAvatar);

        try {
            // The age is appended to the decoded name with the 歳 suffix; a name with age 25 shows
            // as the name followed by " 25歳".
            holder.tvPerformerName.setText(URLDecoder.decode(btr.getName(), "UTF-8") + " " + btr.getAge() + "歳");
            String status = Define.OnlineStatus.getStatus(btr.getChatStatusCode());
            holder.tvPerformerStatus.setText(status);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.tvPerformerStatus.setBackground(mContext.getResources().getDrawable(Define.OnlineStatus.getBackgroundDrawableFromCode(btr.getChatStatusCode()), null));
                holder.tvPerformerStatus.setTextColor(Color.WHITE);
            } else {
                holder.tvPerformerStatus.setBackgroundDrawable(mContext.getResources().getDrawable(Define.OnlineStatus.getBackgroundDrawableFromCode(btr.getChatStatusCode())));
                holder.tvPerformerStatus.setTextColor(Color.WHITE);
            }

            int lastRank = btr.getLastRank();
            if (lastRank == 0) {
                holder.tvLastRankOrder.setText(R.string.new_rank);
            } else {
                holder.tvLastRankOrder.setText(String.format(Locale.US, mContext.getResources().getString(R.string.last_performer_rank), lastRank));
            }

            setRankIcon(btr.getLastRank(),btr.getRank(),holder.imRankStatusImage);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // The whole row is the tap target, and the listener is replaced on each bind so a recycled
        // holder reports the entry it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.avoidDuplicateClick()){
                    return;
                }
                mRankItemClickListener.onOpenDetail(btr);
            }
        });
    }


    /**
     * Lower rank numbers are better, so a lastRank above currentRank means a move up. Last 5 and
     * now 3 gives icon_rank_up, 3 and 3 gives icon_rank_keep, and 3 and 5 gives icon_rank_down. A
     * lastRank of 0 is checked first and gives rank_new whatever the current rank.
     */
    private void setRankIcon(int lastRank,int currentRank,ImageView view){
        if(lastRank==0){
            view.setImageResource(R.drawable.rank_new);
        } else{
            if(lastRank>currentRank){
                view.setImageResource(R.drawable.icon_rank_up);
            } else{
                if(lastRank==currentRank){
                    view.setImageResource(R.drawable.icon_rank_keep);
                } else{
                    view.setImageResource(R.drawable.icon_rank_down);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no holder is bound and index 0 is never read.
        return mRankDatas == null ? 0 : mRankDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, so the list's first entry never appears as a row.
        if (position == 0) {
            return HEADER_VIEW_TYPE;
        } else {
            return LIST_PERFORMER_TYPE;
        }
    }


    /**
     * The constructor looks up only the first-place avatar, status icon, name, previous-rank text
     * and video status views, which are the ones onBindViewHolder fills.
     */
    public class RankHeaderViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView civFirst, civSecond, civThirdRank;
        private TextView tvFPName, tvFPStatus, tvSPName, tvSPStatus, tvTPName, tvTPStatus;
        private TextView tvVideoSF, tvVideoSS, tvVideoST;
        private ImageView imFStatus, imSStatus, imTStatus;

        public RankHeaderViewHolder(View itemView) {
            super(itemView);
            civFirst = itemView.findViewById(R.id.civ_first_rank);
            imFStatus = itemView.findViewById(R.id.im_first_rank_status);
            tvFPName = itemView.findViewById(R.id.tv_first_performer_name);
            tvFPStatus = itemView.findViewById(R.id.tv_first_performer_status);
            tvVideoSF = itemView.findViewById(R.id.video_status_1);

        }
    }

    private class PerformerRankHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemRankingRl;
        private ImageView rankImg;
        private TextView tvPerformerOrder;
        private CircleImageView civPerformerAvatar;
        private TextView tvPerformerName;
        private TextView tvPerformerStatus;
        private ImageView imRankStatusImage;
        private TextView tvLastRankOrder;
        private RelativeLayout relativeLayout;

        public PerformerRankHolder(View itemView) {
            super(itemView);
            itemRankingRl = itemView.findViewById(R.id.rl_item_ranking);
            rankImg = itemView.findViewById(R.id.iv_rank);
            tvPerformerOrder = itemView.findViewById(R.id.tv_order);
            civPerformerAvatar = itemView.findViewById(R.id.civ_perfomer_in_rank);
            tvPerformerStatus = itemView.findViewById(R.id.tv_message_waiting_video);
            tvPerformerName = itemView.findViewById(R.id.performer_name_in_rank);
            imRankStatusImage  = itemView.findViewById(R.id.rank_status);
            tvLastRankOrder  = itemView.findViewById(R.id.tv_last_rank);
            relativeLayout = itemView.findViewById(R.id.rl_name_rank);
        }
    }


}
