package jp.zensanor.videochat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.MessageDetailActivity;
import jp.zensanor.videochat.activity.PerformerProfileActivity;
import jp.zensanor.videochat.adapter.FavoritePerformerAdapter;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.custom.callbacks.OnFavoritePerformerClickListener;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.response.ApiFavoriteResponse;
import jp.zensanor.videochat.http.response.ApiMemberFavoriteListResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.Performer;
import jp.zensanor.videochat.model.eventBus.UpdateFavoritePerformerEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * List of favourite performers with swipe rows (remove, message) and pull-to-refresh; the grid
 * version is FavoritePerformerFragmentV2. It reloads whenever it resumes.
 */
public class FavoritePerformerFragment extends BaseFragment implements OnFavoritePerformerClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRcFavoriteList;
    RelativeLayout mNoContentLayout;
    private final List<Performer> mListFavoritePerformers = new ArrayList<>();
    private FavoritePerformerAdapter mAdapter;
    private DialogBuilder.ConfirmDialog mConfirmDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRcFavoriteList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new FavoritePerformerAdapter(mContext, mListFavoritePerformers, this);
        mRcFavoriteList.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (!checkConnectivity()) {
            mSwipeRefreshLayout.setRefreshing(false);
            showRetryConnectionDialog();
            return;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        api().getFavoritePerformersList(SettingManager.getInstance().getID(), SettingManager.getInstance().getPassword())
                .enqueue(new Callback<ApiMemberFavoriteListResponse>() {
                    @Override
                    public void onResponse(Call<ApiMemberFavoriteListResponse> call, Response<ApiMemberFavoriteListResponse> response) {
                        if (!isAlive || mSwipeRefreshLayout == null) {
                            return;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (response.body() == null || response.body().getPerformers() == null) {
                            return;
                        }
                        mListFavoritePerformers.clear();
                        mListFavoritePerformers.addAll(response.body().getPerformers());
                        showList();
                    }

                    @Override
                    public void onFailure(Call<ApiMemberFavoriteListResponse> call, Throwable t) {
                        if (isAlive && mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    protected void onRetryConnectionOk() {
        onRefresh();
    }

    private void showList() {
        mNoContentLayout.setVisibility(mListFavoritePerformers.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.setData(mListFavoritePerformers);
    }

    @Override
    public void onOpenDetail(Performer performer) {
        Intent intent = new Intent(mContext, PerformerProfileActivity.class);
        intent.putExtra(Define.IntentExtras.PERFORMER, performer);
        intent.putExtra(Define.IntentExtras.POSITION, Integer.MIN_VALUE);
        startActivity(intent);
    }

    @Override
    public void onChat(Performer performer) {
        Intent intent = new Intent(mContext, MessageDetailActivity.class);
        intent.putExtra(Define.IntentExtras.PERFORMER_CODE, performer.getCode());
        intent.putExtra(Define.IntentExtras.PERFORMER_NAME, performer.getName());
        intent.putExtra(Define.IntentExtras.PERFORMER_AGE, performer.getAge());
        intent.putExtra(Define.IntentExtras.PERFORMER_IMAGE, performer.getProfileImageUrl());
        intent.putExtra(Define.IntentExtras.PERFORMER_CHAT_STATUS, performer.getChatStatusString());
        intent.putExtra(Define.IntentExtras.PERFORMER_CHAT_STATUS_CODE, performer.getChatStatusCode());
        intent.putExtra(Define.IntentExtras.ENTRY, performer.getEntry());
        startActivity(intent);
    }

    @Override
    public void onRemove(final Performer performer) {
        mConfirmDialog = DialogBuilder.buildConfirmDialog(getString(R.string.remove_performer_favorite_title), new DialogBuilder.OnClickListener() {
            @Override
            public void onOkClick(Object data) {
                mConfirmDialog.dismiss();
                removeFavorite(performer);
            }

            @Override
            public void onCancelClick() {
                mConfirmDialog.dismiss();
            }
        });
        mConfirmDialog.setTextOkButton(getString(R.string.delete));
        mConfirmDialog.show(getChildFragmentManager(), "");
    }

    private void removeFavorite(final Performer performer) {
        api().favoriteTabDelete(SettingManager.getInstance().getID(), SettingManager.getInstance().getPassword(),
                performer.getEntry(), performer.getCode()).enqueue(new Callback<ApiFavoriteResponse>() {
            @Override
            public void onResponse(Call<ApiFavoriteResponse> call, Response<ApiFavoriteResponse> response) {
                if (!isAlive || response.body() == null || !response.body().isSuccess()) {
                    return;
                }
                EventBus.getDefault().post(new UpdateFavoritePerformerEvent(performer, 1));
                mListFavoritePerformers.remove(performer);
                showList();
                DialogBuilder.buildNoticeDialog(getString(R.string.notice_delete_finish), null).show(getChildFragmentManager(), "");
            }

            @Override
            public void onFailure(Call<ApiFavoriteResponse> call, Throwable t) {
            }
        });
    }

    private static ApiInterface api() {
        return ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
    }

    @Override
    public String getTitle() {
        return getString(R.string.favorite_screen_title);
    }
}
