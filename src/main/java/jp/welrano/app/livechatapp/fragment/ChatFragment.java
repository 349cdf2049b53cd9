/*
 * Shows the chat log in a RecyclerView and turns JSON arrays of tab-separated message strings into
 * ChatMessage items. The list is taken from ChatActivity when the view is created and is handed
 * back after each two-array bind, so a new view starts from the log the activity holds. The
 * two-array bindMessageData appends regular and peep messages, while the one-array form replaces
 * the whole list. Both do nothing until the view exists. Point taps from the adapter come back
 * through buyPoint and go to the activity.
 */
package jp.welrano.app.livechatapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.welrano.app.livechatapp.ChatActivity;
import jp.welrano.app.livechatapp.R;
import jp.welrano.app.livechatapp.adapter.ChatLogAdapter;
import jp.welrano.app.livechatapp.model.ChatMessage;

import org.json.JSONArray;
import org.json.JSONException;

public class ChatFragment extends Fragment implements ChatLogAdapter.PointServeyOnclick {

    /**
     * Argument key for the vertical flag that onCreate reads.
     */
    private static final String IS_VERTICAL = "is_vertical";

    RecyclerView recyclerView;

    //message All
    private List<ChatMessage> mChatList;

    //message peeping
    private int mPeepMessageLength = 0;

    //mode chat
    private final int MODE_CHAT = 0;

    //mode peeping in chat screen
    private final int MODE_PEEPING = 1;

    private ChatLogAdapter mAdapter;

    private boolean mIsVertical;

    public ChatFragment() {
    }

    public static ChatFragment newInstance(boolean isVerticalMode) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_VERTICAL, isVerticalMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the vertical flag stays false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsVertical = bundle.getBoolean(IS_VERTICAL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.chat_list);
        mChatList = ((ChatActivity) getActivity()).getChatMessage();
        // A null log from the activity becomes an empty list, so later size and addAll calls have
        // a list to work on.
        if (mChatList == null) mChatList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // With a non-reversed layout the last list index is at the bottom, which is where
        // scrollChatView scrolls to.
        linearLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ChatLogAdapter(mChatList, mIsVertical);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setmPointOnclick(this);
        // Any change in the list's bounds scrolls to the newest message again.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                scrollChatView();
            }
        });
    }

    private void scrollChatView() {
        // Scrolls only when the list has entries and the RecyclerView has been found in
        // onViewCreated.
        if (mChatList.size() > 0 && recyclerView != null)
            recyclerView.smoothScrollToPosition(mChatList.size() - 1);

    }

    public void bindMessageData(JSONArray chatArray, JSONArray peepArray) {
        // getView is null before the view is created and after it is destroyed, so message batches
        // arriving then are dropped.
        if (getView() == null)
            return;
        List<ChatMessage> chatMessages = null;
        if (chatArray == null) {
            chatMessages = null;
        } else {
            // A null array gives no messages, and so does a JSONException inside getMessage, since
            // it returns null and the whole batch is skipped.
            chatMessages = getMessage(chatArray, MODE_CHAT);
        }

        List<ChatMessage> peepMessages = null;
        if (peepArray == null)
            peepMessages = null;
        else
            peepMessages = getMessage(peepArray, MODE_PEEPING);
        if (null != mAdapter) {
            // The adapter's point and user-name settings are refreshed from the activity on every
            // bind.
            mAdapter.setIdPoint(((ChatActivity) getActivity()).getIdPointServey());
            mAdapter.sePoint(((ChatActivity) getActivity()).getPointServey());
            mAdapter.setUserName(((ChatActivity) getActivity()).getUserName());
        }
        // Chat messages are appended before peep messages, each batch already reversed by
        // getMessage.
        if (chatMessages != null)
            mChatList.addAll(chatMessages);
        if (peepMessages != null)
            mChatList.addAll(peepMessages);

        mAdapter.notifyDataSetChanged();
        scrollChatView();
        ((ChatActivity) getActivity()).setChatMessage(mChatList);
    }

    public void bindMessageData(JSONArray array) {
        if (getView() == null)
            return;
        List<ChatMessage> chatList = new ArrayList<>();
        if (null != mAdapter) {
            mAdapter.setIdPoint(((ChatActivity) getActivity()).getIdPointServey());
            mAdapter.sePoint(((ChatActivity) getActivity()).getPointServey());
            mAdapter.setUserName(((ChatActivity) getActivity()).getUserName());
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                // Each entry is split on tabs: parts 0 and 2 are passed to ChatMessage, and part 1
                // only decides isGray.
                String[] array1 = array.getString(i).split("\\t");
                boolean isGray = false;
                // A missing color, the text "null" or black in six- or eight-digit hex marks the
                // message gray, e.g. "#000000" gives true and "#FF0000" false.
                if (array1[1] == null || array1[1].equals("null") || array1[1].equals("#000000") || array1[1].equals("#00000000")) {
                    isGray = true;
                }
                // Bodies starting with this prefix become a two-argument ChatMessage with type 1,
                // and are left out when the body ends with the activity's member code.
                if (array1[2].startsWith("@j$8I19Qg")) {
                    if (!array1[2].endsWith(((ChatActivity) getActivity()).getMemberCode()))
                        chatList.add(new ChatMessage(array1[0], 1));
                } else {
                    chatList.add(new ChatMessage(isGray, array1[0], array1[2]));
                }
            } catch (JSONException e) {
                // A bad entry is skipped and the rest are still parsed.
                e.printStackTrace();
            }
        }
        // Unlike the two-array bind, this replaces the whole list, keeps the array order, does not
        // scroll and does not hand the list back to the activity.
        mChatList.clear();
        mChatList.addAll(chatList);
        mAdapter.notifyDataSetChanged();

    }

    private List<ChatMessage> getMessage(JSONArray array, int mode) {
        List<ChatMessage> chatList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                String[] array1 = array.getString(i).split("\\t");
                boolean isGray = false;
                if (array1[1] == null || array1[1].equals("null") || array1[1].equals("#000000") || array1[1].equals("#00000000"))
                    isGray = true;
                if (array1[2].startsWith("@j$8I19Qg")) {
                    if (!array1[2].endsWith(((ChatActivity) getActivity()).getMemberCode()))
                        chatList.add(new ChatMessage(array1[0], 1));
                } else {
                    // Peep mode uses the four-argument constructor with true; chat mode uses the
                    // three-argument one.
                    if (mode == MODE_CHAT)
                        chatList.add(new ChatMessage(isGray, array1[0], array1[2]));
                    else
                        chatList.add(new ChatMessage(isGray, array1[0], array1[2], true));
                }
            } catch (JSONException e) {
                // One unreadable entry discards the whole array by returning null, while the
                // one-array bind skips only that entry.
                return null;
            }
        }
        // Reversed, so the last JSON entry comes first, e.g. [a, b, c] is appended as c, b, a.
        Collections.reverse(chatList);
        return chatList;
    }

    @Override
    public void buyPoint(String idPoint) {
        ((ChatActivity) getActivity()).buyPointServey(idPoint);
    }
}
