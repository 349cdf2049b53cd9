/*
 * Binds a list of Article entries into blog rows, with a null entry standing for a loading-more
 * row. getItemViewType picks the row type and onCreateViewHolder inflates the matching layout.
 * Each item row shows the article's time, emoji-converted body, optional image and like count.
 * Taps on the image or the like label go to the two listener interfaces, which the host sets after
 * construction. The adapter holds the caller's own list, so the caller adds or removes entries,
 * including the null loading entry, and then notifies.
 */
package jp.zensanor.videochat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vanniktech.emoji.EmojiTextView;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.model.Article;
import jp.zensanor.videochat.utils.Emojione;
import jp.zensanor.videochat.utils.HimecasUtils;
import jp.zensanor.videochat.utils.TextHelper;
import jp.zensanor.videochat.utils.Utils;
import jp.welrano.app.livechatapp.util.TimeUtils;

/**
 * Lists a performer's blog articles: time, text, attached image and likes. A null entry is the
 * loading row at the end of the list. Tapping the image shows it large; tapping like sends a like
 * for an article not liked yet.
 */
public class BlogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Suffix appended to the formatted like count.
     */
    private static final String LIKE_COUNT = "件";
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private Context context;
    private List<Article> listArticle;
    private ActionLikeListener listenerLike;
    private ActionShowImageListener listenerShowImage;

    public BlogAdapter(Context context, List<Article> listArticle) {
        this.context = context;
        this.listArticle = listArticle;
    }

    public void setListenerLike(ActionLikeListener listenerLike) {
        this.listenerLike = listenerLike;
    }

    public void setActionShowListener(ActionShowImageListener listenerShowImage) {
        this.listenerShowImage = listenerShowImage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_blog, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows only need their spinner set to indeterminate; every other holder is an item
        // row, bound to the article at this position.
        if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        } else {
            ((ViewHolder) holder).bindData(listArticle.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so getItemViewType, which reads the list directly, is never
        // reached for it.
        return listArticle == null ? 0 : listArticle.size();
    }

    @Override
    public int getItemViewType(int position) {
        return listArticle.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.loadmore_progress);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTime;
        EmojiTextView tvBody;
        ImageView ivImage;
        TextView tvLike;
        TextView tvLikeCount;

        ViewHolder(View v) {
            super(v);
            tvTime = v.findViewById(R.id.tv_blog_time);
            tvBody = v.findViewById(R.id.tv_blog_body);
            ivImage = v.findViewById(R.id.iv_blog_image);
            tvLike = v.findViewById(R.id.tv_blog_like);
            tvLikeCount = v.findViewById(R.id.tv_blog_like_count);
            // Only the image and the like label react to taps; the row's other views do not.
            ivImage.setOnClickListener(this);
            tvLike.setOnClickListener(this);
        }

        void bindData(Article article) {
            // A null body becomes empty and surrounding whitespace is trimmed before emoji
            // shortnames become Unicode and HimecasUtils builds the spans.
            String body = article.getBody() == null ? "" : article.getBody().trim();
            HimecasUtils.buildGiffableSpanTextView(tvBody, Emojione.shortnameToUnicode(body));
            // The selected state marks an already-liked article; onClick reads the same flag to
            // refuse a second like.
            tvLike.setSelected(article.getIsLiked());
            Integer likes = article.getLikesCount();
            // The count is hidden when null or zero, so an article with no likes shows only the
            // like label; otherwise TextHelper formats it with ',' as the separator before the
            // suffix is added.
            if (likes != null && likes > 0) {
                tvLikeCount.setVisibility(View.VISIBLE);
                tvLikeCount.setText(TextHelper.fomatDecimalNumber(likes, ',') + LIKE_COUNT);
            } else {
                tvLikeCount.setVisibility(View.GONE);
            }
            // A null or empty URL hides the image view so rows without a picture collapse;
            // otherwise Glide loads it as a bitmap scaled to fit.
            if (TextUtils.isEmpty(article.getAttachImageUrl())) {
                ivImage.setVisibility(View.GONE);
            } else {
                ivImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(article.getAttachImageUrl()).asBitmap().fitCenter().into(ivImage);
            }
            Date date = null;
            try {
                // The date and time fields are joined and parsed with the pattern "yyyy/MM/dd
                // HH:mm"; if parsing fails the exception is printed and a null date reaches
                // generateBlogTimeStamp.
                date = TimeUtils.convertToMilisecond("yyyy/MM/dd HH:mm",
                        Utils.convertToFullDate(article.getDateFormat()) + article.getTimeFormat());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvTime.setText(Utils.generateBlogTimeStamp(context, date));
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION comes back while the row has no adapter position, for example during
            // removal; such taps, and taps on a loading entry, are dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || listArticle.get(position) == null) return;
            Article article = listArticle.get(position);
            switch (view.getId()) {
                case R.id.iv_blog_image:
                    if (listenerShowImage != null)
                        listenerShowImage.actionShowImage(article.getAttachImageUrl());
                    break;
                case R.id.tv_blog_like:
                    // The article id and row position both go out, letting the listener act on the
                    // article and update that one row; an article already liked sends nothing.
                    if (listenerLike != null && !article.getIsLiked())
                        listenerLike.actionLikeClick(article.getId(), position);
                    break;
            }
        }
    }

    public interface ActionLikeListener {
        void actionLikeClick(int articleId, int position);
    }

    public interface ActionShowImageListener {
        void actionShowImage(String url);
    }
}
