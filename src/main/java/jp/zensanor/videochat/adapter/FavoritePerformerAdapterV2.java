/*
 * Shows favourite performers as square grid tiles in a RecyclerView, each with a chat-status icon,
 * a cup label, an age and a profile image loaded through Glide. The constructor caches the screen
 * width and a tablet flag from resources, and PerformerHolder sizes every tile from these when it
 * is created. onBindViewHolder then reads the performer at the bound position from the shared
 * list. A tile click opens PerformerProfileActivity with the whole list and the tile's adapter
 * position, so the list given to the constructor or to setData is the one the profile screen
 * receives. FavoritePerformerViewHolder is a separate swipe-row holder whose bindData takes a
 * Performer directly.
 */
package jp.zensanor.videochat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.PerformerProfileActivity;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.custom.callbacks.OnFavoritePerformerClickListener;
import jp.zensanor.videochat.custom.swipelib.SwipeRevealLayout;
import jp.zensanor.videochat.custom.swipelib.ViewBinderHelper;
import jp.zensanor.videochat.custom.views.CircleImageView;
import jp.zensanor.videochat.model.Performer;
import jp.zensanor.videochat.utils.RkLogger;
import jp.zensanor.videochat.utils.TextHelper;
import jp.zensanor.videochat.utils.Utils;

public class FavoritePerformerAdapterV2 extends RecyclerView.Adapter<FavoritePerformerAdapterV2.PerformerHolder> {

    private static final String TAG = "FavoritePerformerAdapter";

    /**
     * Binding and click handling both use this list, and it may be null; the same list object is
     * put into the profile Intent when a tile is tapped.
     */
    private ArrayList<Performer> mListFavoritePerformers;
    private OnFavoritePerformerClickListener mPerformerClickListener;
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    /**
     * Read once from the R.bool.isTablet resource; it selects a quarter of the screen width per
     * tile on tablets and a third otherwise.
     */
    private final boolean isTablet;
    private Context mContext;
    /**
     * Width in pixels supplied by the caller; PerformerHolder divides it by the column count to
     * get each tile's side length.
     */
    private int mScreenWidth;

    /**
     * Constructor
     *
     * @param context                Application context
     * @param listFavoritePerformers List of favorite performer record
     * @param performerClickListener Click event
     */
    public FavoritePerformerAdapterV2(Context context, int screenWidth, ArrayList<Performer> listFavoritePerformers, OnFavoritePerformerClickListener performerClickListener) {
        this.mListFavoritePerformers = listFavoritePerformers;
        this.mPerformerClickListener = performerClickListener;
        this.mContext = context;
        this.mScreenWidth = screenWidth;
        // The resource lookup happens during construction, so the context must already be non-null
        // here.
        this.isTablet = this.mContext.getResources().getBoolean(R.bool.isTablet);
        viewBinderHelper.setOpenOnlyOne(true);

    }

