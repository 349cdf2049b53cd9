package jp.zensanor.videochat.fragment.mail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.MessageDetailActivity;
import jp.zensanor.videochat.adapter.MailAdapter;
import jp.zensanor.videochat.fragment.BaseFragment;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.http.response.ApiMemberResponeLS;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.eventBus.PropertyChangedEvent;
import jp.zensanor.videochat.model.eventBus.UpdateBlockPerformerEvent;
import jp.zensanor.videochat.model.eventBus.chat.CheckFromOwnerEvent;
import jp.zensanor.videochat.model.eventBus.chat.WsSendEvent;
import jp.zensanor.videochat.model.message_list.MessageListPerfomer;
import jp.zensanor.videochat.model.message_list.MessageListResponse;
import jp.zensanor.videochat.utils.NetworkUtils;
import jp.zensanor.videochat.utils.RkLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMailList extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, MailAdapter.OnMemberMailClickedListener {
    private static final String TAG  = "IDK-FragmentMailList";
    private static final String SCREEN_NAME = "メッセージ";
    private View mNoContent;
    private Handler mHandler;
    private RecyclerView mMailListView;
    private MailAdapter mAdapter;
    /**
     * Starts at 2 so onLoadMore does nothing until a page-1 response sets it to PAGE_START.
     */
    private int mPage = 2;
    private static int PAGE_START = 1;
    private boolean mBusyLoading;
    public static List<MessageListPerfomer> mMailList;
    private LinearLayoutManager mLinearLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean isLoaded = false;

    public static FragmentMailList newInstance() {
        Bundle args = new Bundle();
        FragmentMailList fragment = new FragmentMailList();
        fragment.setArguments(args);
        return fragment;
    }

    public void scrollToTop() {
        if (mMailListView != null) {
            mMailListView.scrollToPosition(0);
        }
    }

    @Override
    public String getTitle() {
        return SCREEN_NAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_messages_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNoContent = view.findViewById(R.id.no_content);
        initSwipeRefreshLayout(view);
        mMailListView = view.findViewById(R.id.swipe_target);
        mMailListView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mMailListView.setLayoutManager(mLinearLayoutManager);

        mMailList = new ArrayList<>();
        mAdapter = new MailAdapter(getActivity(), mMailList);
        mAdapter.setListener(this);

        mMailListView.setAdapter(mAdapter);
        mHandler = new Handler();
    }

    private void initSwipeRefreshLayout(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_to_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    void startRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        loadData();
    }

    void stopRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPropertyChangedEvent(PropertyChangedEvent event) {
        if (event != null) {
            RkLogger.d(TAG, "onPropertyChangedEvent property=" + event);
            event.getType();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "on resume FragmentMailList");
        // Rebinds every row from the current contents of the shared static list.
        mMailListView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when the same subscriber registers twice, hence the check. Because the
        // subscriptions are sticky, registering immediately delivers the last posted event of each
        // type, so a return to this screen can trigger a refresh at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Load the list the first time this page becomes visible
        if (isVisibleToUser && !isLoaded) {
            refreshData();
            isLoaded = true;
        }
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    protected void onRetryConnectionOk() {
        // Retries page 1 and the unread count, or shows the dialog again while still offline.
        if (NetworkUtils.hasConnection(getActivity())) {
            postMemberMailListApi(PAGE_START);
            getMessageCount();
        } else {
            showRetryConnectionDialog();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveWebSocketMessage (WsSendEvent wsSendEvent){
        // Events with sender code -1 are ignored; any other code reloads the list.
        if(wsSendEvent.getSenderCode() != -1) {
            onRefresh();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBlockEvent (UpdateBlockPerformerEvent event) {
        // Only action type 0 reloads the list.
        if(event.getActionType() == 0) {
            refreshData();
        }
    }

    /**
     * Every list load goes through here. mBusyLoading allows one request at a time and must be
     * cleared on every exit once set, or all later loads and refreshes stop silently.
     */
    private void postMemberMailListApi(final int page) {
        if (!isAlive) return;

        if (checkConnectivity()) {
            stopRefresh();
            return;
        }

        if (mBusyLoading) {
            return;
        }

        mBusyLoading = true;

        // Clear the busy flag before leaving, since no callback will run to clear it.
        if(!SettingManager.getInstance(getActivity()).hasMember()){
            mBusyLoading = false;
            return;
        }
        MemberInformation memberInformation = SettingManager.getInstance(getActivity()).getMemberInformation();
        ApiInterface service = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
        // The request sends only id and pass; page is stored in mPage when the response arrives.
        Call<MessageListResponse> call = service.getMessageListResponse(memberInformation.getId(), memberInformation.getPass());
        call.enqueue(new Callback<MessageListResponse>() {
            @Override
            public void onResponse(Call<MessageListResponse> call, Response<MessageListResponse> response) {
                // Spinner and busy flag are reset before the isAdded check, so a response arriving
                // after detach still unblocks later loads.
                stopRefresh();
                mBusyLoading = false;
                if(response == null || response.body() == null || !isAdded()){
                    return;
                }
                cookMailList(response.body().getPerformers(), page);
            }

            @Override
            public void onFailure(Call<MessageListResponse> call, Throwable t) {
                RkLogger.e(TAG, "getMemberMailList failed: ", t);
                mBusyLoading = false;
                handleGetMemberMailListFailure();
                stopRefresh();
            }
        });
    }

    /**
     * Fetches the unread count and broadcasts it; the list itself is not touched.
     */
    private void getMessageCount() {
        if (checkConnectivity()) {
            stopRefresh();
            return;
        }

        if(!SettingManager.getInstance(getActivity()).hasMember()){
            return;
        }

        MemberInformation memberInformation = SettingManager.getInstance(getActivity()).getMemberInformation();

        ApiInterface service = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
        Call<ApiMemberResponeLS> call = service.getMemberInfo(SettingManager.getInstance(mContext).getID(), memberInformation.getPass());
        call.enqueue(new Callback<ApiMemberResponeLS>() {
            @Override
            public void onResponse(Call<ApiMemberResponeLS> call, Response<ApiMemberResponeLS> response) {
                if(response == null || response.body() == null || !response.body().isSuccess()){
                    return;
                }
                MemberInformation memberInfo = response.body().getMember();
                // This fragment also receives this event through onPropertyChangedEvent, which
                // only logs it.
                EventBus.getDefault().post(new PropertyChangedEvent(memberInfo.getMessageUnreadCount(), 1));
            }
            @Override
            public void onFailure(Call<ApiMemberResponeLS> call, Throwable t) {
                RkLogger.e("IDK-MainActivity", "registerPNSetting failed:", t);
            }
        });
    }

    private void handleGetMemberMailListFailure() {
        checkNoContent();
    }

    private void handleGetMemberMailListSuccess(final MessageListResponse response, final int page) {
        RkLogger.d(TAG, "getMemberMailList return " + response.getIsSuccess());
        if (response == null) {
            return;
        }
        if (response.getIsSuccess()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cookMailList(response.getPerformers(), page);
                }
            }, 500);
        }
    }

    /**
     * Replaces the whole list rather than appending. The static list is cleared and refilled in
     * place because the adapter holds that same instance; assigning a new list would leave the
     * adapter showing stale rows.
     */
    private void cookMailList(final List<MessageListPerfomer> performerList, int page) {
        if (mMailList != null) {
            mMailList.clear();
            mMailList.addAll(performerList);
            mAdapter.notifyDataSetChanged();
            mPage = page;
        }
        checkNoContent();
    }

    private void checkNoContent() {
        if (mMailList.isEmpty()) {
            mNoContent.setVisibility(View.VISIBLE);
            mMailListView.setVisibility(View.GONE);
            return;
        }
        mNoContent.setVisibility(View.GONE);
        mMailListView.setVisibility(View.VISIBLE);
    }

    public void refreshData() {
        // Before onViewCreated there is no refresh layout, so nothing is loaded.
        if (mSwipeRefreshLayout != null) {
            startRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and socket events can arrive after the fragment is gone, so nothing is
        // loaded then.
        if (!isAlive) return;

        startRefresh();
    }

    @Override
    public void onMailClicked(int performerCode, String performerName, int performerAge, String performerImage, String performerStatus, int performerStatusCode, String entry) {
        gotoFragmentMailLine(performerCode, performerName, performerAge, performerImage, performerStatus, performerStatusCode, entry);
    }

    @Override
    public void isFromOwner(boolean isOwner) {
        // Posted sticky, so a subscriber that registers later still gets the latest value.
        EventBus.getDefault().postSticky(new CheckFromOwnerEvent(isOwner));
    }

    private void gotoFragmentMailLine(int performerCode, String performerName, int performerAge, String performerImage, String performerStatus, int performerStatusCode, String entry) {
        FragmentMailContainer parent = (FragmentMailContainer) getParentFragment();
        Intent intent = new Intent(getContext(), MessageDetailActivity.class);
        // These extra keys must match the ones MessageDetailActivity reads.
        intent.putExtra("performer_code", performerCode);
        intent.putExtra("performer_name", performerName);
        intent.putExtra("performer_age", performerAge);
        intent.putExtra("performer_image", performerImage);
        intent.putExtra("performer_status", performerStatus);
        intent.putExtra("performer_status_code", performerStatusCode);
        intent.putExtra("entry", entry);
        startActivity(intent);
    }

    RecyclerView.OnScrollListener listScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Skip while a request is running, since every scroll event near the bottom would
            // otherwise hit this check again.
            if (mBusyLoading) {
                return;
            }
            int visibleItemCount = mLinearLayoutManager.getChildCount();
            int totalItemCount = mLinearLayoutManager.getItemCount();
            int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();

            // True when the last visible row is the last item, e.g. 5 visible from position 15 of
            // 20 gives 20 >= 20.
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                onLoadMore();
            }
        }
    };

    /**
     * Loads at most one page past the first. After a page-1 load mPage is 1; reaching the bottom
     * sets it to 2 and requests, and once that response stores 2, later scrolls do nothing.
     */
    public void onLoadMore() {
        if (mPage == PAGE_START) {
            mPage++;
            postMemberMailListApi(mPage);
        }
    }

    public void loadData() {
        postMemberMailListApi(PAGE_START);
        getMessageCount();
    }
}
