/*
 * Feeds a RecyclerView with chat log rows built from a list of ChatMessage, choosing one of three
 * row kinds from each message's type. getItemViewType maps message type 1 to a point-purchase
 * prompt, type 2 to a purchase announcement and anything else to a plain message.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder passes the message to that
 * holder's bindData. The prompt row reads adapter-wide state (two button labels, two ids, the
 * viewer's name and the click callback), so the setters should be called before such a row is
 * bound. A plain message is drawn as one styled string in a single view.
 */
package jp.welrano.app.livechatapp.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meg7.widget.CircleImageView;

import java.util.List;
import java.util.Locale;

import jp.welrano.app.livechatapp.R;
import jp.welrano.app.livechatapp.model.ChatMessage;
import jp.welrano.app.livechatapp.util.ChatItemSpan;
import jp.welrano.app.livechatapp.util.ScreenSizeUtil;

public class ChatLogAdapter extends RecyclerView.Adapter {

    public static final int TYPE_MESSAGE = 0;
    public static final int TYPE_BUY_NOTIFICATION = 1;
    public static final int TYPE_USER_BUY_POINT = 2;
    /**
     * Format applied to the sender name, giving "Aki" -> "Aki: ".
     */
    private static final String NAME_PATTERN = "%s: ";
    /**
     * Despite its name this is the colon that ChatViewHolder strips from the formatted name,
     * turning "Aki: " into "Aki ".
     */
    private static final String CHAR_SPACE = ":";
    private List<ChatMessage> mChatMessageList;
    /**
     * Consulted only for TYPE_MESSAGE rows, to pick the vertical message layout over the
     * horizontal one.
     */
    private boolean mIsVertical;
    private PointServeyOnclick mPointOnclick;
    private String userName;
    /**
     * Labels for the prompt's two buttons: index 0 for the left one, index 1 for the right one. It
     * must hold at least two entries before a prompt row is bound.
     */
    private String[] point;

    /**
     * Ids sent through buyPoint, parallel to point. The click handlers read this field when
     * tapped, not when bound, so a later setIdPoint changes what an existing button sends.
     */
    private String[] idPoint;

    /**
     * The prompt text is buyer name + START + viewer name + END. START ends in a newline, so the
     * invitation to the viewer starts on a second line.
     */
    public static final String CHAT_USER_BUY_POINT_START = "さんがポイントを購入しました。\n";
    public static final String CHAT_USER_BUY_POINT_END = "さんもポイントを購入しませんか？";
    public static final String CHAT_BUY_POINT = "@j$8I19Qg";

    public void setmPointOnclick(PointServeyOnclick mPointOnclick) {
        this.mPointOnclick = mPointOnclick;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIdPoint(String[] idPoint) {
        this.idPoint = idPoint;
    }

    public void sePoint(String[] point) {
        this.point = point;
    }

    /**
     * Inner rather than static so that it can read the adapter's point, idPoint, userName and
     * mPointOnclick.
     */
    public class BuyNotiHolder extends RecyclerView.ViewHolder {
        public TextView mTvMessage;
        public Button mBtnLeft, mBtnRight;

        public BuyNotiHolder(View itemView) {
            super(itemView);
            mTvMessage = itemView.findViewById(R.id.tv_message);
            mBtnLeft = itemView.findViewById(R.id.item_message_btn_left);
            mBtnRight = itemView.findViewById(R.id.item_message_btn_right);
        }

        public void bindData(final ChatMessage mQuestion) {

            mBtnLeft.setText(point[0]);
            mBtnRight.setText(point[1]);

            // Listeners are set again on every bind because recycled holders are reused for other
            // prompt rows. mPointOnclick is read at tap time and must be set by then.
            this.mBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Concatenation with "" converts the id to a String; a null element becomes
                    // "null".
                    mPointOnclick.buyPoint("" + idPoint[0]);
                }
            });

