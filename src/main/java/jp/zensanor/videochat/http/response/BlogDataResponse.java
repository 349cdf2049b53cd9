package jp.zensanor.videochat.http.response;

/**
 * Same path (api/performer/article/list) and keys as ArticleListRespone.
 */
public class BlogDataResponse extends ArticleListRespone {
}
