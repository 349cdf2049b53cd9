/*
 * Binds conversation previews, one per performer, into RecyclerView rows showing avatar, name,
 * status badge, latest message body and send time. A message that is neither open nor flagged as
 * sent is shown bold, with a new-message icon. Tapping a row marks its Message open, redraws that
 * row and passes the performer's details to the listener given to setListener. updateData swaps in
 * a new list. The last row hides its bottom divider.
 */
package jp.zensanor.videochat.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vanniktech.emoji.EmojiTextView;

import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.model.message_list.Message;
import jp.zensanor.videochat.model.message_list.MessageListPerfomer;
import jp.zensanor.videochat.utils.Emojione;
import jp.zensanor.videochat.utils.HimecasUtils;
import jp.zensanor.videochat.utils.RkLogger;

/**
 * Recycle view adapter for show emailAdultDetail
 */
public class MailAdapter extends RecyclerView.Adapter<MailAdapter.MailViewHolder> {

    /**
     * Log Tag
     */
    private static final String TAG = "IDK-MailAdapter";

    /**
     * These are matched against the text of formatSentEmailDateOnlyDate, so they must equal what
     * that helper writes for today and yesterday.
     */
    private static final String TODAY = "今日";
    private static final String YESTERDAY = "昨日";
    private final Context mContext;

    /**
     * Record of an emailAdultDetail
     */
    private List<MessageListPerfomer> itemList;

    /**
     * Optional; a tap with no listener still marks the message open and redraws the row, then only
     * logs a warning.
     */
    private OnMemberMailClickedListener mListener;

    /**
     * @param context     Application context
     * @param messageList List of performers which exits messages
     */
    public MailAdapter(Context context, List<MessageListPerfomer> messageList) {
        mContext = context;
        itemList = messageList;
    }

    @Override
    public MailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_message_mail_item, parent, false);
        return new MailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MailViewHolder holder, final int position) {
        final MessageListPerfomer mailDetail = itemList.get(position);

        // Make image avatar
        Glide.with(mContext).load(mailDetail.getProfileImageUrl())
                .placeholder(R.drawable.circle_humanize)
                .dontAnimate()
                .fitCenter()
                .into(holder.performerImage);

        final Message message = mailDetail.getMessage();
        // Shortnames in the body become Unicode emoji before the text gets its spans.
        String body = Emojione.shortnameToUnicode(message.getBody());
        HimecasUtils.buildGiffableSpanTextView(holder.msgBody, body);

        holder.performerName.setText(mailDetail.getName());

        // Bold text and the new icon share one condition: open false and send false gives bold
        // plus a visible icon, and any opened or sent message gets the default face and a hidden
        // icon. Both are set on every bind, since rows are reused.
        holder.msgBody.setTypeface(!message.getIsOpen() && !message.getIsSend() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        holder.nNewMsg.setVisibility(!message.getIsOpen() && !message.getIsSend() ? View.VISIBLE : View.GONE);

        // Example: a message from today shows only its time, one from yesterday shows the
        // YESTERDAY label alone, and anything older shows the formatted date as returned.
        String timeCountStamp = HimecasUtils.formatSentEmailDateOnlyDate(message.getSortDateTime());
        if (timeCountStamp.contains(TODAY)) {
            holder.sendDate.setText(HimecasUtils.formatSentEmailOnlyTime(message.getSortDateTime()));
        } else if (timeCountStamp.contains(YESTERDAY)) {
            holder.sendDate.setText(YESTERDAY);
        } else {
            holder.sendDate.setText(timeCountStamp);
        }
        // A code of 0 shows the R.string.system_performer_name label, and any other code shows the
        // status text mapped from the chat status code.
        if (mailDetail.getCode() == 0) {
            holder.performerStatus.setText(R.string.system_performer_name);
        } else {
            holder.performerStatus.setText(Define.OnlineStatus.getStatus(mailDetail.getChatStatusCode()));
        }
        // The badge background always follows the chat status code, even when the text is the
        // system label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            holder.performerStatus.setBackground(mContext.getResources()
                    .getDrawable(Define.OnlineStatus.getBackgroundDrawableFromCode(mailDetail
                            .getChatStatusCode())));
        else
            holder.performerStatus.setBackground(mContext.getResources()
                    .getDrawable(Define.OnlineStatus.getBackgroundDrawableFromCode(mailDetail
                            .getChatStatusCode())));

        // The listener captures this bind's position and message, and a new one replaces it each
        // time the row is bound.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changed in place on the list's Message, so the next bind of this row sees it as
                // opened.
                message.setIsOpen(true);
                // Redraws the row so the bold text and the new-message icon go away.
                notifyItemChanged(position);
                if (mListener != null) {
                    // Recomputed from the chat status code, so a row with code 0 still passes the
                    // mapped status, not the system label shown in the row.
                    String chatStatus = Define.OnlineStatus.getStatus(mailDetail.getChatStatusCode());
                    mListener.onMailClicked(mailDetail.getCode(), mailDetail.getName(),
                            mailDetail.getAge(), mailDetail.getProfileImageUrl(), chatStatus,
                            mailDetail.getChatStatusCode(), mailDetail.getEntry());
                } else {

                    RkLogger.w(TAG, "No listener for mail item clicked");
                }
            }
        });
        // Both visibilities are set, because a reused row may have been the last row before.
        if (position == itemList.size() - 1) {
            holder.bottomLineView.setVisibility(View.GONE);
        } else {
            holder.bottomLineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the given list reference as is and redraws every row.
     */
    public void updateData(List<MessageListPerfomer> list) {
        itemList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    public void setListener(OnMemberMailClickedListener listener) {
        mListener = listener;
    }

    /**
     * Represent each item in recycle view
     * <p/>
     * Include:
     * - Performer's image
     * - Performer's name
     * - Status
     * - Message
     * - Received time
     */
    static class MailViewHolder extends RecyclerView.ViewHolder {
        /**
         * Performer's image
         */
        ImageView performerImage;

        /**
         * Performer's name
         */
        TextView performerName;
        /**
         * Icon new message
         */
        ImageView nNewMsg;
        /**
         * The performer's status
         */
        TextView performerStatus;
        /**
         * Received time
         */
        TextView sendDate;
        /**
         * Message
         */
        EmojiTextView msgBody;
        /**
         * The item view
         */
        FrameLayout view;

        /**
         * The line view on bottom
         */
        View bottomLineView;

        /**
         * @param itemView Item view
         */
        MailViewHolder(View itemView) {
            super(itemView);

            performerImage = itemView.findViewById(R.id.performerImage);
            performerName = itemView.findViewById(R.id.performerName);
            nNewMsg = itemView.findViewById(R.id.n_unread_message);
            performerStatus = itemView.findViewById(R.id.message_status);
            sendDate = itemView.findViewById(R.id.sendDate);
            msgBody = itemView.findViewById(R.id.message_body);
            view = itemView.findViewById(R.id.item_view);
            bottomLineView = itemView.findViewById(R.id.line_view);
        }
    }

    /**
     * Callback memberEmail clicked
     */
    public interface OnMemberMailClickedListener {
        /**
         * Callback memberEmail clicked
         */
        void onMailClicked(int code, String name, int age, String avatarUrl, String status,
                           int chatStatusCode, String cost);

        /**
         * Check current is in owner
         */
        void isFromOwner(boolean isOwner);

    }
}
