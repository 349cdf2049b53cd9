/*
 * Shows report subjects as radio buttons in a RecyclerView. Only the row whose position equals
 * checkPos is checked, and a row the user newly checks is reported to an optional
 * ReportsubjectChangeListener.
 */
package jp.zensanor.videochat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.List;

import jp.zensanor.videochat.R;

public class ReportSubjectAdapter extends RecyclerView.Adapter<ReportSubjectAdapter.ViewHolder> {
    List<String> listSubject;
    private Context context;
    /**
     * Position of the checked row. setCheckPos changes it without refreshing, so the caller needs
     * a notify call before the rows show the new choice.
     */
    private int checkPos;
    private ReportsubjectChangeListener reportsubjectChangeListener;

    public void setReportsubjectChangeListener(ReportsubjectChangeListener reportsubjectChangeListener) {
        this.reportsubjectChangeListener = reportsubjectChangeListener;
    }

    public ReportSubjectAdapter(List<String> listSubject, Context context, int checkPos) {
        this.listSubject = listSubject;
        this.context = context;
        this.checkPos=checkPos;
    }


    public void setCheckPos(int checkPos) {
        this.checkPos = checkPos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_report_subject, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.rb.setText(listSubject.get(position));
        // The old listener is removed before setChecked, because setChecked would fire it and a
        // recycled holder would then report the position it showed before.
        holder.rb.setOnCheckedChangeListener(null);
        if (position == checkPos) {
            holder.rb.setChecked(true);
        } else {
            holder.rb.setChecked(false);
        }
        holder.rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change to checked is reported; other rows are unchecked only when they
                // are next bound against checkPos.
                if (isChecked) {
                    if(reportsubjectChangeListener!=null){
                        reportsubjectChangeListener.onCheckChange(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listSubject == null ? 0 : listSubject.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton rb;

        public ViewHolder(View itemView) {
            super(itemView);
            rb = itemView.findViewById(R.id.cb_block_reason_default);
        }
    }

    /**
     * Receives the bind-time position of a radio button the user has just checked.
     */
    public interface ReportsubjectChangeListener{
        void onCheckChange(int position);
    }

}
