/*
 * Lists category names as underlined text rows in a RecyclerView, each followed by a separator
 * line except the last, and reports taps by position. setData swaps in a new list and refreshes
 * every row, and setListener registers the click callback. onBindViewHolder underlines the text,
 * hides the separator on the last row and attaches the listener when one is set. Rows are inflated
 * with the inflater built from the constructor's context, which is left unset when that context is
 * null.
 */
package jp.zensanor.videochat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jp.zensanor.videochat.R;

public class PerformerCategoryAdapter extends RecyclerView.Adapter<PerformerCategoryAdapter.CategoryHolder>{
    private LayoutInflater inflater;
    private List<String> data;
    private CategoryClickListener listener;

    public PerformerCategoryAdapter(Context context) {
        if (context != null) {
            inflater = LayoutInflater.from(context);
        }

    }

    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();

    }

    public void setListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(inflater.inflate(R.layout.item_category_performer_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, final int position) {
        // The UnderlineSpan covers the whole string, from index 0 to its length, with no flags.
        SpannableString spanString = new SpannableString(data.get(position));
        spanString.setSpan(new UnderlineSpan(),0,spanString.length(),0);
        holder.tvCategory.setText(spanString);

        // Only the last row hides its separator line. For example, with three categories, rows 0
        // and 1 show the line and row 2 does not.
        if (position == data.size()-1){
            holder.tvLine.setVisibility(View.GONE);
        } else {
            holder.tvLine.setVisibility(View.VISIBLE);
        }

        // The listener is attached at bind time, so one set later applies only after rows are
        // rebound. The position passed back is the one captured when the row was bound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClicked(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before setData is called, gives zero rows.
        return data == null ? 0 : data.size();
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {

        private TextView tvCategory;
        private TextView tvLine;

        public CategoryHolder(View itemView) {
            super(itemView);

            tvCategory = itemView.findViewById(R.id.tv_category);
            tvLine = itemView.findViewById(R.id.tv_line);
        }
    }

    public interface CategoryClickListener {
        void onItemClicked(int position);
    }
}
