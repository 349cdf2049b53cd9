/*
 * Shows one period's performer ranking in a list and opens a performer's profile when a row is
 * tapped. The parent pushes server replies in through bindData, which refills the list the adapter
 * already holds and toggles an empty-state layout. On a tap, onOpenDetail builds a Performer from
 * the row. It takes the performer's entry from the ranking type reported by the
 * RankingTypeListener, which is set in newInstance or recovered from the parent in onCreate.
 */
package jp.zensanor.videochat.fragment.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.PerformerProfileActivity;
import jp.zensanor.videochat.adapter.RankingAdapter;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.fragment.BaseFragment;
import jp.zensanor.videochat.http.response.ApiRankingResponse;
import jp.zensanor.videochat.model.Performer;
import jp.zensanor.videochat.model.ranking.BaseRankTime;
import jp.zensanor.videochat.utils.RkLogger;

import retrofit2.Response;

public class RankingListFragment extends BaseFragment implements
        OnRankItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = RankingListFragment.class.getSimpleName();
    private static final String TYPE = "type";

    private RecyclerView mRecyclerView;
    private RelativeLayout mNoContentRl;
    /**
     * The same list object is handed to the adapter and refilled by bindData, so new rows appear
     * without replacing the adapter.
     */
    private List<BaseRankTime> mListDayData;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Must be non-null by the time a row is tapped, since onOpenDetail reads the current ranking
     * type from it.
     */
    private RankingTypeListener mRankingTypeListener;

    interface RankingTypeListener {
        String getCurrentRankingType();
    }

    public static RankingListFragment newInstance(String type, RankingTypeListener rankingTypeListener) {
        RkLogger.d(TAG, "newInstance() called");
        RankingListFragment f = new RankingListFragment();
        Bundle args = new Bundle();
        // The listener is held only in this field, not in the arguments, so a page recreated by
        // the framework depends on the lookup in onCreate.
        f.mRankingTypeListener = rankingTypeListener;
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_header_ranking_daily, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RkLogger.d(TAG, "onCreate");
        // A page the framework restores, on rotation or process restore, was not built by
        // newInstance, so it takes the listener from its host.
        if (mRankingTypeListener == null && getParentFragment() instanceof RankingTypeListener) {
            mRankingTypeListener = (RankingTypeListener) getParentFragment();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list may already exist from an earlier view or from a bindData call made before the
        // view was built; keeping it lets those rows show in the new adapter.
        if (mListDayData == null) {
            mListDayData = new ArrayList<>();
        }
        mRecyclerView = view.findViewById(R.id.rc_performer_ranking);
        mNoContentRl = view.findViewById(R.id.ranking_no_content_layout);
        //set layout for recycler view
        linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        //init and set adapter to recyclerview

        RankingAdapter adapter = new RankingAdapter(mContext, mListDayData, this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void bindData(Response<ApiRankingResponse> response) {

        // A missing reply or body shows the empty layout; the view checks cover calls made before
        // the view exists.
        if (response == null || response.body() == null) {
            if (mNoContentRl != null) {
                mNoContentRl.setVisibility(View.VISIBLE);
            }
            return;
        }

        // An unsuccessful reply changes nothing, and an empty ranking shows the empty layout while
        // the earlier rows stay in the list.
        if (response.body().isSuccess()) {
            List<BaseRankTime> rankings = response.body().getRankings();
            if (rankings == null || rankings.isEmpty()) {
                if (mNoContentRl != null) {
                    mNoContentRl.setVisibility(View.VISIBLE);
                }
                return;
            }
            if (mNoContentRl != null) {
                mNoContentRl.setVisibility(View.GONE);
            }
            if (mListDayData == null) {
                mListDayData = new ArrayList<>();
            }
            // Clearing and refilling in place keeps the adapter's reference valid; for example, 10
            // old rows and 8 new ones leave exactly 8.
            mListDayData.clear();
            mListDayData.addAll(rankings);
            if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onOpenDetail(BaseRankTime rankTime) {
        Intent intent = new Intent(mContext, PerformerProfileActivity.class);
        Performer performer = new Performer();
        // The row's numeric status code is mapped to its text through Define.OnlineStatus, and the
        // one image URL fills both image fields.
        performer.setChatStatusString(Define.OnlineStatus.getStatus(rankTime.getChatStatusCode()));
        performer.setPrimaryName(rankTime.getName());
        performer.setAge(String.valueOf(rankTime.getAge()));
        performer.setCode(rankTime.getCode());
        performer.setEntry(mRankingTypeListener.getCurrentRankingType());
        performer.setProfileImage(rankTime.getProfileImageUrl());
        performer.setProfileImageUrl(rankTime.getProfileImageUrl());

        intent.putExtra("performer", performer);
        intent.putExtra("position", Integer.MIN_VALUE);
        startActivity(intent);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onRefresh() {
    }
}
