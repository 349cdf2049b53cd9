/*
 * Shows favorite performers as swipeable rows with a status badge, the name with age, and an
 * avatar, and sends taps to an OnFavoritePerformerClickListener: the avatar opens details, the
 * remove control removes, and the chat area starts a chat. A shared ViewBinderHelper keeps the
 * swipe state of each row keyed by its position and is set so only one row can be open. Tapping a
 * row's main layout closes any open row. setData replaces the list and redraws all rows.
 */
package jp.zensanor.videochat.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.custom.callbacks.OnFavoritePerformerClickListener;
import jp.zensanor.videochat.custom.swipelib.SwipeRevealLayout;
import jp.zensanor.videochat.custom.swipelib.ViewBinderHelper;
import jp.zensanor.videochat.custom.views.CircleImageView;
import jp.zensanor.videochat.model.Performer;
import jp.zensanor.videochat.utils.RkLogger;
import jp.zensanor.videochat.utils.TextHelper;

public class FavoritePerformerAdapter extends RecyclerView.Adapter<FavoritePerformerAdapter.FavoritePerformerViewHolder> {

    private List<Performer> mListFavoritePerformers;

    private OnFavoritePerformerClickListener mPerformerClickListener;

    /**
     * Keys each row by its position as a string; with open-only-one set in the constructor,
     * opening a row closes the one already open.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

    private Context mContext;
    public FavoritePerformerAdapter(Context context, List<Performer> listPerformer, OnFavoritePerformerClickListener listener) {
        this.mListFavoritePerformers = listPerformer;
        this.mPerformerClickListener = listener;
        this.mContext = context;
        viewBinderHelper.setOpenOnlyOne(true);
    }

    @Override
    public FavoritePerformerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_performer, parent, false);
        return new FavoritePerformerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FavoritePerformerViewHolder holder, int position) {
        // A null list gives a count of zero, so this guard leaves the holder unbound if it is ever
        // reached.
        if (mListFavoritePerformers == null) {
            return;
        }
        // Binding ties the swipe layout to this position's key, and an open row is then closed, so
        // a freshly bound row is shown closed.
        viewBinderHelper.bind(holder.swipeRevealLayout, String.valueOf(position));
        if (holder.swipeRevealLayout.isOpened()){
            holder.swipeRevealLayout.close(true);
        }

        final Performer performer = mListFavoritePerformers.get(position);
        holder.bindData(performer);

        // A tap on the row body only collapses open rows; it does not open details.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewBinderHelper.isOpen()){
                    viewBinderHelper.closeAll();
                }
            }
        });
        // Each listener is reattached on bind and captures this row's performer, so recycled views
        // act on the item they show.
        holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPerformerClickListener.onOpenDetail(performer);
            }
        });

        holder.mIvRemoveFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPerformerClickListener.onRemove(performer);
            }
        });

        holder.mMessageLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPerformerClickListener.onChat(performer);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListFavoritePerformers == null ? 0 : mListFavoritePerformers.size();
    }

    public void setData(List<Performer> listPerformers){
        this.mListFavoritePerformers = listPerformers;
        notifyDataSetChanged();
    }

     class FavoritePerformerViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvAvatar;
        SwipeRevealLayout swipeRevealLayout;
        TextView mTvStatus;
        TextView mTvName;
        View mainLayout;
        TextView mIvRemoveFavorite;
        LinearLayout mMessageLl;

         FavoritePerformerViewHolder(View v) {
            super(v);
            this.mIvAvatar = (CircleImageView) v.findViewById(R.id.iv_f_avatar);
            this.mTvStatus = v.findViewById(R.id.tv_f_message_status);
            this.mTvName = v.findViewById(R.id.tv_f_name);
            this.swipeRevealLayout = v.findViewById(R.id.swipe_reveal_layout);
            this.mainLayout = v.findViewById(R.id.main_layout);
            mIvRemoveFavorite = v.findViewById(R.id.iv_remove_favorite);
            mMessageLl = v.findViewById(R.id.ll_chat);
        }

        void bindData(Performer performer){
            // Errors while finding the status text or badge drawable are caught and printed; the
            // name and avatar below are still set.
            try {
                String status = "";
                int chatStatusCode = performer.getChatStatusCode();
                // Status code 0 uses the offline string; other codes are looked up through
                // Define.OnlineStatus.
                if (chatStatusCode == 0){
                    status = mContext.getResources().getString(R.string.offline);
                }else {
                    status = Define.OnlineStatus.getStatus(chatStatusCode);
                }
                // The text is changed only when the lookup returns a non-empty string.
                if (!TextUtils.isEmpty(status)) {
                    mTvStatus.setText(status);
                }

                // From API 21 the two-argument getDrawable is used with a null theme; older
                // versions use the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mTvStatus.setBackground(mContext.getResources().getDrawable(Define.OnlineStatus.getBackgroundDrawableFromCode(chatStatusCode), null));
                } else {
                    mTvStatus.setBackground(mContext.getResources().getDrawable(Define.OnlineStatus.getBackgroundDrawableFromCode(chatStatusCode)));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Builds the name, a space, then the formatted age; an age of 0 gives an empty age
            // string, so only the name and a trailing space are shown.
            StringBuilder performerName = new StringBuilder();
            performerName.append(TextHelper.fromHtml(performer.getName())).append(" ");
            String age = performer.getAge() == 0 ? "" : mContext.getResources().getString(R.string.age, performer.getAge());
            performerName.append(age);
            mTvName.setText(performerName.toString());
            // getImageUrlDomain returns the URL it is given unchanged.
            String profileImageURL = getImageUrlDomain(performer.getProfileImageUrl());
            RkLogger.e("FavoritePerformerAdapter", "Name: "+ TextHelper.fromHtml(performer.getName()) + "ImageUrl: " + profileImageURL);
            // With an empty URL the placeholder is loaded instead, so no earlier image remains.
            if (!TextUtils.isEmpty(profileImageURL)) {
                // The default circle image serves as both placeholder and error image; dontAnimate
                // stops a fade when a recycled view gets its new image.
                Glide.with(itemView.getContext())
                        .load(profileImageURL)
                        .placeholder(R.drawable.circle_humanize)
                        .fitCenter()
                        .dontAnimate()
                        .error(R.drawable.circle_humanize)
                        .into(mIvAvatar);
            } else {
                Glide.with(itemView.getContext())
                        .load(R.drawable.circle_humanize)
                        .into(mIvAvatar);
            }

        }

         /**
          * Returns its argument as it is.
          */
         public String getImageUrlDomain(String metaUrl) {
             return metaUrl;
         }
     }


}