            this.mBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPointOnclick.buyPoint("" + idPoint[1]);
                }
            });
            // For buyer "Aki" and userName "Ren" this reads
            // "Akiさんがポイントを購入しました。\nRenさんもポイントを購入しませんか？". An unset userName shows as "null".
            mTvMessage.setText(mQuestion.getName() + CHAT_USER_BUY_POINT_START + userName + CHAT_USER_BUY_POINT_END);
        }
    }

    public class UserBuyPointHolder extends RecyclerView.ViewHolder {
        public TextView mTvMessage;
        public TextView mTvName;
        public CircleImageView mImg;

        public UserBuyPointHolder(View itemView) {
            super(itemView);
            mTvMessage = itemView.findViewById(R.id.tv_message);
            mTvName = itemView.findViewById(R.id.tv_name);
            mImg = itemView.findViewById(R.id.img_user);
        }

        public void bindData(final ChatMessage mQuestion) {
            mTvMessage.setText(mQuestion.getMessageContent());
            mTvName.setText(mQuestion.getName());
        }
    }

    /**
     * Receives the idPoint entry that matches the tapped button.
     */
    public interface PointServeyOnclick {
        void buyPoint(String categoryId);
    }

    /**
     * The list is kept by reference, not copied, and getItemCount treats null as empty.
     */
    public ChatLogAdapter(List<ChatMessage> mChatMessageList, boolean mIsVertical) {
        this.mChatMessageList = mChatMessageList;
        this.mIsVertical = mIsVertical;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_MESSAGE honours mIsVertical. The purchase rows use one layout each.
        if (viewType == TYPE_MESSAGE) {
            View v;
            if (mIsVertical) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_message_vertical_layout, parent,
                        false);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_message_layout, parent, false);
            }
            return new ChatViewHolder(v);
        } else if (viewType == TYPE_BUY_NOTIFICATION) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_buy_notification, parent, false);
            return new BuyNotiHolder(v);
        } else if (viewType == TYPE_USER_BUY_POINT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_user_buy_point, parent, false);
            return new UserBuyPointHolder(v);
        } else {
            // Any other view type falls back to a horizontal message row.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_message_layout, parent, false);
            return new ChatViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Each holder was built by onCreateViewHolder for this position's type, so the instanceof
        // chain selects the matching bindData.
        final ChatMessage chatModel = mChatMessageList.get(position);
        if (holder instanceof ChatViewHolder)
            ((ChatViewHolder) holder).bindData(chatModel);
        else if (holder instanceof BuyNotiHolder)
            ((BuyNotiHolder) holder).bindData(chatModel);
        else if (holder instanceof UserBuyPointHolder)
            ((UserBuyPointHolder) holder).bindData(chatModel);
    }

    /**
     * Message type 1 gives TYPE_BUY_NOTIFICATION and 2 gives TYPE_USER_BUY_POINT. Any other value,
     * such as 0 or 5, gives TYPE_MESSAGE.
     */
    @Override
    public int getItemViewType(int position) {
        // message type 1: buy point notification, 2: user bought points
        if (mChatMessageList.get(position).getType() == 1) {
            return TYPE_BUY_NOTIFICATION;
        } else if (mChatMessageList.get(position).getType() == 2) {
            return TYPE_USER_BUY_POINT;
        }
        return TYPE_MESSAGE;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return mChatMessageList == null ? 0 : mChatMessageList.size();
    }

    /**
     * Binds the name and the content into separate views, colouring the name by whether the
     * message is the user's own. Being static, it uses only the message passed in.
     */
    public static class ViewHolderFrame extends RecyclerView.ViewHolder {

        public TextView mTvName;

        public TextView mTvMessage;

        public ViewHolderFrame(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvMessage = itemView.findViewById(R.id.tv_message);
        }

        public void bindData(final ChatMessage chatModel) {
            mTvName.setText(String.format(Locale.getDefault(), NAME_PATTERN, chatModel.getName()));
            if (chatModel.isMyMessage()){
                mTvName.setTextColor(itemView.getContext().getResources().getColor(R.color.member_name_color));
            }else {
                mTvName.setTextColor(itemView.getContext().getResources().getColor(R.color.performer_name_color));
            }
            mTvMessage.setText(chatModel.getMessageContent());
        }
    }

    /**
     * Builds the whole row (an optional whisper badge, then the name, then the content) as one
     * spannable that is set on mTvName.
     */
    public static class ChatViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvName;
        public TextView mTvMessage;

        public ChatViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvMessage = itemView.findViewById(R.id.tv_message);
        }

        public void bindData(final ChatMessage chatModel) {
            String name = String.format(Locale.getDefault(), NAME_PATTERN, chatModel.getName());
            // Both colours are resolved up front; the isMyMessage branch below picks one.
            final int nameColor = itemView.getContext().getResources().getColor(R.color.member_name_color);
            final int performerColor = itemView.getContext().getResources().getColor(R.color.performer_name_color);
            SpannableStringBuilder spanText = new SpannableStringBuilder();
            // Whisper messages get a badge prefix drawn by ChatItemSpan with white text, whose
            // background colour depends on orientation.
            if (chatModel.isWhisper()) {
                String prefixText = itemView.getContext().getString(R.string.video_call_peeping_message);
                int backgroundColor = ContextCompat.getColor(itemView.getContext(), R.color.color_chat_message_mode_peep);
                // In landscape the badge switches to its horizontal background colour.
                if (ScreenSizeUtil.isLanscape(itemView.getContext())) {
                    backgroundColor = ContextCompat.getColor(itemView.getContext(), R.color.color_chat_message_mode_peep_horizontal);
                }
                // getDimensionPixelSize returns whole pixels, widened here to float for the span.
                float textSize = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.chat_log_text_mode_peep);
                float margin = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.small_padding);
                SpannableString prefixSpan = new SpannableString(prefixText);
                // The span covers only the prefix, and EXCLUSIVE_EXCLUSIVE keeps text appended
                // afterwards from inheriting it.
                prefixSpan.setSpan(new ChatItemSpan(backgroundColor, Color.WHITE, textSize, margin), 0, prefixText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.append(prefixSpan);
            }
            // Every colon is removed, including any inside the name, so "Aki: " becomes "Aki " and
            // the content follows after a space.
            SpannableString nameSpan = new SpannableString(name.replaceAll(CHAR_SPACE,""));
            // Own messages use the member colour; everything else uses the performer colour.
            if (chatModel.isMyMessage()) {
                nameSpan.setSpan(new ForegroundColorSpan(nameColor), 0, nameSpan.length(), 0);
            } else{
                nameSpan.setSpan(new ForegroundColorSpan(performerColor), 0, nameSpan.length(), 0);
            }
            spanText.append(nameSpan);
            SpannableString contentSpan = new SpannableString(chatModel.getMessageContent());
            // Content is always drawn white, whatever the view's default text colour.
            contentSpan.setSpan(new ForegroundColorSpan(Color.WHITE), 0, contentSpan.length(), 0);
            spanText.append(contentSpan);
            mTvName.setText(spanText, TextView.BufferType.SPANNABLE);
        }
    }
}
