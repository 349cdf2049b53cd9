/*
 * Lists TrialPerformer items in a RecyclerView in a mode fixed by the type passed at construction:
 * TYPE_FUTURE rows show active or inactive views and an active button, any other value gives rows
 * with a status badge. The type is returned as every row's view type, so onCreateViewHolder picks
 * the holder class and onBindViewHolder casts to it by the same value. Holders fill their views
 * through ButterKnife and report taps to the optional PerformTrialClick listener with the
 * performer and a flag.
 */
package jp.zensanor.videochat.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.custom.views.CircleImageView;
import jp.zensanor.videochat.model.TrialPerformer;

public class TrialPerformerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values for the type argument, also returned as the view type of every row.
     */
    public static final int TYPE_FUTURE = 0;
    public static final int TYPE_PASS = 1;
    private Context mContext;

    private List<TrialPerformer> performerList;
    private PerformTrialClick listener;
    private int type;

    /**
     * Leaves listener null, so row taps and the active button report nothing.
     */
    public TrialPerformerAdapter(Context context, List<TrialPerformer> list, int type) {
        this.mContext = context;
        this.performerList = list;
        this.type = type;
    }


    /**
     * status is true from the active button of a TYPE_FUTURE row and false from a tap on any other
     * row.
     */
    public interface PerformTrialClick {
        void onClick(TrialPerformer performer, boolean status);
    }

    public TrialPerformerAdapter(Context context, List<TrialPerformer> list, int type, PerformTrialClick listener) {
        this.mContext = context;
        this.type = type;
        this.performerList = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FUTURE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_future_trial_performer, parent, false);
            return new TrialFuturePerformerHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pass_trial_performer, parent, false);
            return new TrialPassPerformerHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast below matches the holder built in onCreateViewHolder because both decide by the
        // one adapter-wide type.
        final TrialPerformer performer = performerList.get(position);

        if (type == TYPE_FUTURE)
            ((TrialFuturePerformerHolder) holder).bindData(performer);
        else
            ((TrialPassPerformerHolder) holder).bindData(performer);
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @Override
    public int getItemCount() {
        return performerList == null ? 0 : performerList.size();
    }


    class TrialPassPerformerHolder extends RecyclerView.ViewHolder {

        CircleImageView img;
        TextView tvStatus;
        TextView tvPerformerName;
        TextView tvTime;

        public TrialPassPerformerHolder(View itemView) {
            super(itemView);
            // Fills the view fields through the matching _ViewBinding class, which throws if a
            // required view is missing.
            ButterKnife.bind(this, itemView);
        }

        public void bindData(final TrialPerformer performer) {
            Glide.with(mContext).load(performer.getProfileImageUrl()).into(img);
            tvPerformerName.setText(performer.getName());
            // Open and close times are joined by a hyphen here; TYPE_FUTURE rows use a different
            // joining character.
            tvTime.setText(performer.getOpenDateTime() + "-" + performer.getCloseTime());
            int statusCode = performer.getChatStatusCode();
            String status = "";
            // Code 0 uses the offline string resource; other codes are mapped by
            // Define.OnlineStatus, and the text is written only when that mapping is non-empty.
            if (statusCode == 0) {
                status = mContext.getResources().getString(R.string.offline);
            } else
                status = Define.OnlineStatus.getStatus(statusCode);
            if (!TextUtils.isEmpty(status)) {
                tvStatus.setText(status);
            }

            // getDrawable with a Theme argument exists from API 21, so older devices use the
            // one-argument form; both pick the badge for the same status code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tvStatus.setBackground(mContext.getResources().getDrawable(Define.OnlineStatus.getBackgroundDrawableFromCode(statusCode), null));
            } else {
                tvStatus.setBackground(mContext.getResources().getDrawable(Define.OnlineStatus.getBackgroundDrawableFromCode(statusCode)));
            }

            // Set again on every bind so the tap reports the performer now shown in this recycled
            // row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!= null){
                    listener.onClick(performer, false);}
                }
            });


        }
    }

    class TrialFuturePerformerHolder extends RecyclerView.ViewHolder {

        TextView tvStatusActive;
        TextView tvStatusUnActive;
        Button btnActive;
        Button btnUnActive;
        TextView tvName;
        TextView tvTime;
        ImageView img;
        TextView tvStatueActiveDetail;

        public TrialFuturePerformerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(final TrialPerformer performer) {
            Glide.with(mContext).load(performer.getProfileImageUrl()).into(img);
            tvName.setText(performer.getName());
            tvTime.setText(performer.getOpenDateTime() + "〜" + performer.getCloseTime());
            // A null active flag counts as inactive; both branches set the same five views, so a
            // recycled row shows only the current state.
            if (performer.getIsActive() != null && performer.getIsActive()) {
                tvStatusActive.setVisibility(View.VISIBLE);
                btnActive.setVisibility(View.VISIBLE);
                tvStatusUnActive.setVisibility(View.GONE);
                btnUnActive.setVisibility(View.GONE);
                tvStatueActiveDetail.setVisibility(View.VISIBLE);
            } else {
                tvStatusActive.setVisibility(View.GONE);
                btnActive.setVisibility(View.GONE);
                tvStatusUnActive.setVisibility(View.VISIBLE);
                btnUnActive.setVisibility(View.VISIBLE);
                tvStatueActiveDetail.setVisibility(View.GONE);
            }

            // Reports status true, and only while the performer is active and a listener is
            // present.
            btnActive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (performer.getIsActive() && listener!=null){
                        listener.onClick(performer,true);
                    }
                }
            });
        }
    }

}
