/*
 * Shows one performer at a time from a list taken from the opening intent, and lets the user swipe
 * between them. readPerformers builds mPerformers and mListPositions once in onCreate. Each page
 * change calls showPerformer, which clears the previous performer's state and requests the detail;
 * showDetail then fills the profile and blog fragments and starts the gallery and blog-count
 * requests. Asynchronous callbacks keep the performer or code they were started for and drop
 * results once the user has moved on. Every action except back waits for the loaded detail, and a
 * successful block posts the performer's position in the caller's list before closing.
 */
package jp.zensanor.videochat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.tutorial.PerformerProfileTutorialActivity;
import jp.zensanor.videochat.adapter.GalleryAdapter;
import jp.zensanor.videochat.adapter.ImagePagerAdapter;
import jp.zensanor.videochat.adapter.PerformerAdapter;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.custom.CustomSurfaceViewRenderer;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.fragment.performer.BlogCommentFragment;
import jp.zensanor.videochat.fragment.performer.PerformerProfileFragment;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.response.ApiFavoriteResponse;
import jp.zensanor.videochat.http.response.BaseResponse;
import jp.zensanor.videochat.http.response.PerfomerGalerryResponse;
import jp.zensanor.videochat.http.response.PerfomerProfileDetailResponse;
import jp.zensanor.videochat.http.response.TimeLineResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.BasePerformer;
import jp.zensanor.videochat.model.Performer;
import jp.zensanor.videochat.model.PerformerDetail;
import jp.zensanor.videochat.model.eventBus.PropertyChangedEvent;
import jp.zensanor.videochat.model.eventBus.UpdateBlockPerformerEvent;
import jp.zensanor.videochat.model.eventBus.UpdateFavoritePerformerEvent;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.RkSharedPreferencesUtils;
import jp.welrano.app.livechatapp.ChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A performer's profile: photo pager (swipes through the list it was opened from), peep video,
 * gallery, profile and blog tabs, and the message / call / peep / favourite / report / block
 * actions.
 */
public class PerformerProfileActivity extends PlayVideoActivity implements View.OnClickListener {
    /**
     * Set in onResume and cleared in onPause, so it is true only while this screen is in the
     * foreground; being static, it can be read without an instance.
     */
    public static boolean active;
    /**
     * Preference key; once it is true the favourite-button tutorial is not launched again.
     */
    private static final String PREF_TUTORIAL_SHOWN = "performer_profile_tutorial_shown";

    /**
     * The performers the pager swipes through, with null and banner entries removed;
     * ImagePagerAdapter is given this same list.
     */
    private final List<Performer> mPerformers = new ArrayList<>();
    // Position of each shown performer in the list of the screen that opened this one.
    private final List<Integer> mListPositions = new ArrayList<>();
    /**
     * The performer at mIndex; callbacks compare their captured performer with it by reference to
     * tell whether the page has changed.
     */
    private Performer mPerformer;
    /**
     * Null until the detail request for the current performer succeeds; while it is null onClick
     * ignores everything but back and the app bar offset is not forwarded.
     */
    private PerformerDetail mPerformerDetail;
    /**
     * Index into mPerformers, not into the caller's list; mListPositions maps it back.
     */
    private int mIndex;
    /**
     * Only passed on in the block event, so the receiver can tell which tab's list the position
     * belongs to.
     */
    private int mTypeTab;
    /**
     * Mirrors the favourite button's selected state and decides whether toggleFavorite adds or
     * deletes.
     */
    private boolean mIsFavorite;
    /**
     * Set from the last chat status shown; it gates the call and peep buttons and the automatic
     * peep.
     */
    private boolean mIsOnline;
    /**
     * When set, showDetail starts the peep video on its own for an online performer.
     */
    private boolean mIsVtr;

