/*
 * Shows a RecyclerView feed of Article items, where a null entry in the list stands for a loading
 * footer row with a spinning progress bar. Each real row shows the author's avatar, name, age and
 * area, a relative time stamp, a like count and the post body, split across two text views and
 * collapsed behind a see-more control when long. Taps are turned into position-based callbacks
 * through three listener interfaces set by the host. The adapter keeps per-position expand state
 * in a sparse array that survives view recycling until refreshItemState clears it.
 */
package jp.zensanor.videochat.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vanniktech.emoji.EmojiTextView;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.Article;
import jp.zensanor.videochat.utils.Emojione;
import jp.zensanor.videochat.utils.HimecasUtils;
import jp.zensanor.videochat.utils.TextHelper;
import jp.zensanor.videochat.utils.Utils;
import jp.welrano.app.livechatapp.util.TimeUtils;

public class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Suffix appended after the performer's age number, e.g. age 24 is shown as 24 followed by
     * this text.
     */
    private static final String AGE = "歳";
    /**
     * Index into mAreaList used when the performer has no area code or one not below the list
     * size.
     */
    private static final int DEFAULT_ADRESS = 0;
    /**
     * Suffix appended after the formatted like count.
     */
    private static final String LIKE_COUNT = "件";
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private Context context;
    private List<Article> listArticle;
    private ActionLikeListener listenerLike;
    private ActionFollowListener listenerFollow;
    private ActionShowProfile listenerShowProfile;
    /**
     * Keyed by adapter position; true means the user expanded that post, so later binds must not
     * collapse it again.
     */
    private SparseBooleanArray itemStateArray = new SparseBooleanArray();
    /**
     * Read once when the adapter is built, so area names come from the configuration loaded at
     * that moment; indexed by the performer's area code.
     */
    private List<String> mAreaList = SettingManager.getInstance().getConfig().getProfile().getAreas();

    public TimelineAdapter(Context context, List<Article> listArticle) {
        this.context = context;
        this.listArticle = listArticle;
    }

    public void setListenerLike(ActionLikeListener listenerLike) {
        this.listenerLike = listenerLike;
    }

    public void setListenerFollow(ActionFollowListener listenerFollow) {
        this.listenerFollow = listenerFollow;
    }

    public void setListenerShowProfile(ActionShowProfile listenerShowProfile) {
        this.listenerShowProfile = listenerShowProfile;
    }

    /**
     * Forgets every expanded post, so all long posts start collapsed on their next bind.
     */
    public void refreshItemState() {
        itemStateArray.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so a null list entry gets the loading layout
        // and any other entry the article layout.
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_article, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The loading row carries no data; binding only keeps its progress bar indeterminate.
        if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        } else {
            Article article = listArticle.get(position);
            ((ViewHolder) holder).bindData(article);
        }
    }

    @Override
    public int getItemCount() {
        return listArticle == null ? 0 : listArticle.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the load-more footer, so adding or removing a null in the list shows
        // or hides the spinner row.
        return listArticle.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.loadmore_progress);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivAvatar;
        TextView tvAge;
        TextView tvAddress;
        TextView tvName;
        TextView tvTime;
        EmojiTextView tvContent;
        EmojiTextView tvContent2;
        TextView tvSeeMore;
        ImageView ivContent;
        ImageView ivFollow;
        ImageView ivLike;
        LinearLayout llFollow;
        TextView tvLike;
        TextView tvFollow;
        TextView tvLikeCount;
        /**
         * True while the whole body is visible; a content tap while it is false expands the post
         * instead of opening the profile.
         */
        boolean isShow;
        /**
         * Created on the thread that builds the holder, normally the main thread, so the delayed
         * reset of doLike runs there.
         */
        Handler mHandler;
        /**
         * Set by the first tap on the content image and cleared 1000 ms later; another tap while
         * it is set counts as a double tap.
         */
        boolean doLike;

        public ViewHolder(View v) {
            super(v);
            ivAvatar = v.findViewById(R.id.iv_avatar);
            tvName = v.findViewById(R.id.tv_name);
            tvAddress = v.findViewById(R.id.tv_address);
            tvAge = v.findViewById(R.id.tv_age);
            tvTime = v.findViewById(R.id.tv_time_ago);
            tvContent = v.findViewById(R.id.tv_content);
            tvContent2 = v.findViewById(R.id.tv_content_line_2);
            tvSeeMore = v.findViewById(R.id.tv_seemore);
            ivContent = v.findViewById(R.id.iv_content);
            ivFollow = v.findViewById(R.id.iv_follow);
            llFollow = v.findViewById(R.id.ll_follow);
            ivLike = v.findViewById(R.id.iv_like);
            tvLike = v.findViewById(R.id.tv_like);
            tvFollow = v.findViewById(R.id.tv_follow);
            tvLikeCount = v.findViewById(R.id.tv_result);
            mHandler = new Handler();
        }

        /**
         * Fills every view from one article and re-registers this holder as click listener;
         * because holders are recycled, the branches below also reset what an earlier article left
         * behind.
         */
        void bindData(final Article article) {
            if (article == null) return;
            boolean isLiked = article.getIsLiked();
            String dateFormat = article.getDateFormat();
            String timeFormat = article.getTimeFormat();
            ivContent.setOnClickListener(this);
            tvSeeMore.setOnClickListener(this);
            tvSeeMore.setVisibility(View.GONE);
            tvContent.setOnClickListener(this);
            tvContent2.setOnClickListener(this);
            ivAvatar.setOnClickListener(this);
            tvName.setOnClickListener(this);
            isShow = true;
            ivLike.setSelected(isLiked);
            ivLike.setOnClickListener(this);
            llFollow.setOnClickListener(this);
            // Runs after layout, when the width is known; the height becomes width * 320 / 375 in
            // integer math, e.g. width 750 gives height 640.
            ivContent.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = ivContent.getLayoutParams();
                    layoutParams.height = ivContent.getWidth() * 320 / 375;
                    ivContent.setLayoutParams(layoutParams);
                }
            });
            // A null or zero like count hides the label; otherwise the count is formatted with ','
            // as separator and LIKE_COUNT is appended.
            if (article.getLikesCount() != null && article.getLikesCount() > 0) {
                tvLikeCount.setVisibility(View.VISIBLE);
                tvLikeCount.setText(TextHelper.fomatDecimalNumber(article.getLikesCount(), ',') + LIKE_COUNT);
            } else {
                tvLikeCount.setVisibility(View.GONE);
            }
            // Posted so that tvContent has a Layout; getLayout().getLineEnd(0) is the character
            // offset where its first shown line ends.
            tvContent.post(new Runnable() {
                @Override
                public void run() {
                    String body = Emojione.shortnameToUnicode(article.getBody().trim());
                    HimecasUtils.buildGiffableSpanTextView(tvContent, body);
                    // Everything after the first line goes to tvContent2, e.g. a 50-character body
                    // whose first line ends at offset 18 gives tvContent2 characters 18 to 49.
                    String bodyLine2 = tvContent.getText().toString().substring(tvContent.getLayout().getLineEnd(0), body.length());
                    HimecasUtils.buildGiffableSpanTextView(tvContent2, bodyLine2);
                    // A post the user already expanded keeps the full state set synchronously
                    // below.
                    if (itemStateArray.get(getAdapterPosition())) return;
                    int lineCount = tvContent.getLineCount();
                    if (lineCount == 1) {
                        tvSeeMore.setVisibility(View.GONE);
                        tvContent2.setVisibility(View.GONE);
                    }
                    // When tvContent wraps to more than two lines, tvContent2 is cut to one line
                    // and see-more is shown; exactly two lines stay fully visible.
                    if (lineCount > 2) {
                        tvSeeMore.setVisibility(View.VISIBLE);
                        tvContent2.setMaxLines(1);
                        isShow = false;
                    }
                }
            });
            // These resets run before the posted task, so a recycled row starts expanded and the
            // task then collapses it when needed.
            tvSeeMore.setVisibility(View.GONE);
            tvContent2.setVisibility(View.VISIBLE);
            tvContent2.setMaxLines(Integer.MAX_VALUE);
            if (article.getPerformer() != null) {
                boolean isFollow = article.getPerformer().isFavorite();
                Integer areaCode = article.getPerformer().getAreaCode();
                Integer age = article.getPerformer().getAge();
                Glide.with(context).load(article.getPerformer().getProfileImageUrl()).asBitmap().placeholder(R.drawable.circle_humanize).fitCenter().into(ivAvatar);
                tvName.setText(article.getPerformer().getName());
                tvAge.setText(age != null ? age + AGE : "");
                // Falls back to DEFAULT_ADRESS when the code is null or not below the list size,
                // e.g. with 47 areas a code of 50 shows entry 0.
                tvAddress.setText(mAreaList.get((areaCode != null && areaCode < mAreaList.size()) ? areaCode : DEFAULT_ADRESS));
                ivFollow.setSelected(isFollow);
            } else {
                // Without a performer the avatar request is cleared, so a pending load for an
                // earlier author cannot land in this recycled row.
                Glide.clear(ivAvatar);
                ivAvatar.setImageResource(R.drawable.circle_humanize);
                tvName.setText("");
                tvAge.setText("");
                tvAddress.setText("");
                ivFollow.setSelected(false);
            }
            // With no attached image, the author's profile image fills the content area; the area
            // is hidden only when neither URL exists.
            if (TextUtils.isEmpty(article.getAttachImageUrl())) {
                if (article.getPerformer() != null && article.getPerformer().getProfileImageUrl() != null) {
                    loadImage(ivContent, article.getPerformer().getProfileImageUrl());
                    ivContent.setVisibility(View.VISIBLE);
                } else ivContent.setVisibility(View.GONE);
            } else {
                loadImage(ivContent, article.getAttachImageUrl());
                ivContent.setVisibility(View.VISIBLE);
            }
            // The converted date and the time are joined and parsed with the pattern yyyy/MM/dd
            // HH:mm; on a ParseException date stays null and is still passed on to build the time
            // text.
            String dateTime = Utils.convertToFullDate(dateFormat) + timeFormat;
            Date date = null;
            try {
                date = TimeUtils.convertToMilisecond("yyyy/MM/dd HH:mm", dateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String timeStamp = Utils.generateBlogTimeStamp(context, date);
            tvTime.setText(timeStamp);
        }

        /**
         * Turns two taps within one second into a like: the first tap arms doLike and schedules
         * its reset, and a later tap while armed calls the like listener unless the article is
         * already liked.
         */
        private void doLastLike(final Article article, int position) {
            if (doLike) {
                if (!article.getIsLiked()) {
                    listenerLike.actionLikeClick(position);
                }
            } else {
                doLike = true;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doLike = false;
                    }
                }, 1000);
            }
        }

        private void loadImage(ImageView imageView, String url) {
            Glide.with(context).load(url).asBitmap().fitCenter().into(imageView);
        }

        /**
         * Every branch reports getAdapterPosition() rather than the position given at bind time,
         * so callbacks follow items that moved after binding.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_avatar:
                case R.id.tv_name:
                    // When Utils.avoidDuplicateClick() returns true the tap is dropped, so rapid
                    // taps do not open the profile twice.
                    if (Utils.avoidDuplicateClick()) return;
                    if (listenerShowProfile != null)
                        listenerShowProfile.actionShowProfile(getAdapterPosition());
                    break;
                case R.id.tv_content:
                case R.id.tv_content_line_2:
                    if (Utils.avoidDuplicateClick()) return;
                    // A tap on a collapsed post expands it and records the position; only a tap on
                    // an expanded post opens the profile.
                    if (!isShow) {
                        tvSeeMore.setVisibility(View.GONE);
                        tvContent2.setMaxLines(Integer.MAX_VALUE);
                        isShow = true;
                        itemStateArray.put(getAdapterPosition(), true);
                    } else if (listenerShowProfile != null)
                        listenerShowProfile.actionShowProfile(getAdapterPosition());
                    break;
                case R.id.iv_like:
                    // Liking works one way here: the listener is called only for a valid position
                    // whose article is not yet liked.
                    if (listenerLike != null && getAdapterPosition() != RecyclerView.NO_POSITION && !listArticle.get(getAdapterPosition()).getIsLiked())
                        listenerLike.actionLikeClick(getAdapterPosition());
                    break;
                case R.id.ll_follow:
                    if (listenerFollow != null)
                        listenerFollow.actionFollowClick(getAdapterPosition());
                    break;
                // Expanding through see-more is recorded like a content tap, so the post stays
                // expanded when rebound.
                case R.id.tv_seemore:
                    tvSeeMore.setVisibility(View.GONE);
                    tvContent2.setMaxLines(Integer.MAX_VALUE);
                    isShow = true;
                    itemStateArray.put(getAdapterPosition(), true);
                    break;
                // Image taps go through doLastLike, so only a double tap likes the post.
                case R.id.iv_content:
                    if (listenerLike != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        doLastLike(listArticle.get(getAdapterPosition()), getAdapterPosition());
                    }
                    break;
            }
        }
    }

    /**
     * Called with the adapter position of the row to like, from the like button or a double tap on
     * the image.
     */
    public interface ActionLikeListener {
        void actionLikeClick(int position);
    }

    /**
     * Called with the adapter position of the row whose follow area was tapped.
     */
    public interface ActionFollowListener {
        void actionFollowClick(int position);
    }

    /**
     * Called with the adapter position when the avatar, the name or the body of an expanded post
     * is tapped.
     */
    public interface ActionShowProfile {
        void actionShowProfile(int position);
    }
}
