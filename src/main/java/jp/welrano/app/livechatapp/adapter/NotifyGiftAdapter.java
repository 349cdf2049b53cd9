/*
 * Shows a self-expiring list of gift notifications. addData either raises the count on an existing
 * row from the same user for the same gift, or inserts a new row at a position kept sorted by
 * point. On binding, a holder reads one-shot add and update flags on the Gift to play a slide-in
 * or pop animation and to restart a timer on the shared Handler. When that timer fires, the gift
 * is removed. The Vector is shared by the adapter, its holders and the timer callbacks, and each
 * change is followed by a RecyclerView notify call.
 */
package jp.welrano.app.livechatapp.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v4.os.HandlerCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Vector;

import jp.welrano.app.livechatapp.R;
import jp.welrano.app.livechatapp.custom.LinearManager;
import jp.welrano.app.livechatapp.model.Gift;
import jp.welrano.app.livechatapp.model.ItemGift;

public class NotifyGiftAdapter extends RecyclerView.Adapter<NotifyGiftAdapter.MyHolder> {

    /**
     * Delays in milliseconds: how long a gift stays listed after its last add or update, the
     * length of the pop, and the length of the slide-in.
     */
    public static final int DURATION_REMOVE_ITEM = 5500;
    public static final int DURATION_UPDATE = 400;
    public static final int DURATION_ADD = 500;

    private int width;
    private LinearManager linearManager;
    private Context context;
    private Vector<Gift> lsGift;
    private RecyclerView recyclerView;
    private boolean isFirstItem;
    /**
     * Built with the no-argument constructor, so removals run on the looper of the thread that
     * created the adapter. Every holder posts to this one handler, using its Gift as the token.
     */
    private final Handler handler;

