/*
 * Shows the list of performers who are not favourites, with swipe-to-reveal rows whose hidden
 * remove button reports the row's performer to the click listener supplied at construction. The
 * adapter owns one ViewBinderHelper shared by every row, so taps on any row's main area can close
 * whichever row is open. Each bind registers the row with the helper, closes it if open, and
 * rebinds status badge, name with age, and avatar. setData swaps the backing list and refreshes
 * everything, and a null list is treated as empty.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.custom.callbacks.OnUnFavoritePerformerClickListener;
import jp.zensanor.videochat.custom.swipelib.SwipeRevealLayout;
import jp.zensanor.videochat.custom.swipelib.ViewBinderHelper;
import jp.zensanor.videochat.custom.views.CircleImageView;
import jp.zensanor.videochat.model.Performer;
import jp.zensanor.videochat.utils.TextHelper;

public class UnFavoritePerformerAdapter extends RecyclerView.Adapter<UnFavoritePerformerAdapter.FavoriteUnPerformerViewHolder> {

  private List<Performer> mListUnFavoritePerformers;
  private OnUnFavoritePerformerClickListener mPerformerClickListener;
  private Context mContext;
  /**
   * One helper for all rows, so open or closed state is tracked across the whole list rather than
   * per holder.
   */
  private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

  public UnFavoritePerformerAdapter(Context context,
                                    List<Performer> listFavoritePerformers,
                                    OnUnFavoritePerformerClickListener performerClickListener) {
    this.mListUnFavoritePerformers = listFavoritePerformers;
    this.mPerformerClickListener = performerClickListener;
    this.mContext = context;
    // Set before any row is bound, so it applies from the first bind() call.
    viewBinderHelper.setOpenOnlyOne(true);
  }

  @Override
  public FavoriteUnPerformerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unfavorite_performer, parent, false);
    return new FavoriteUnPerformerViewHolder(view);
  }

  @Override
  public void onBindViewHolder(UnFavoritePerformerAdapter.FavoriteUnPerformerViewHolder holder, int position) {
    // Guard for binds that arrive after setData(null). getItemCount already reports 0 in that
    // case.
    if (mListUnFavoritePerformers == null) {
      return;
    }
    // Rows are keyed by their adapter position as a string. After setData, a key refers to
    // whatever performer now sits at that position.
    viewBinderHelper.bind(holder.swipeRevealLayout, String.valueOf(position));
    // A recycled holder may still be swiped open from its previous item. Closing it here means a
    // newly bound row never appears with its remove button already showing.
    if (holder.swipeRevealLayout.isOpened()) {
      holder.swipeRevealLayout.close(true);
    }
    // Captured as final so the remove listener below reports this bind's performer, not whatever
    // the holder shows later.
    final Performer performer = mListUnFavoritePerformers.get(position);
    holder.bindData(performer);
    // Tapping the row body does nothing except close any open row. Listeners are replaced on every
    // bind, so they never pile up.
    holder.mainLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (viewBinderHelper.isOpen()) {
          viewBinderHelper.closeAll();
        }
      }
    });
    holder.mIvRemoveUnFavorite.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mPerformerClickListener.onRemove(performer);
      }
    });
  }

  @Override
  public int getItemCount() {
    return mListUnFavoritePerformers == null ? 0 : mListUnFavoritePerformers.size();
  }

  /**
   * Replaces the list reference and forces a full rebind. Passing null empties the list.
   */
  public void setData(List<Performer> mListUnFavoritePerformers) {
    this.mListUnFavoritePerformers = mListUnFavoritePerformers;
    notifyDataSetChanged();
  }

  class FavoriteUnPerformerViewHolder extends RecyclerView.ViewHolder {
    ImageView mIvAvatar;
    TextView mTvStatus;
    TextView mTvName;
    SwipeRevealLayout swipeRevealLayout;
    View mainLayout;
    TextView mIvRemoveUnFavorite;

    FavoriteUnPerformerViewHolder(View itemView) {
      super(itemView);
      mIvAvatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar_unfavorite);
      mTvStatus = itemView.findViewById(R.id.tv_message_status_unfavorite);
      mTvName = itemView.findViewById(R.id.tv_name_unfavorite);
      swipeRevealLayout = itemView.findViewById(R.id.swipe_reveal_layout_unfavorite);
      mainLayout = itemView.findViewById(R.id.main_layout);
      mIvRemoveUnFavorite = itemView.findViewById(R.id.iv_remove_unfavorite);
    }

    /**
     * Status badge work runs inside try, so a failing status lookup only prints a stack trace.
     * Name and avatar are still bound afterwards.
     */
    void bindData(Performer performer) {
      try {
        String onlineStatus;
        int code = performer.getChatStatusCode();
        // status code 0 means offline
        if (code == 0) {
          onlineStatus = mContext.getResources().getString(R.string.offline);
        } else {
          onlineStatus = Define.OnlineStatus.getStatus(code);
        }
        // The text is written only when the resolved status is non-empty.
        if (!TextUtils.isEmpty(onlineStatus)) {
          mTvStatus.setText(onlineStatus);
        }
        // The getDrawable(int, Theme) overload exists from API 21 (Lollipop). Older devices use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          mTvStatus.setBackground(mContext.getResources().getDrawable(Define.OnlineStatus.getBackgroundDrawableFromCode(code), null));
        } else {
          mTvStatus.setBackground(mContext.getResources().getDrawable(Define.OnlineStatus.getBackgroundDrawableFromCode(code)));
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      // With age 0 only the name and a trailing space are shown. Any other age is formatted
      // through R.string.age and appended after the space.
      mTvName.setText(new StringBuilder()
              .append(TextHelper.fromHtml(performer.getName()))
              .append(" ")
              .append((performer.getAge() != 0) ?
                      mContext.getResources().getString(R.string.age, performer.getAge()) : "")
              .toString());
      // The same round default image serves as placeholder while loading and as fallback if the
      // load fails.
      if (!TextUtils.isEmpty(performer.getProfileImageUrl())) {
        Glide.with(itemView.getContext())
                .load(performer.getProfileImageUrl())
                .placeholder(R.drawable.circle_humanize)
                .fitCenter()
                .dontAnimate()
                .error(R.drawable.circle_humanize)
                .into(mIvAvatar);
      } else {
        // Clearing cancels any load this recycled view started for an earlier performer, so the
        // late result cannot replace the default image set next.
        Glide.clear(mIvAvatar);
        mIvAvatar.setImageResource(R.drawable.circle_humanize);
      }
    }
  }
}