    @Override
    public PerformerHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflated with attachToRoot false so the RecyclerView attaches the view itself;
        // PerformerHolder then replaces its layout params with a fixed square size.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_performer_view, parent, false);
        return new PerformerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PerformerHolder performerHolder, int i) {
        // getItemCount returns 0 for a null list, and this guard also keeps bindData from reading
        // a null list if a bind still arrives.
        if (mListFavoritePerformers == null) {
            return;
        }
        performerHolder.bindData(i);
    }

    @Override
    public int getItemCount() {
        return mListFavoritePerformers == null ? 0 : mListFavoritePerformers.size();
    }

    /**
     * Stores the given list reference as is and redraws every row; later tile clicks pass this new
     * list to the profile screen.
     */
    public void setData(ArrayList<Performer> listFavoritePerformer) {
        this.mListFavoritePerformers = listFavoritePerformer;
        notifyDataSetChanged();
    }

    class FavoritePerformerViewHolder extends RecyclerView.ViewHolder {

        /**
         * Performer's avatar
         */
        ImageView mIvAvatar;

        /**
         * Status message
         */
        TextView mTvStatus;

        /**
         * Performer's name
         */
        TextView mTvName;

        /**
         * Swipe layout
         */
        SwipeRevealLayout swipeRevealLayout;

        /**
         * Main layout
         */
        View mainLayout;

        TextView mIvRemoveFavorite;

        /**
         * Message link
         */
        LinearLayout mMessageLl;

        /**
         * Constructor
         *
         * @param itemView Item view
         */
        FavoritePerformerViewHolder(View itemView) {
            super(itemView);
            // The cast requires the iv_f_avatar view to be a CircleImageView, or construction
            // throws a ClassCastException.
            mIvAvatar = (CircleImageView) itemView.findViewById(R.id.iv_f_avatar);
            mTvStatus = itemView.findViewById(R.id.tv_f_message_status);
            mTvName = itemView.findViewById(R.id.tv_f_name);
            swipeRevealLayout = itemView.findViewById(R.id.swipe_reveal_layout);
            mainLayout = itemView.findViewById(R.id.main_layout);
            mIvRemoveFavorite = itemView.findViewById(R.id.iv_remove_favorite);
            mMessageLl = itemView.findViewById(R.id.ll_chat);
        }

        /**
         * Binding data
         *
         * @param performer
         */
        void bindData(final Performer performer) {
            // Status text and background are wrapped together, so a failure in either status
            // lookup leaves the old status showing but still lets the name and avatar bind.
            try {
                int onlineStatus = performer.getChatStatusCode();
                // Code 0 always shows the offline string resource, while other codes are mapped by
                // Define.OnlineStatus.getStatus; an empty mapping leaves the previous text in
                // place.
                String status = onlineStatus == 0 ?
                        mContext.getResources().getString(R.string.offline) : Define.OnlineStatus.getStatus(onlineStatus);
                if (!TextUtils.isEmpty(status)) {
                    mTvStatus.setText(status);
                }
                // The two-argument getDrawable with a null theme exists from Lollipop on, and
                // older devices use the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    mTvStatus.setBackground(mContext.getResources().getDrawable(Define.OnlineStatus.getBackgroundDrawableFromCode(onlineStatus), null));
                else
                    mTvStatus.setBackground(mContext.getResources().getDrawable(Define.OnlineStatus.getBackgroundDrawableFromCode(onlineStatus)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An age of 0 is treated as unknown, giving the name, a trailing space and nothing
            // else; an age of 25 gives the name, a space and R.string.age formatted with 25.
            mTvName.setText(TextHelper.fromHtml(performer.getName()) + " " + (performer.getAge() != 0
                    ? mContext.getResources().getString(R.string.age, performer.getAge())
                    : ""));

            String imgUrl = getImageUrlDomain(performer.getProfileImageUrl());
            RkLogger.e(TAG, "Name: " + TextHelper.fromHtml(performer.getName()) + "ImageUrl: " + imgUrl);
            // A null or empty URL shows the placeholder instead, so no earlier image remains.
            if (!TextUtils.isEmpty(imgUrl)) {
                // Make image avatar
                Glide.with(itemView.getContext())
                        .load(imgUrl)
                        .placeholder(R.drawable.circle_humanize)
                        .fitCenter()
                        .dontAnimate()
                        .error(R.drawable.circle_humanize)
                        .into(mIvAvatar);
            } else {
                // Clearing cancels any Glide request still aimed at this recycled view, so a late
                // load for an earlier row cannot replace the placeholder set next.
                Glide.clear(mIvAvatar);
                mIvAvatar.setImageResource(R.drawable.circle_humanize);
            }

        }

        public String getImageUrlDomain(String url) {
            return url;
        }

    }

    /**
     * Square grid tile used by this adapter; its size is fixed once at creation from the screen
     * width and the column count.
     */
    public class PerformerHolder extends RecyclerView.ViewHolder{

        ImageView status;
        ImageView girlImage;

        TextView statusNonAdult;
        TextView cup;
        TextView age;

        public PerformerHolder(View itemView) {
            super(itemView);
            // Example: a 1080 px screen gives 360 px tiles on a phone and 270 px tiles on a
            // tablet; the int cast drops any fraction.
            float scale = isTablet ? 4.0F : 3.0F;
            int width = (int) (mScreenWidth / scale);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width);
            itemView.setLayoutParams(params);

            status = itemView.findViewById(R.id.tv_status);
            girlImage = itemView.findViewById(R.id.iv_girl_image);
            cup = itemView.findViewById(R.id.tv_cup);
            age = itemView.findViewById(R.id.tv_age);
            statusNonAdult = itemView.findViewById(R.id.tv_status_nonadul);
        }

        public void bindData(int i){
            // Called from onBindViewHolder with the bound position; the list must still hold that
            // index, or get throws.
            Performer mPerformer = mListFavoritePerformers.get(i);
            status.setImageResource(Define.OnlineStatus.getChatStatusBackgroundDrawable(mPerformer.getChatStatusCode()));
            // Forced visible on every bind, because holders are reused across rows.
            cup.setVisibility(View.VISIBLE);
            // An empty cup value, or one equal to the unset marker compared here, falls back to
            // the fixed label in the else branch.
            if(!TextUtils.isEmpty(mPerformer.getCup()) && !"未設定".equals(mPerformer.getCup()) ){
                cup.setText(mPerformer.getCup());
            } else {
                cup.setText("ひみつ");
            }
            age.setText(itemView.getResources()
                    .getString(R.string.performer_age, mPerformer.getAge()));

            // Glide ties the request to this ImageView, so binding a reused tile replaces the
            // earlier request for it.
            Glide.with(itemView.getContext()).load(mPerformer.getProfileImageUrl()).into(girlImage);

            // A new listener is set on each bind and replaces the one left from the view's
            // previous row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When Utils.avoidDuplicateClick returns true the tap is dropped, so quick
                    // repeated taps do not start the profile screen twice.
                    if(Utils.avoidDuplicateClick())
                        return;
                    Intent performerSelectedIntent = new Intent(mContext, PerformerProfileActivity.class);
                    // putParcelableArrayListExtra needs a list of Parcelable items, so Performer
                    // must implement Parcelable for this call to compile.
                    performerSelectedIntent.putParcelableArrayListExtra("list_perfomer", mListFavoritePerformers);
                    // Read at tap time, so it reflects the item's current position after inserts
                    // or removals, or NO_POSITION (-1) if the item has gone.
                    performerSelectedIntent.putExtra("position", getAdapterPosition());
                    // Starting an activity from a context that is not an Activity requires
                    // NEW_TASK, and mContext is only known to be a Context.
                    performerSelectedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    performerSelectedIntent.putExtra("TYPE_TAB", 24);
                    mContext.startActivity(performerSelectedIntent);
                }
            });
        }
    }
}
