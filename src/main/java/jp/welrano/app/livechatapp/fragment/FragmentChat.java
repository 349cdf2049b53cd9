/*
 * Hosts the chat log in a tab layout with a ViewPager and routes incoming message JSON to it.
 * onCreate reads the mode and the vertical flag from the arguments, onCreateView picks the layout
 * by that flag, and setupViewpager builds a single ChatFragment page. bindMessageJson takes the
 * "chat" and "whisper" arrays from the object, calls forceSlideToPeep when the whisper array
 * differs from the last one seen, and passes both arrays to page 0.
 */
package jp.welrano.app.livechatapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.welrano.app.livechatapp.R;
import jp.welrano.app.livechatapp.adapter.FragmentPagerAdapter;
import jp.welrano.app.livechatapp.model.ChatMessage;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentChat extends Fragment {
    /**
     * Mode value for which setUpTabLayout gives custom titles to two tabs instead of one.
     */
    private static final String VIDEO_PEEP_MODE = "1";

    public static final String FRAGMENT_CHAT_ARGUMENT = "chat_fragment";

    public static final String IS_VERTICAL_CAST = "is_vertical_cast";

    private TabLayout mTabLayout;

    private ViewPager mViewPager;

    private FragmentPagerAdapter mAdapter;
    private int peepChatSize;

    List<Fragment> chatSliderFragments;

    private String mStatusMode;

    List<ChatMessage> chatMessages;
    List<ChatMessage> peepMessages;
    List<ChatMessage> chatMessagesTemp;

    private boolean mIsVerticalCast;

    public FragmentChat() {
    }

    /**
     * The bundle should carry FRAGMENT_CHAT_ARGUMENT and IS_VERTICAL_CAST; missing keys read as
     * null and false.
     */
    public static FragmentChat newInstance(Bundle bundle) {
        FragmentChat fragment = new FragmentChat();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static FragmentChat newInstance() {
        FragmentChat fragment = new FragmentChat();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are required, so create this fragment through a newInstance factory.
        mStatusMode = bundle.getString(FRAGMENT_CHAT_ARGUMENT);
        mIsVerticalCast = bundle.getBoolean(IS_VERTICAL_CAST);
        chatMessages = new ArrayList<>();
        peepMessages = new ArrayList<>();
        chatMessagesTemp = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both layouts must contain chat_tab and chat_viewpager, which initTabChat looks up.
        if (mIsVerticalCast)
            return inflater.inflate(R.layout.fragment_chat_vertical_mode, container, false);
        else
            return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTabChat(view);
    }

    private void initTabChat(View views) {
        chatSliderFragments = new ArrayList<>();
        mTabLayout = views.findViewById(R.id.chat_tab);
        mViewPager = views.findViewById(R.id.chat_viewpager);
        // The adapter is set before setupWithViewPager so the tabs are built from its pages.
        setupViewpager();
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    private void setUpTabLayout() {
        mTabLayout.setVisibility(View.VISIBLE);
        // In peep mode tabs 0 and 1 get custom titles; in any other mode only tab 0 does.
        if (VIDEO_PEEP_MODE.equals(mStatusMode)) {
            View normalTitle = LayoutInflater.from(getActivity()).inflate(R.layout.chat_normal_title, null);
            normalTitle.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mTabLayout.getTabAt(0).setCustomView(normalTitle);

            View peepTitle = LayoutInflater.from(getActivity()).inflate(R.layout.chat_peep_title, null);
            peepTitle.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mTabLayout.getTabAt(1).setCustomView(peepTitle);
        } else {
            View normalTitle = LayoutInflater.from(getActivity()).inflate(R.layout.chat_normal_title, null);
            normalTitle.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mTabLayout.getTabAt(0).setCustomView(normalTitle);
        }
    }

    private void setupViewpager() {
        ChatFragment chatFragment = ChatFragment.newInstance(mIsVerticalCast);
        chatSliderFragments.add(chatFragment);
        // Only the chat page is added, so the pager has one page and the limit below works out to
        // 0, which ViewPager raises to 1.
        mAdapter = new FragmentPagerAdapter(chatSliderFragments, null, getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(chatSliderFragments.size() - 1);
        mViewPager.setCurrentItem(0);
        mAdapter.notifyDataSetChanged();
    }

    public void slideToPeep() {
        // Moves to page 1 only when the adapter has exactly two pages.
        if (mViewPager.getAdapter().getCount() == 2)
            mViewPager.setCurrentItem(1);
    }

    //last whisper array received, used to detect changes
    private JSONArray mJSONArray = new JSONArray();

    public void forceSlideToPeep() {
        // Moves only from page 0; with one page ViewPager clamps the index to 0, so the view stays
        // on the chat page.
        if (mViewPager.getCurrentItem() == 0)
            mViewPager.setCurrentItem(1);
    }

    public void bindMessageJson(JSONObject object) {
        try {
            JSONArray messageChat = null;
            JSONArray messagePeep = null;
            if (object.has("chat"))
                messageChat = object.getJSONArray("chat");
            if (object.has("whisper"))
                messagePeep = object.getJSONArray("whisper");

            // Arrays are compared by their text, so the same entries in the same order count as
            // unchanged; an empty whisper "[]" matches the initial empty array and triggers
            // nothing.
            if (null != messagePeep && !mJSONArray.toString().equals(messagePeep.toString())) {
                mJSONArray = messagePeep;
                Log.e("JSON_DATA", "----------2----------" + mJSONArray.toString());
                forceSlideToPeep();
            }
            // An empty object skips binding; a non-empty object with neither key still binds two
            // nulls, which adds nothing but refreshes the adapter and scrolls.
            if (object.length() != 0) {
                ((ChatFragment) mAdapter.getItem(0)).bindMessageData(messageChat, messagePeep);
            }
        } catch (Exception exception) {
            // Any exception, including a JSON error, is printed and the rest of this bind is
            // skipped.
            exception.printStackTrace();
        }
    }
}
