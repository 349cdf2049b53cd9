/*
 * Gson model of one ranking row. Each int field reads as 0 when its key is missing, so callers
 * cannot tell a missing value from a real 0.
 */
package jp.zensanor.videochat.model.ranking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One ranked performer; name comes URL-encoded, as the callers decode it.
 */
public class BaseRankTime {

    @SerializedName("rank")
    @Expose
    private int rank;

    /**
     * The previous rank, returned alongside rank so that callers can compare the two.
     */
    @SerializedName("lastRank")
    @Expose
    private int lastRank;

    /**
     * Performer code as an int, which callers use to identify the performer.
     */
    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("age")
    @Expose
    private int age;

    @SerializedName("profileImageUrl")
    @Expose
    private String profileImageUrl;

    /**
     * Raw status code from the server; it is not mapped to a type here.
     */
    @SerializedName("chatStatusCode")
    @Expose
    private int chatStatusCode;

    public int getRank() {
        return rank;
    }

    public int getLastRank() {
        return lastRank;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public int getChatStatusCode() {
        return chatStatusCode;
    }
}
