/*
 * Shows an inquiry conversation as a list in which each Inquiry becomes either a sent-message row
 * or a support-reply row. getItemViewType picks the row kind from getSend(), onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder hands the item to that holder's
 * bindData. Both holders turn slashes in the send date into hyphens before showing it with the
 * send time. setListInquiry swaps the whole list and redraws every row.
 */
package jp.zensanor.videochat.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.model.Inquiry;

public class ContactDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder; any value
     * other than TYPE_OWNER gets the support layout.
     */
    private static final int TYPE_OWNER = 1;
    private static final int TYPE_SUPPORT = 2;
    /**
     * Label put before the date and time in support rows.
     */
    private static final String TIME_SENT = "送信日時";

    /**
     * May be null; getItemCount then reports zero rows, so no position is ever looked up.
     */
    private List<Inquiry> listInquiry;

    public ContactDetailAdapter(List<Inquiry> listInquiry){
        this.listInquiry = listInquiry;
    }

    /**
     * Replaces the list reference and redraws all rows at once, without per-item change
     * animations.
     */
    public void setListInquiry (List<Inquiry> listInquiry){
        this.listInquiry = listInquiry;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the value getItemViewType returned for the row being created.
        if (viewType == TYPE_OWNER){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_detail_type_owner, parent, false);
            return new OwnerViewHolder(v);
        }else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_detail_type_customer, parent, false);
            return new SupportViewHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Inquiry inquiry = listInquiry.get(position);

        // The holder class was chosen in onCreateViewHolder from the same view type, so this check
        // matches getSend() for the item.
        if (holder instanceof OwnerViewHolder){
            ((OwnerViewHolder) holder).bindData(inquiry);
        }else {
            ((SupportViewHolder) holder).bindData(inquiry);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Inquiry inquiry = listInquiry.get(position);
        // True selects the owner layout; false selects the support layout.
        if (inquiry.getSend()){
            return TYPE_OWNER;
        }else{
            return TYPE_SUPPORT;
        }

    }

    @Override
    public int getItemCount() {
        return listInquiry == null ? 0 : listInquiry.size();
    }


    /**
     * Row for the owner's own messages; the code and subject header is shown only when the inquiry
     * has a code.
     */
    private class OwnerViewHolder extends RecyclerView.ViewHolder {
        TextView tvCode;
        TextView tvItem;
        TextView tvSentDate;
        TextView tvMessage;
        TextView tvCodeTitle;
        TextView tvSubject;
        public OwnerViewHolder(View itemView) {
            super(itemView);
            this.tvCode = itemView.findViewById(R.id.tv_inquiry_code);
            this.tvItem = itemView.findViewById(R.id.tv_inquiry_item);
            this.tvSentDate = itemView.findViewById(R.id.tv_inquiry_send_date);
            this.tvMessage = itemView.findViewById(R.id.tv_inquiry_message);
            this.tvCodeTitle = itemView.findViewById(R.id.tv_code);
            this.tvSubject = itemView.findViewById(R.id.tv_subject);
        }

        void bindData(Inquiry inquiry){
            // Visibility is set in both branches because holders are recycled; a row without a
            // code would otherwise keep the header shown for an earlier row. A code of "123" is
            // shown as "A123".
            if(!TextUtils.isEmpty(inquiry.getCode())) {
                this.tvCode.setText("A" + inquiry.getCode());
                this.tvCodeTitle.setVisibility(View.VISIBLE);
                this.tvCode.setVisibility(View.VISIBLE);
                this.tvSubject.setVisibility(View.VISIBLE);
                this.tvItem.setVisibility(View.VISIBLE);
            }else{
                this.tvCodeTitle.setVisibility(View.GONE);
                this.tvCode.setVisibility(View.GONE);
                this.tvSubject.setVisibility(View.GONE);
                this.tvItem.setVisibility(View.GONE);
            }
            this.tvItem.setText(inquiry.getSubject());
            String date = inquiry.getSendDate();
            String time = inquiry.getSendTime();
            // A date in the form yyyy/MM/dd is shown as yyyy-MM-dd, followed by a space and the
            // time.
            date = date.replace("/", "-");
            this.tvSentDate.setText(date + " " + time);
            this.tvMessage.setText(inquiry.getBody());
        }
    }

    /**
     * Row for support replies; it shows only the labelled send time and the body.
     */
    private class SupportViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;
        private TextView tvMessage;
        public SupportViewHolder(View itemView) {
            super(itemView);
            this.tvTime = itemView.findViewById(R.id.tv_time);
            this.tvMessage = itemView.findViewById(R.id.tv_custommer_message);
        }
        void bindData(Inquiry inquiry){
            String date = inquiry.getSendDate();
            String time = inquiry.getSendTime();
            date = date.replace("/", "-");
            // Produces the label, a space, the hyphenated date, a space, then the time.
            this.tvTime.setText(TIME_SENT + " " +date + " " + time);
            this.tvMessage.setText(inquiry.getBody());
        }
    }
}