    private ViewPager mViewPager;
    private CustomSurfaceViewRenderer mRemoteRender;
    private TextView mTvName;
    private TextView mTvStatus;
    private ImageView mIvFavorite;
    private View mBtnCall;
    private View mBtnPeep;
    private RecyclerView mRcvGallery;
    private GalleryAdapter mGalleryAdapter;
    private TabLayout mTabLayout;
    private PerformerProfileFragment mProfileFragment;
    private BlogCommentFragment mBlogFragment;
    private BroadcastReceiver mBroadcastReceiver;
    private DialogBuilder.ConfirmDialog mConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performer_profile);
        mLl_popup = findViewById(R.id.line_popup);
        mViewPager = findViewById(R.id.vp_performer_images);
        mRemoteRender = findViewById(R.id.remote_video_view);
        mTvName = findViewById(R.id.tv_performer_name);
        mTvStatus = findViewById(R.id.tv_performer_status);
        mIvFavorite = findViewById(R.id.iv_favorite);
        mBtnCall = findViewById(R.id.rl_call_video);
        mBtnPeep = findViewById(R.id.rl_peep_video);
        mRcvGallery = findViewById(R.id.rcv_gallery);
        mTabLayout = findViewById(R.id.tab_profile);
        // Both fragments come from the layout and are reused for every performer; showPerformer
        // resets them rather than replacing them.
        mProfileFragment = (PerformerProfileFragment) getSupportFragmentManager().findFragmentById(R.id.fm_profile);
        mBlogFragment = (BlogCommentFragment) getSupportFragmentManager().findFragmentById(R.id.fm_blog);
        for (int id : new int[]{R.id.iv_back, R.id.tv_report, R.id.tv_block, R.id.ll_chat_message, R.id.rl_call_video, R.id.rl_peep_video, R.id.iv_favorite}) {
            findViewById(id).setOnClickListener(this);
        }

        mRcvGallery.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mGalleryAdapter = new GalleryAdapter(this, getSupportFragmentManager());
        mRcvGallery.setAdapter(mGalleryAdapter);

        ((AppBarLayout) findViewById(R.id.appbar_profile)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The profile fragment only follows the collapsing header once it has been given
                // data.
                if (mPerformerDetail != null) {
                    mProfileFragment.setOffset(verticalOffset);
                }
            }
        });
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.screens1_tab_profile));
        // The blog tab starts with a count of 0; showDetail replaces the text when the timeline
        // count arrives.
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.screens1_tab_blog, 0)));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        readPerformers(getIntent());
        // The third argument is true only when exactly one performer was passed in.
        mViewPager.setAdapter(new ImagePagerAdapter(this, mPerformers, mPerformers.size() == 1));
        // mIndex stays 0 on the single-performer path, and also when the requested position was a
        // skipped entry.
        mViewPager.setCurrentItem(mIndex);
        // The listener is attached after setCurrentItem, so the initial position does not trigger
        // it; onCreate calls showPerformer itself at the end.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPerformer(position);
            }
        });
        // From the timeline the blog tab comes first.
        if (getIntent().getBooleanExtra(Define.IntentExtras.TIMELINE, false)) {
            // Selecting tab 1 fires onTabSelected, which calls showTab(1); the first tab is
            // already selected after addTab, so the other branch calls showTab(0) directly.
            mTabLayout.getTabAt(1).select();
        } else {
            showTab(0);
        }

        // Built here but registered only between onResume and onPause.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String name = (String) intent.getSerializableExtra("performer_name");
                String img = (String) intent.getSerializableExtra("performer_image");
                String message = (String) intent.getSerializableExtra("performer_message");
                // The broadcast must carry performer_code as an Integer; the cast unboxes it to an
                // int.
                int id = (Integer) intent.getSerializableExtra("performer_code");
                showPopupMessage(name, message, img, id, context, mLl_popup, intent.getIntExtra("performer_age", 0),
                        intent.getIntExtra("intent_type", -1), intent, intent.getStringArrayExtra("performer_images"));
            }
        };
        // Loads the first performer explicitly, because the page listener was not attached yet
        // when the pager's position was set.
        showPerformer(mIndex);
    }

    /**
     * "position" Integer.MIN_VALUE means the single "performer" extra; any other position indexes
     * "list_perfomer" or, from the performer grids, PerformerAdapter.currentList, whose banner and
     * loading entries are skipped.
     */
    private void readPerformers(Intent intent) {
        int position = intent.getIntExtra(Define.IntentExtras.POSITION, Integer.MIN_VALUE);
        mTypeTab = intent.getIntExtra(Define.PerformerUtils.TYPE_TAB, 0);
        mIsVtr = intent.getBooleanExtra(Define.IntentExtras.VTR_EVENT, false);
        List<Performer> list;
        // Here the single "performer" extra becomes a one-element list.
        if (position == Integer.MIN_VALUE) {
            list = new ArrayList<>();
            list.add((Performer) intent.getParcelableExtra(Define.IntentExtras.PERFORMER));
        } else if (intent.hasExtra(Define.IntentExtras.LIST_PERFORMERS)) {
            list = intent.getParcelableArrayListExtra(Define.IntentExtras.LIST_PERFORMERS);
        } else {
            // Copying the shared list means later changes to PerformerAdapter.currentList do not
            // move the pages here.
            list = new ArrayList<>(PerformerAdapter.currentList);
        }
        // Example: a list [A, banner, B, C] with position 2 gives mPerformers [A, B, C],
        // mListPositions [0, 2, 3] and mIndex 1.
        for (int i = 0; i < list.size(); i++) {
            Performer p = list.get(i);
            if (p != null && p.getBanner() == null) {
                if (i == position) {
                    // Read before the add, so it equals the index the new element is about to
                    // take.
                    mIndex = mPerformers.size();
                }
                mPerformers.add(p);
                mListPositions.add(i);
            }
        }
    }

    /**
     * Both fragments stay attached and only their visibility changes; any value other than 0 or 1
     * hides both.
     */
    private void showTab(int tab) {
        findViewById(R.id.fm_profile).setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.fm_blog).setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
    }

    private void showPerformer(int index) {
        doLogout(false);
        mIndex = index;
        mPerformer = mPerformers.get(index);
        // Clearing this makes onClick and the app bar listener ignore input until the new detail
        // arrives.
        mPerformerDetail = null;
        mProfileFragment.resetLoadStatus();
        mBlogFragment.resetLoadData();
        mGalleryAdapter.setData(null);
        mTvName.setText(mPerformer.getName());
        // The list entry's status shows at once; showDetail overwrites it with the detail's
        // status.
        updateChatStatus(mPerformer.getChatStatusCode());

        // Captured so that a late response for a performer the user has swiped past is dropped by
        // the identity check below.
        final Performer performer = mPerformer;
        api().getPerformerDetail(id(), pass(), mPerformer.getCode(), mPerformer.getEntry()).enqueue(new Callback<PerfomerProfileDetailResponse>() {
            @Override
            public void onResponse(Call<PerfomerProfileDetailResponse> call, Response<PerfomerProfileDetailResponse> response) {
                // Drops the response if the activity is closing, the page has changed, or the
                // server reported failure or sent no performer.
                if (isFinishing() || performer != mPerformer || response.body() == null || !response.body().getIsSuccess()
                        || response.body().getPerformer() == null) {
                    return;
                }
                showDetail(response.body().getPerformer());
            }

            @Override
            public void onFailure(Call<PerfomerProfileDetailResponse> call, Throwable t) {
                // Any network failure offers a retry, and onRetryConnectionOk reloads whatever
                // index is current then.
                showRetryConnectionDialog();
            }
        });
    }

    @Override
    protected void onRetryConnectionOk() {
        showPerformer(mIndex);
    }

    private void showDetail(PerformerDetail detail) {
        mPerformerDetail = detail;
        mTvName.setText(getString(R.string.screens1_name_age, detail.getName(), detail.getAge()));
        updateChatStatus(detail.getChatStatusCode());
        // getIsFavorite may return null, which counts as not a favourite.
        mIsFavorite = detail.getIsFavorite() != null && detail.getIsFavorite();
        mIvFavorite.setSelected(mIsFavorite);
        mProfileFragment.setData(detail, mPerformer);
        mBlogFragment.setPerformerDetail(detail);
        // The blog fragment is given the detail before it is told to load.
        mBlogFragment.startLoadData();

        // Captured so the gallery and count callbacks can check through isCurrent that the detail
        // still belongs to this performer.
        final int code = detail.getCode();
        api().getPerformerGalleryList(id(), pass(), code, detail.getEntry()).enqueue(new Callback<PerfomerGalerryResponse>() {
            @Override
            public void onResponse(Call<PerfomerGalerryResponse> call, Response<PerfomerGalerryResponse> response) {
                if (isCurrent(code) && response.body() != null && response.body().getGalleries() != null) {
                    mGalleryAdapter.setData(new ArrayList<>(response.body().getGalleries()));
                }
            }

            // A failed gallery request leaves the gallery as it is.
            @Override
            public void onFailure(Call<PerfomerGalerryResponse> call, Throwable t) {
            }
        });
        api().getTimelineCount(id(), pass(), detail.getEntry(), code).enqueue(new Callback<TimeLineResponse>() {
            @Override
            public void onResponse(Call<TimeLineResponse> call, Response<TimeLineResponse> response) {
                if (isCurrent(code) && response.body() != null && response.body().getIsSuccess()) {
                    // Example: a total of 12 is put into the blog tab's format string, replacing
                    // the 0 set in onCreate.
                    mTabLayout.getTabAt(1).setText(getString(R.string.screens1_tab_blog, response.body().getTotal()));
                }
            }

            @Override
            public void onFailure(Call<TimeLineResponse> call, Throwable t) {
            }
        });

        // mIsOnline was just set from the detail's status by updateChatStatus, so with mIsVtr each
        // online performer's peep starts as soon as its detail loads.
        if (mIsVtr && mIsOnline) {
            startPeep();
        }
        // The flag is saved before the tutorial is posted, so the tutorial is tried only once.
        if (!RkSharedPreferencesUtils.getInstance().getBoolean(PREF_TUTORIAL_SHOWN, false)) {
            RkSharedPreferencesUtils.getInstance().saveBoolean(PREF_TUTORIAL_SHOWN, true);
            // Posted so the button has been laid out and its position and size are real when
            // startTutorial reads them.
            mIvFavorite.post(new Runnable() {
                @Override
                public void run() {
                    startTutorial();
                }
            });
        }
    }

    /**
     * False while a newer performer's detail is still loading, because showPerformer has set
     * mPerformerDetail to null.
     */
    private boolean isCurrent(int code) {
        return !isFinishing() && mPerformerDetail != null && mPerformerDetail.getCode() == code;
    }

    /**
     * The tutorial draws its heart over this screen's favourite button, so it gets the button's
     * screen position and size.
     */
    private void startTutorial() {
        // location[0] and location[1] are sent as the left and top of the highlighted button.
        int[] location = Helpers.getCenterViewLocation(mIvFavorite, this);
        Intent intent = new Intent(this, PerformerProfileTutorialActivity.class);
        intent.putExtra("TAB_ITEM_LEFT", location[0]);
        intent.putExtra("TAB_ITEM_TOP", location[1]);
        intent.putExtra("TAB_ITEM_WIDTH", mIvFavorite.getWidth());
        intent.putExtra("TAB_ITEM_HEIGHT", mIvFavorite.getHeight());
        intent.putExtra("IS_FULL_MODE", isFullMode());
        intent.putExtra("IS_ONLINE", mIsOnline);
        startActivity(intent);
    }

    private boolean isFullMode() {
        // Full mode is either forced by the Define constant or enabled for the member; it gates
        // the peep button and is passed to the tutorial.
        return Define.ALWAY_FULL_MODE || SettingManager.getInstance().getMemberInformation().getIsMemberContentsFullMode();
    }

    @Override
    protected void updateChatStatus(int chatStatus) {
        // Runs for both the list entry's status and the detail's; the call button needs only
        // online, the peep button also needs full mode.
        mIsOnline = Define.OnlineStatus.isOnline(chatStatus);
        mTvStatus.setText(Define.OnlineStatus.getStatus(chatStatus));
        mBtnCall.setVisibility(mIsOnline ? View.VISIBLE : View.GONE);
        mBtnPeep.setVisibility(mIsOnline && isFullMode() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Back works before the detail has loaded; every other action waits for mPerformerDetail.
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        if (mPerformerDetail == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_chat_message:
                Intent message = new Intent(this, MessageDetailActivity.class);
                message.putExtra(Define.IntentExtras.PERFORMER_CODE, mPerformerDetail.getCode());
                message.putExtra(Define.IntentExtras.PERFORMER_NAME, mPerformerDetail.getName());
                message.putExtra(Define.IntentExtras.PERFORMER_AGE, mPerformerDetail.getAge());
                message.putExtra(Define.IntentExtras.PERFORMER_IMAGE, mPerformerDetail.getProfileImageUrl());
                // The status text on screen is passed along rather than worked out again.
                message.putExtra(Define.IntentExtras.PERFORMER_CHAT_STATUS, mTvStatus.getText().toString());
                message.putExtra(Define.IntentExtras.PERFORMER_CHAT_STATUS_CODE, mPerformerDetail.getChatStatusCode());
                message.putExtra(Define.IntentExtras.ENTRY, mPerformerDetail.getEntry());
                startActivity(message);
                break;
            case R.id.rl_call_video:
                // Runs doLogout(false) before the call screen starts, as showPerformer does before
                // a switch.
                doLogout(false);
                startActivity(buildCallIntent());
                break;
            case R.id.rl_peep_video:
                startPeep();
                break;
            case R.id.iv_favorite:
                toggleFavorite();
                break;
            case R.id.tv_report:
                Intent report = new Intent(this, ReportActivity.class);
                report.putExtra(Define.PerfomerDetail.PERFOMERCODE, mPerformerDetail.getCode());
                report.putExtra(Define.PerfomerDetail.ENTRY, mPerformerDetail.getEntry());
                startActivity(report);
                break;
            case R.id.tv_block:
                confirmBlock();
                break;
        }
    }

    /**
     * Collects the settings VideoCallActivity reads through ChatActivity's extra keys; the
     * performer code and age are sent as strings.
     */
    private Intent buildCallIntent() {
        Intent intent = new Intent(this, VideoCallActivity.class);
        intent.putExtra(ChatActivity.EXTRA_CONFIG_URL, chatConfigUrl(mPerformerDetail.getEntry()));
        intent.putExtra(ChatActivity.EXTRA_ENTRY, mPerformerDetail.getEntry());
        intent.putExtra(ChatActivity.EXTRA_PERFORMER_CODE, String.valueOf(mPerformerDetail.getCode()));
        intent.putExtra(ChatActivity.EXTRA_MEMBER_ID, id());
        intent.putExtra(ChatActivity.EXTRA_MEMBER_PASS, pass());
        intent.putExtra(ChatActivity.EXTRA_USER_NAME, SettingManager.getInstance().getMemberInformation().getName());
        intent.putExtra(ChatActivity.EXTRA_IS_FAVORITE, mIsFavorite);
        // getIsVerticalCast may be null, and Boolean.TRUE.equals turns null into false.
        intent.putExtra(ChatActivity.EXTRA_IS_VERTICAL_CAST, Boolean.TRUE.equals(mPerformerDetail.getIsVerticalCast()));
        intent.putExtra(ChatActivity.EXTRA_AGE, String.valueOf(mPerformerDetail.getAge()));
        intent.putExtra(ChatActivity.EXTRA_STATUS, mTvStatus.getText().toString());
        intent.putExtra(ChatActivity.EXTRA_CUP, mPerformerDetail.getCup());
        // A free-trial call hands the trial extras on.
        intent.putExtra(Define.IntentExtras.TRIAL_EVENT, getIntent().getBooleanExtra(Define.IntentExtras.TRIAL_EVENT, false));
        // Missing trial extras are passed on as false or null.
        intent.putExtra(Define.IntentExtras.TRIAL_END_TIME, getIntent().getStringExtra(Define.IntentExtras.TRIAL_END_TIME));
        intent.putExtra(Define.IntentExtras.TRIAL_URL_IMAGE, getIntent().getStringExtra(Define.IntentExtras.TRIAL_URL_IMAGE));
        return intent;
    }

    /**
     * The same per-entry chat settings PlayVideoActivity loads for the peep.
     */
    private static String chatConfigUrl(String entry) {
        // The entry picks one of three settings files; any other entry, null included, gets the
        // default one.
        if ("al".equals(entry)) {
            return ApiClientManager.base("https://config-al.example/nativeAppChatInitialSettings.json");
        } else if ("gg".equals(entry)) {
            return ApiClientManager.base("https://config-gg.example/incChatConfig.json");
        }
        return ApiClientManager.base("https://config-default.example/nativeAppChatInitialSettings.json");
    }

    private void startPeep() {
        // Finds the current page by the adapter's tag plus the index; if that page view is not
        // found, no peep starts.
        View page = mViewPager.findViewWithTag(ImagePagerAdapter.TAG + mIndex);
        if (page != null) {
            startLoadVideo((ImageView) page.findViewById(R.id.qiv_image), mRemoteRender, mPerformerDetail);
        }
    }

    private void toggleFavorite() {
        // The button stays unclickable until the request ends either way, so a second toggle
        // cannot start while one is running.
        mIvFavorite.setClickable(false);
        // The direction is fixed now, and the response applies this value rather than flipping the
        // state again.
        final boolean add = !mIsFavorite;
        final Performer performer = mPerformer;
        int code = mPerformerDetail.getCode();
        String entry = mPerformerDetail.getEntry();
        Callback<BaseResponse> callback = new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                mIvFavorite.setClickable(true);
                if (response.body() != null && response.body().getIsSuccess()) {
                    // The icon is updated only while the same performer is shown, but the event is
                    // posted on every success so other screens can update.
                    if (performer == mPerformer) {
                        setFavorite(add);
                    }
                    // Sticky, so subscribers that register later still receive it; the int is 0
                    // for added and 1 for removed.
                    EventBus.getDefault().postSticky(new UpdateFavoritePerformerEvent(performer, add ? 0 : 1));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                mIvFavorite.setClickable(true);
            }
        };
        if (add) {
            api().favoriteAdd_v2(id(), pass(), code, entry).enqueue(callback);
        } else {
            api().favoriteDelete(id(), pass(), code, entry).enqueue(callback);
        }
    }

    private void setFavorite(boolean favorite) {
        mIsFavorite = favorite;
        mIvFavorite.setSelected(favorite);
    }

    private void confirmBlock() {
        // Kept in a field so the dialog's own listener can dismiss it.
        mConfirmDialog = DialogBuilder.buildConfirmDialog(getString(R.string.screens1_confirm_block), new DialogBuilder.OnClickListener() {
            @Override
            public void onOkClick(Object data) {
                mConfirmDialog.dismiss();
                block();
            }

            @Override
            public void onCancelClick() {
                mConfirmDialog.dismiss();
            }
        });
        Helpers.showDialogFragment(getSupportFragmentManager(), mConfirmDialog);
    }

    private void block() {
        final Performer performer = mPerformer;
        // Read before the request, mapping the pager index back to the row in the caller's list
        // that the block event must name.
        final int listPosition = mListPositions.get(mIndex);
        api().blockPerformer(id(), pass(), mPerformerDetail.getCode(), mPerformerDetail.getEntry()).enqueue(new Callback<ApiFavoriteResponse>() {
            @Override
            public void onResponse(Call<ApiFavoriteResponse> call, Response<ApiFavoriteResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    EventBus.getDefault().post(new UpdateBlockPerformerEvent(new BasePerformer(performer),
                            UpdateBlockPerformerEvent.TYPE_ADD_BLOCK, mTypeTab, listPosition));
                    // On success the screen closes, since the performer is now blocked.
                    finish();
                } else if (response.body() != null) {
                    // A failed block shows the server's message; with no response body nothing is
                    // shown.
                    DialogBuilder.buildNoticeDialog(response.body().getErrorMsg(), null).show(getSupportFragmentManager(), "");
                }
            }

            @Override
            public void onFailure(Call<ApiFavoriteResponse> call, Throwable t) {
                showRetryConnectionDialog();
            }
        });
    }

    /**
     * Type 6 is sent when a call closes, with 1 if the performer is a favourite then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPropertyChangedEvent(PropertyChangedEvent event) {
        // Events of any other type are ignored.
        if (event.getType() == 6) {
            setFavorite(event.getValue() == 1);
        }
    }

    @Override
    protected void onClickOpenDetail(Intent intent) {
        // The popup area is cleared before the tapped notification's screen opens.
        mLl_popup.removeAllViews();
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        // Registered only in the foreground; onPause unregisters it, so notification broadcasts
        // are not shown here as popups while the screen is in the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter(Define.IntentActions.FCM_NOTIFICATION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    private static ApiInterface api() {
        // Builds a new ApiInterface for each request.
        return ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
    }

    private static String id() {
        // id() and pass() give the member credentials sent with each request.
        return SettingManager.getInstance().getID();
    }

    private static String pass() {
        return SettingManager.getInstance().getPassword();
    }
}
