/*
 * Lists search options, each with a checkbox, where mListChoose holds the positions shown as
 * checked. Binding marks a row checked when its position is in that list, unless setReset(true)
 * forces every row unchecked. Clicking the checkbox or the row flips the box and calls
 * ItemClick.itemSelect or itemUnSelect with the row's position. The adapter itself never edits
 * mListChoose, so keeping it current is left to the ItemClick receiver.
 */
package jp.zensanor.videochat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.zensanor.videochat.R;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchHolder>{
    private ItemClick mItemClick;
    private List<String> mListItemSearch;
    /**
     * Positions of the chosen items, not their strings; read on every bind.
     */
    private ArrayList<Integer> mListChoose;

    public interface ItemClick {
        void itemSelect(int position);
        void itemUnSelect(int position);
    }

    public SearchAdapter(List<String> searchlist, ArrayList<Integer> arrayList, ItemClick mItemClick) {
        this.mListItemSearch = searchlist;
        this.mListChoose = arrayList;
        this.mItemClick = mItemClick;
    }

    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        return new SearchHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchHolder holder, int position) {
        if (mListItemSearch == null || mListChoose==null) return;

            int size = mListChoose.size();
            String filed = mListItemSearch.get(position);
            // The box is cleared first because holders are recycled, and one last showing a
            // checked row would otherwise stay checked. A linear scan then checks it; with
            // mListChoose [0, 3], position 3 ends up checked.
            holder.mCheckbox.setChecked(false);

            for (int i = 0; i < size; i++) {
                int number = mListChoose.get(i);
                if (number == position) {
                    holder.mCheckbox.setChecked(true);
                    break;
                }
            }

            // Applied after the scan, so a reset wins over the chosen positions. It lasts until
            // setReset(false) and only affects rows bound after the call.
            if (isReset){
                holder.mCheckbox.setChecked(false);
            }

            holder.mTitleSearchTxt.setText(filed);
    }

    @Override
    public int getItemCount() {
        return mListItemSearch == null ? 0 : mListItemSearch.size();
    }

    class SearchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout mSearchRl;
        private TextView mTitleSearchTxt;
        private CheckBox mCheckbox;

        SearchHolder(View itemView) {
            super(itemView);
            mTitleSearchTxt = itemView.findViewById(R.id.tv_item_title_search);
            mCheckbox = itemView.findViewById(R.id.cb_item_search);
            mSearchRl = itemView.findViewById(R.id.rl_search_item);

            mCheckbox.setOnClickListener(this);
            mSearchRl.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cb_item_search:
                    // The checkbox has already toggled itself; report its new state
                    if (mCheckbox.isChecked()) {
                        mCheckbox.setChecked(true);
                        // getAdapterPosition can be RecyclerView.NO_POSITION while the row is
                        // being removed, and that value is passed on as it is.
                        mItemClick.itemSelect(getAdapterPosition());
                    } else {
                        mCheckbox.setChecked(false);
                        mItemClick.itemUnSelect(getAdapterPosition());
                    }
                    break;
                case R.id.rl_search_item:
                    // A tap on the row outside the box does not toggle it, so this handler flips
                    // the box by hand and reports the new state.
                    if (mCheckbox.isChecked()) {
                        mCheckbox.setChecked(false);
                        mItemClick.itemUnSelect(getAdapterPosition());
                    } else {
                        mCheckbox.setChecked(true);
                        mItemClick.itemSelect(getAdapterPosition());
                    }
                    break;
            }
        }
    }

    private  boolean isReset;
    public void setReset(boolean check){
        this.isReset = check;
    }
}
