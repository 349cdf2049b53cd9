/*
 * Lists saved SearchHistory entries, each row with a title and a popup menu icon. The adapter
 * keeps its own list, filled by copying in setSearchHistories and shrunk by deleteItem. Each
 * ViewHolder remembers the entry it was last bound to. A row tap sends that entry to
 * onClickItemSearchHistory, and a popup menu choice sends the MenuItem and the entry to
 * onClickPopupMenu, both after a duplicate-click check.
 */
package jp.zensanor.videochat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.model.search.SearchHistory;
import jp.zensanor.videochat.utils.Utils;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {
    /**
     * Owned by the adapter; callers' lists are copied in, so later changes to those lists do not
     * reach the view.
     */
    private List<SearchHistory> searchHistories=new ArrayList<>();
    private OnItemClickListener mListener;

    public SearchHistoryAdapter(OnItemClickListener listener){
        this.mListener=listener;
    }

    @Override
    public SearchHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
        return new ViewHolder(view,mListener);
    }

    @Override
    public void onBindViewHolder(SearchHistoryAdapter.ViewHolder holder, int position) {
         holder.bindView(searchHistories.get(position));
    }

    @Override
    public int getItemCount() {
        return searchHistories!=null ? searchHistories.size():0;
    }


    /**
     * Clears before adding, so the given list replaces the old contents instead of being appended
     * to them.
     */
    public void setSearchHistories(List<SearchHistory> searchHistories){
        this.searchHistories.clear();
        this.searchHistories.addAll(searchHistories);
        notifyDataSetChanged();
    }

    public void deleteItem(SearchHistory searchHistory){
        // The index is taken before removal because the entry can no longer be found afterwards.
        // The match uses equals, and the index tells RecyclerView which row to animate out.
        int posD=this.searchHistories.indexOf(searchHistory);
        this.searchHistories.remove(searchHistory);
        notifyItemRemoved(posD);

    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
     private TextView tvTitleSearch;
     private ImageView ivPopupMenu;
     private OnItemClickListener listener;
     /**
      * Entry currently bound; bindView updates it so a recycled holder reports the item now on
      * screen.
      */
     private SearchHistory searchHistory;
     private Context context;

    public ViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        context = itemView.getContext();
        this.listener = listener;
        tvTitleSearch = itemView.findViewById(R.id.tv_item_title_search);
        RelativeLayout relativeLayout = itemView.findViewById(R.id.rl_search_item);
        ivPopupMenu = itemView.findViewById(R.id.iv_popup_menu);
        relativeLayout.setOnClickListener(this);
        ivPopupMenu.setOnClickListener(this);
    }

        /**
         * Anchors a menu built from popup_menu_search_history to the icon. Any chosen item goes to
         * the listener with the bound entry, and returning true marks the click as handled.
         */
        private void showPopupMenu(Context context) {
            PopupMenu popupMenu = new PopupMenu(context, ivPopupMenu);
            popupMenu.getMenuInflater().inflate(R.menu.popup_menu_search_history, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(
                    new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            listener.onClickPopupMenu(item,searchHistory);
                            return true;
                        }
            });
            popupMenu.show();
    }

        private void bindView(SearchHistory searchHistory) {
           this.searchHistory=searchHistory;
           tvTitleSearch.setText(searchHistory.getName());
    }

        @Override
        public void onClick(View v) {
            // Repeated taps flagged by Utils.avoidDuplicateClick are dropped before either the
            // menu opens or the item callback runs.
            if(Utils.avoidDuplicateClick()){
                return;
            }
            switch (v.getId()){
                case R.id.iv_popup_menu:
                    showPopupMenu(context);
                    break;

                case R.id.rl_search_item:
                      listener.onClickItemSearchHistory(searchHistory);
                    break;
            }
        }

 }

    public  interface OnItemClickListener{
        void onClickItemSearchHistory(SearchHistory searchHistory);
        void onClickPopupMenu(MenuItem item, SearchHistory searchHistory);
    }

}
