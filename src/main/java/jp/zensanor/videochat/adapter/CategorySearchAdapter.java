/*
 * Shows each chosen search condition as a chip in a row above the search results, one text view
 * per string. The adapter keeps the very list the activity passes in, so the activity edits that
 * list in place and calls notify. Swapping in a new list object would leave the adapter showing
 * the old one.
 */
package jp.zensanor.videochat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.activity_search.SearchResultActivity;

/**
 * The row of chips above the search results, one per chosen condition (bust, age, region,
 * category). The activity changes the list in place and notifies.
 */
public class CategorySearchAdapter extends RecyclerView.Adapter<CategorySearchAdapter.ChipHolder> {

    private ArrayList<String> mConditions;
    private LayoutInflater mInflater;

    public CategorySearchAdapter(ArrayList<String> conditions, SearchResultActivity activity) {
        mConditions = conditions;
        // The inflater comes from the activity once, so the activity's theme applies to every
        // chip.
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public ChipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChipHolder(mInflater.inflate(R.layout.item_category_search, parent, false));
    }

    @Override
    public void onBindViewHolder(ChipHolder holder, int position) {
        holder.tvCondition.setText(mConditions.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no chips.
        return mConditions == null ? 0 : mConditions.size();
    }

    static class ChipHolder extends RecyclerView.ViewHolder {
        TextView tvCondition;

        ChipHolder(View itemView) {
            super(itemView);
            tvCondition = itemView.findViewById(R.id.tv_category_search);
        }
    }
}
