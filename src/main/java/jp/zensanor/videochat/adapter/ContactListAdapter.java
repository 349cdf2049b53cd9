/*
 * Lists inquiries as summary rows showing send date and time, an optional code, the body and
 * whether it was answered, and passes taps on a row to a registered OnItemInquiryClick. The caller
 * supplies the list through setListInquiry and the listener through setOnItemInquiryClick. Setting
 * the list does not notify the RecyclerView, so the caller must trigger a refresh itself. The
 * Context is used only to read the strings and colors for the answered state.
 */
package jp.zensanor.videochat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.model.Inquiry;
import jp.zensanor.videochat.utils.RkLogger;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.MyViewHolder> {

    private Context context;
    /**
     * Receives the Inquiry behind the tapped row.
     */
    public interface OnItemInquiryClick{
        void onClick(Inquiry inquiry);
    }
    /**
     * Starts empty; setListInquiry can replace it with null, which getItemCount treats as zero
     * rows.
     */
    ArrayList<Inquiry> listInquiry = new ArrayList<>();

    private OnItemInquiryClick onItemInquiryClick;

    public ContactListAdapter(Context context){
        this.context = context;
    }

    /**
     * Returns the adapter's own list, so changes made through it show up at the next bind.
     */
    public ArrayList<Inquiry> getListInquiry() {
        return listInquiry;
    }

    /**
     * Only stores the reference; no notify call is made here.
     */
    public void setListInquiry(ArrayList<Inquiry> listInquiry) {
        this.listInquiry = listInquiry;
    }

    public void setOnItemInquiryClick(OnItemInquiryClick onItemInquiryClick) {
        this.onItemInquiryClick = onItemInquiryClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Inquiry inquiry = listInquiry.get(position);
        holder.tvTime.setText(inquiry.getSendDate() + " " + inquiry.getSendTime());
        // Visibility is reset both ways because recycled rows may have shown a code before.
        if (!TextUtils.isEmpty(inquiry.getCode())){
            holder.tvCode.setText(inquiry.getCode());
            holder.tvCode.setVisibility(View.VISIBLE);
        }else {
            holder.tvCode.setVisibility(View.GONE);
        }

        holder.tvContent.setText(inquiry.getBody());
        RkLogger.d("contact-list-item", inquiry.getBody() + "");
        // Answered rows get the answered text in black; others get the not-answered text in the
        // time color.
        if (inquiry.getIsResponse()){
            holder.tvAnswear.setText(context.getResources().getString(R.string.answeared));
            holder.tvAnswear.setTextColor(context.getResources().getColor(R.color.text_color_black));
        }else {
            holder.tvAnswear.setText(context.getResources().getString(R.string.no_answear));
            holder.tvAnswear.setTextColor(context.getResources().getColor(R.color.time_textclolor));
        }

        // A new listener is attached on every bind, capturing this row's inquiry, so a recycled
        // view reports the item it currently shows.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemInquiryClick != null){
                    onItemInquiryClick.onClick(inquiry);
                }
            }
        });
        // The arrow icon reports the same inquiry as a tap on the row.
        holder.ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemInquiryClick.onClick(inquiry);
            }
        });
    }



    @Override
    public int getItemCount() {
        return listInquiry == null  ? 0 : listInquiry.size();
    }


    /**
     * Caches the views of item_contact_list so binding does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvContent;
        TextView tvCode;
        TextView tvAnswear;
        ImageView ivNext;
        RelativeLayout rlItem;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.tvTime = itemView.findViewById(R.id.tv_time);
            this.tvContent = itemView.findViewById(R.id.tv_content);
            this.tvCode = itemView.findViewById(R.id.tv_code_value);
            this.tvAnswear = itemView.findViewById(R.id.tv_answear_value);
            this.ivNext = itemView.findViewById(R.id.iv_next_detail);
            this.rlItem = itemView.findViewById(R.id.rl_item);
        }
    }
}
