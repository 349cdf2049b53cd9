package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.zensanor.videochat.model.Article;

/**
 * One page of articles; lastDateTime is the cursor for the next page (overDateTime).
 */
public class ArticleListRespone extends BaseResponse {

    @SerializedName("lastDateTime")
    @Expose
    private String lastDateTime;

    @SerializedName("articles")
    @Expose
    private List<Article> articles;

    public String getLastDateTime() {
        return lastDateTime;
    }

    public List<Article> getArticles() {
        return articles;
    }
}
