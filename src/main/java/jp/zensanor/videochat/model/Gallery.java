/*
 * Gson model of one gallery image, holding only its URL, which is null when absent.
 */
package jp.zensanor.videochat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Gallery {

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