    public NotifyGiftAdapter(Context context, RecyclerView recyclerView, LinearManager linearManager) {
        lsGift = new Vector<>();
        handler = new Handler();
        this.context = context;
        this.recyclerView = recyclerView;
        this.linearManager = linearManager;
        width = context.getResources().getDimensionPixelSize(R.dimen.notify_gift_width);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return lsGift.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textUser, textGift;
        TextView textGiftCount;
        RelativeLayout giftCountContain;

        public MyHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.gift_image);
            textUser = itemView.findViewById(R.id.gift_sender);
            textGift = itemView.findViewById(R.id.gift_name);
            textGiftCount = itemView.findViewById(R.id.gift_count);
            giftCountContain = itemView.findViewById(R.id.container_gift_count);
        }

        public void setData(int position) {

            Gift gift = lsGift.get(position);

            imageView.setImageResource(gift.getImg());
            textGift.setText(gift.getLabel());
            textGiftCount.setText(gift.getGiftCount() + "");

            // The timed removal keeps its own gift rather than reading this tag, because the holder
            // may be rebound to another gift before the timer fires.
            itemView.setTag(gift);

            // Each flag is cleared before animating, so the animation and timer restart happen
            // once per addData call. A later rebind from scrolling just shows the row.
            if (gift.isAddItem()) {
                gift.setAddItem(false);
                launchHandler(gift);

                // Slide-in followed by the pop, 500 + 400 = 900 ms in all.
                addItemAnimatior(itemView, giftCountContain);
            }

            if (gift.isUpdateItem()) {
                gift.setUpdateItem(false);
                launchHandler(gift);
                updateItemAnimatior(giftCountContain).start();
            }
        }

        public void notifyView() {

        }

        // Schedules removal of the gift after DURATION_REMOVE_ITEM, restarting any pending removal
        private void launchHandler(final Gift gift) {
            // Keeps at most one pending removal per gift, whichever holder scheduled it, so the delay
            // always counts from the latest add or update.
            handler.removeCallbacksAndMessages(gift);
            HandlerCompat.postDelayed(handler, new Runnable() {
                @Override
                public void run() {
                    MyHolder.this.run(gift);
                }
            }, gift, DURATION_REMOVE_ITEM);
        }

        /**
         * Looks up the gift's current index, because inserts and removals may have shifted it
         * since the timer was set. If the gift is already gone the loop finds nothing and does
         * nothing. The index lets notifyItemRemoved animate out only that row.
         */
        public void run(final Gift gift) {
            try {

                for (int i = 0; i < getItemCount(); i++) {
                    if (gift.equals(lsGift.get(i))) {
                        lsGift.remove(gift);
                        notifyItemRemoved(i);
                        break;
                    }
                }

            } catch (ArrayIndexOutOfBoundsException ex) {
                // If the Vector reports an out-of-range index, this holder's view fades over 500
                // ms, then the gift is dropped and the whole list refreshed. Alpha is reset to 1
                // so the recycled view shows when reused.
                ObjectAnimator removeObjectAnimaor = ObjectAnimator.ofFloat(itemView, "alpha", 1f, 0f).setDuration(500);
                removeObjectAnimaor.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        lsGift.remove(gift);
                        notifyDataSetChanged();
                        itemView.setAlpha(1f);
                    }
                });
                removeObjectAnimaor.start();

            }
        }


    }

    /**
     * Fades from half to full alpha together with a 1 → 1.4 → 1 scale pulse over 400 ms. It is
     * returned unstarted so addItemAnimatior can chain it after the slide.
     */
    private AnimatorSet updateItemAnimatior(View view) {
        AnimatorSet updateSet = new AnimatorSet();
        ObjectAnimator upAlpha = ObjectAnimator.ofFloat(view, "alpha", 0.5f, 1f);
        ObjectAnimator upGiftScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.4f, 1f);
        ObjectAnimator upGiftScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.4f, 1f);
        updateSet.setDuration(DURATION_UPDATE);
        updateSet.playTogether(upAlpha, upGiftScaleX, upGiftScaleY);
        return updateSet;
    }

    private void addItemAnimatior(View view, View viewAlpha) {
        AnimatorSet addSet = new AnimatorSet();
        ObjectAnimator addObject = ObjectAnimator.ofFloat(view, "translationX", -width, 0f);
        addObject.setDuration(DURATION_ADD);
        addObject.setInterpolator(new DecelerateInterpolator());
        addSet.play(addObject).before(updateItemAnimatior(viewAlpha));
        addSet.start();
    }

    public void addData(ItemGift giftItem, String idUser) {
        int itemCount = getItemCount();
        boolean isExitst = false;
        int ipos = 0;
        if (itemCount != 0) {
            for (int i = 0; i < itemCount; i++) {
                try {
                    Gift itemExist = lsGift.get(i);
                    // A match needs the same user id and the same gift id. notifyItemChanged then
                    // rebinds the row, so setData sees the update flag, plays the pop and restarts
                    // the removal timer.
                    isExitst = itemExist.getIdUser().equals(idUser) && itemExist.getId() == giftItem.getId();

                    if (isExitst) {
                        itemExist.setGiftCount(itemExist.getGiftCount() + 1);
                        itemExist.setUpdateItem(true);
                        notifyItemChanged(i);
                        break;
                    }
                } catch (ArrayIndexOutOfBoundsException ex) {

                }
            }

            if (!isExitst) {
                // Size before the insert. If the last visible row was the old last index, the list
                // scrolls to lastItemCount, which is now the last index: with 3 rows and row 2
                // visible it scrolls to 3. A viewer scrolled up is left in place.
                int lastItemCount = getItemCount();
                ipos = findPosition(giftItem.getPoint());
                lsGift.add(ipos, new Gift(giftItem, idUser, 1, true, false));
                notifyItemInserted(ipos);

                if (linearManager.findLastVisibleItemPosition() == (lastItemCount - 1)) {
                    recyclerView.smoothScrollToPosition(lastItemCount);
                }
            }

        } else {
            // First gift: there is nothing to sort or scroll, so it is appended and the whole list
            // refreshed.
            isFirstItem = true;
            lsGift.add(new Gift(giftItem, idUser, 1, true, false));
            notifyDataSetChanged();

        }
    }

    // Finds the insertion index keeping the list sorted by ascending point
    private int findPosition(int point) {

        // Requires a non-empty list; addData only calls this when itemCount is not zero.
        int low = 0;
        int start = low;
        int end = getItemCount() - 1;

        if (point <= lsGift.get(low).getPoint()) {
            // A point equal to the first item's scans forward to the first greater point, so the
            // new gift lands after its equals: [5, 5, 7] with 5 gives 2. If no point is greater,
            // the scan stops on the last index, so [5, 5] gives 1.
            if (lsGift.get(low).getPoint() == point) {
                int pos = 0;
                for (int i = 0; i < getItemCount(); i++) {
                    pos = i;
                    if (lsGift.get(i).getPoint() > point) {
                        break;
                    }
                }
                return pos;

            } else {
                return 0;
            }
        }

        // From here on, point is above the first item's point. A tie with the last item, or
        // anything above it, is appended.
        if (point >= lsGift.get(end).getPoint()) {
            return getItemCount();
        }

        try {
            // Binary search for the boundary between points <= point and points > point. For [1,
            // 3, 5, 7] with 4: mid 1 holds 3 and the next holds 5, so it returns 2. Because point
            // exceeds the first item's point, the else branch never runs at mid 0, so end stays at
            // 0 or more.
            while (start < end) {
                int mid = (start + end) >> 1;
                if (point >= lsGift.get(mid).getPoint()) {
                    if (point < lsGift.get(mid + 1).getPoint()) {
                        return mid + 1;
                    }
                    start = mid + 1;
                } else {
                    end = mid - 1;
                    if (point >= lsGift.get(end).getPoint()) {
                        return mid;
                    }
                }
            }

        } catch (ArrayIndexOutOfBoundsException ex) {
        }

        // Reached if the search narrows without returning or an index falls out of range; the gift
        // is then appended.
        return getItemCount();
    }
}
