/*
 * Shows a list of MenuItem rows in a RecyclerView and reports taps back to its owner by position.
 * onCreateViewHolder inflates item_menu, and the MenuHodler constructor binds the row's views
 * through ButterKnife. onBindViewHolder fills the icon and name and chooses which spacer view is
 * visible. A tap on the row reaches clickedUserName, which drops rapid repeats and then passes the
 * current adapter position to the OnClickItem given at construction.
 */
package jp.zensanor.videochat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.model.MenuItem;
import jp.zensanor.videochat.utils.Utils;
import jp.welrano.app.livechatapp.util.RkLog;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHodler> {
    private static final String TAG = MenuAdapter.class.getSimpleName();

    /**
     * Held by reference, so changes the caller makes show up only when rows are next bound.
     */
    private ArrayList<MenuItem> mListMenu;
    private OnClickItem mOnClickItem;

    public MenuAdapter(ArrayList<MenuItem> listMenu,
                       OnClickItem onClickItem) {
        mListMenu = listMenu;
        mOnClickItem = onClickItem;
    }

    @Override
    public MenuHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new MenuHodler(view);
    }

    @Override
    public void onBindViewHolder(MenuHodler holder, int position) {
        MenuItem dto = mListMenu.get(position);
        holder.mItemImg.setImageResource(dto.getmMenuImage());
        holder.mNameTxt.setText(dto.getmMenuName());
        // Exactly one of the three spacer views is visible per row. An item flagged as a group end
        // gets the bottom margin if it is the last row and the section margin otherwise, and any
        // other item gets the divider. For example, with 5 items, an end-flagged item at position
        // 4 shows mMarginBottomView and one at position 2 shows mMarginView. Every branch sets all
        // three views because recycled holders would otherwise keep an earlier row's visibility.
        if(dto.ismIsItemEnd()){
            if(position == mListMenu.size()-1){
                holder.mMarginBottomView.setVisibility(View.VISIBLE);
                holder.mMarginView.setVisibility(View.GONE);
                holder.mDividerView.setVisibility(View.GONE);
            } else {
                holder.mMarginView.setVisibility(View.VISIBLE);
                holder.mDividerView.setVisibility(View.GONE);
                holder.mMarginBottomView.setVisibility(View.GONE);
            }
        }else {
            holder.mMarginView.setVisibility(View.GONE);
            holder.mDividerView.setVisibility(View.VISIBLE);
            holder.mMarginBottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mListMenu == null?0:mListMenu.size();
    }

    public class MenuHodler extends RecyclerView.ViewHolder {
        RelativeLayout mItemMenuRl;
        ImageView mItemImg;
        TextView mNameTxt;
        View mDividerView;
        View mMarginView;
        View mMarginBottomView;

        public MenuHodler(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        public void clickedUserName(View view) {
            // Returns early when avoidDuplicateClick reports a repeat tap, so one tap fires the
            // callback at most once.
            if (Utils.avoidDuplicateClick()) {
                return;
            }
            RkLog.d(TAG, "clickedUserName() called with: view = [" + getAdapterPosition() + "]");
            // The position is read at click time, so it reflects any moves made since the row was
            // bound.
            mOnClickItem.clickItem(getAdapterPosition());
        }
    }

    /**
     * Implemented by the menu's owner to receive the tapped row's adapter position.
     */
    public interface OnClickItem{
        void clickItem(int position);
    }
}
