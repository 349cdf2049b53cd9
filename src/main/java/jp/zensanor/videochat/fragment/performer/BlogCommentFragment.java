/*
 * Shows a performer's blog articles in a paged list and lets the user like them. The owner must
 * pass a PerformerDetail through setPerformerDetail before startLoadData, because loadData sends
 * nothing while it is null. The first getBlogData call has no cursor. Later calls send the last
 * date-time the server returned, and the endless scroll listener asks for each further page.
 * Articles go into one list shared with BlogAdapter, which ends with a null entry after each
 * non-empty page. An empty page marks loading finished, and resetLoadData cancels pending requests
 * and empties the list so loading can start over.
 */
package jp.zensanor.videochat.fragment.performer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.adapter.BlogAdapter;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.dialog.ImageGalleryDialog;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.response.BaseResponse;
import jp.zensanor.videochat.http.response.BlogDataResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.Article;
import jp.zensanor.videochat.model.PerformerDetail;
import jp.zensanor.videochat.utils.EndlessRecyclerViewScrollListener;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.NetworkUtils;
import jp.welrano.app.livechatapp.util.RkLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlogCommentFragment extends Fragment {

    /**
     * Page size sent with every getBlogData call.
     */
    public static final int PERPAGE = 15;
    /**
     * Set while a page request is in flight, so scroll events and startLoadData cannot start a
     * second one.
     */
    boolean isCommentLoading;
    /**
     * Set once the server returns an empty page; it blocks all further loads until resetLoadData
     * clears it.
     */
    boolean isCommentLoaded;
    String TAG = BlogCommentFragment.class.getSimpleName();
    @BindView(R.id.blogs_list)
    RecyclerView recyBlog;
    @BindView(R.id.progress_loading)
    ProgressBar progressBar;
    /**
     * Paging cursor holding the last date-time from the previous successful page; null or empty
     * selects the request without a cursor.
     */
    private String overDataTime;
    private BlogAdapter blogAdapter;
    private LinearLayoutManager linearLayoutManager;
    private DialogBuilder.NoticeDialog mRetryDialog;
    /**
     * Copied from settings and the PerformerDetail on each load; handleLike reads these too, so it
     * depends on loadData having run at least once.
     */
    private String mId;
    private String mPassword;
    private String entry;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Backing list shared by reference with BlogAdapter; like callbacks index into it by the
     * position the adapter reports.
     */
    private List<Article> mAllBlogDatas = new ArrayList<>();
    private int performerCode;
    /**
     * Kept so resetLoadData can cancel the page request still in flight.
     */
    private Call<BlogDataResponse> blogsRequest;
    private PerformerDetail performerDetail;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blog_comment, container, false);
        // Binding has to come before any use of recyBlog or progressBar below.
        ButterKnife.bind(this, view);
        blogAdapter = new BlogAdapter(getContext(), mAllBlogDatas);
        blogAdapter.setListenerLike(actionLikeListener);
        blogAdapter.setActionShowListener(actionShowImageListener);
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyBlog.setLayoutManager(linearLayoutManager);
        recyBlog.setAdapter(blogAdapter);
        // Scroll callbacks may fire repeatedly; the flag checks at the top of loadData absorb the
        // extra calls.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                loadData();
            }
        };
        recyBlog.addOnScrollListener(scrollListener);
        return view;
    }

    private BlogAdapter.ActionShowImageListener actionShowImageListener = new BlogAdapter.ActionShowImageListener() {
        @Override
        public void actionShowImage(String path) {
            ImageGalleryDialog imageGalleryDialog  = ImageGalleryDialog.newInstance(path, "");
            imageGalleryDialog.show(getFragmentManager(), TAG);
        }
    };

    private BlogAdapter.ActionLikeListener actionLikeListener = new BlogAdapter.ActionLikeListener() {
        @Override
        public void actionLikeClick(int aricleId, int position) {
            if (!NetworkUtils.hasConnection(getContext())) {
                // A retry dialog already on screen is kept rather than stacked, so repeated taps
                // while offline open at most one.
                boolean isMaintenanceShowing = mRetryDialog != null
                        && mRetryDialog.getDialog() != null
                        && mRetryDialog.getDialog().isShowing();
                if (!isMaintenanceShowing) {
                    mRetryDialog = DialogBuilder.NoticeDialog.newInstance(getString(R.string.can_not_connect_to_server), getString(R.string.retry));
                    mRetryDialog.setOnClickListener(new DialogBuilder.OnClickListener() {
                        @Override
                        public void onOkClick(Object obj) {
                            if (mRetryDialog != null) {
                                mRetryDialog.dismiss();
                            }
                            // OK dismisses the dialog and calls handleLike again with the same
                            // article id and position.
                            handleLike(aricleId, position);
                        }
                        @Override
                        public void onCancelClick() {
                            if (mRetryDialog != null) {
                                mRetryDialog.dismiss();
                            }
                        }
                    });
                    // A failure to show the dialog is logged, not thrown, so the tap does not
                    // crash the fragment.
                    try {
                        Helpers.showDialogFragment(getFragmentManager(), mRetryDialog);
                    } catch (Exception e) {
                        RkLog.e("IDK-zzz","Exception: ", e);
                    }
                }
                // While offline no request goes out; the like is sent only through the dialog's
                // OK.
                return;
            }
            handleLike(aricleId, position);
        }
    };

    public void setPerformerDetail(PerformerDetail performerDetail){
        this.performerDetail = performerDetail;
    }

    public void startLoadData(){
        if (canLoadBlogs()){
            loadData();
        }
    }

    /**
     * True only when no request is in flight and the last page has not been reached.
     */
    public boolean canLoadBlogs(){
        return !isCommentLoaded && !isCommentLoading ;
    }

    public void resetLoadData(){
        isCommentLoaded = false;
        isCommentLoading = false;
        overDataTime = null;
        // Raising the generation makes any like response still pending discard its result, since
        // its position points into the list being cleared.
        likeGeneration++;
        if (likeRequest != null){
            likeRequest.cancel();
            likeRequest = null;
        }
        // Cancelling makes the page callback's onFailure see isCanceled and leave the flags just
        // reset untouched.
        if (blogsRequest != null){
            blogsRequest.cancel();
            blogsRequest = null;
        }
        mAllBlogDatas.clear();
        // The adapter is null until onCreateView has run, so a reset before that only clears the
        // data.
        if (blogAdapter != null){
            blogAdapter.notifyDataSetChanged();
        }
    }

    private Call<BaseResponse> likeRequest;
    /**
     * Counts resets; each like captures the value at send time and compares it on response.
     */
    private int likeGeneration;

    private void handleLike(final int articleId, final int position){
      final int generation = likeGeneration;
      likeRequest =   ApiClientManager.getNewApiClientManager().create(ApiInterface.class).likeperformerBlog(mId, mPassword, entry, performerCode, articleId);
        likeRequest.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The change is applied only if no reset happened since sending and the server
                // reports success; the article at that position is marked liked and its count
                // rises by one, e.g. 4 becomes 5.
                if (generation == likeGeneration && response != null && response.body() != null && response.body().getIsSuccess()) {
                    Article article = mAllBlogDatas.get(position);
                    article.setIsLiked(true);
                    article.setLikesCount(article.getLikesCount() + 1);
                    mAllBlogDatas.set(position, article);
                    blogAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    private void loadData() {
        // Same guard as canLoadBlogs, needed here because the scroll listener calls loadData
        // directly.
        if (isCommentLoaded || isCommentLoading) return;
        // Without a PerformerDetail nothing is requested and isCommentLoading stays false, so a
        // later call can still start.
        if (performerDetail == null) return;
        isCommentLoading = true;
        // Credentials and performer data are read again for every page.
        performerCode = performerDetail.getCode();
        mId = SettingManager.getInstance().getID();
        mPassword = SettingManager.getInstance().getPassword();
        entry = performerDetail.getEntry();
        ApiInterface client = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
        // A stored cursor asks for the page after it; otherwise the first page is requested.
        if (!TextUtils.isEmpty(overDataTime)){
             blogsRequest = client.getBlogData(mId, mPassword, overDataTime, entry, performerCode, PERPAGE);
        }else {
             blogsRequest = client.getBlogData(mId, mPassword, entry, performerCode, PERPAGE);
        }
        blogsRequest.enqueue(new Callback<BlogDataResponse>() {
            @Override
            public void onResponse(Call<BlogDataResponse> call, Response<BlogDataResponse> response) {
                // The flag is cleared first so each early return below still allows another
                // attempt.
                isCommentLoading = false;
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                // An empty or unsuccessful body leaves the cursor unchanged, so the next scroll
                // requests the same page again.
                if (response == null || response.body() == null) return;
                if (!response.body().getIsSuccess()) {
                    return;
                }
                // The cursor moves forward even when the returned page is empty.
                overDataTime = response.body().getLastDateTime();
                List<Article> currentBlogDatas = response.body().getArticles();
                if (currentBlogDatas != null && currentBlogDatas.size() > 0) {
                    // Drop the trailing null placeholder before appending the new page
                    if (mAllBlogDatas.size() > 0) {
                        mAllBlogDatas.remove(mAllBlogDatas.get(mAllBlogDatas.size() - 1));
                        // After removal the size equals the removed item's old index: 15 articles
                        // plus the null make 16 entries, the null sits at 15, and the size becomes
                        // 15.
                        blogAdapter.notifyItemRemoved(mAllBlogDatas.size());
                    }
                    mAllBlogDatas.addAll(currentBlogDatas);
                    // A null entry follows every non-empty page; the next non-empty page removes
                    // it first, so the list holds one at a time.
                    mAllBlogDatas.add(null);
                    blogAdapter.notifyDataSetChanged();
                    return;
                }
                // An empty first page means there is nothing to show, so loading is marked
                // finished.
                if (mAllBlogDatas.size() == 0) {
                    isCommentLoaded = true;
                    return;
                }else{
                    int index = mAllBlogDatas.size() -1;
                    // The trailing null is removed only when the list holds at least two entries;
                    // loading is then marked finished either way.
                    if (index > 0){
                        if (mAllBlogDatas.get(index) == null){
                            mAllBlogDatas.remove(index);
                            blogAdapter.notifyItemRemoved(mAllBlogDatas.size());
                        }
                    }
                    isCommentLoaded = true;
                    return;
                }
            }

            @Override
            public void onFailure(Call<BlogDataResponse> call, Throwable t) {
                // Cancelled calls come from resetLoadData, which has already reset the state, so
                // they change nothing here.
                if (call.isCanceled()) return;
                progressBar.setVisibility(View.GONE);
                // Any other failure clears the flag so a later scroll retries with the same
                // cursor.
                isCommentLoading = false;
            }
        });
    }
}
