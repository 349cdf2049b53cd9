/*
 * Gson model whose like state can be changed after parsing through setIsLiked and setLikesCount.
 * Every other field is fixed once read.
 */
package jp.zensanor.videochat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A performer's timeline (blog) article, with the performer who wrote it.
 */
public class Article {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("entry")
    @Expose
    private String entry;

    @SerializedName("body")
    @Expose
    private String body;

    @SerializedName("attachImageUrl")
    @Expose
    private String attachImageUrl;

    /**
     * False when the key is absent.
     */
    @SerializedName("isLiked")
    @Expose
    private boolean isLiked;

    /**
     * Boxed, so it is null when the key is absent.
     */
    @SerializedName("likesCount")
    @Expose
    private Integer likesCount;

    @SerializedName("dateFormat")
    @Expose
    private String dateFormat;

    @SerializedName("timeFormat")
    @Expose
    private String timeFormat;

    @SerializedName("performer")
    @Expose
    private ArticlePerformer performer;

    public int getId() {
        return id;
    }

    public String getEntry() {
        return entry;
    }

    public String getBody() {
        return body;
    }

    public String getAttachImageUrl() {
        return attachImageUrl;
    }

    public boolean getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    /**
     * May return null; unboxing it into an int would then throw.
     */
    public Integer getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public ArticlePerformer getPerformer() {
        return performer;
    }

    /**
     * PerformerDetail with the favorite flag as a plain boolean.
     */
    public static class ArticlePerformer extends PerformerDetail {

        /**
         * Boolean.TRUE.equals treats a null flag as false, so an article without the flag shows as
         * not a favorite.
         */
        public boolean isFavorite() {
            return Boolean.TRUE.equals(getIsFavorite());
        }

        public void setFavorite(boolean favorite) {
            setIsFavorite(favorite);
        }
    }
}
