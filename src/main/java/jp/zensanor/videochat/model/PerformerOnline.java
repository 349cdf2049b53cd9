/*
 * PerformerOnline is a lighter performer model carrying favorite and activity strings, a cup value
 * and a watching count; Gson fills it, and Android passes it between components as a Parcel. The
 * Parcel constructor reads its six strings after BasePerformer's data, in the same order
 * writeToParcel writes them. compareTo and getStatus rank the chat status code through a static
 * statusMap holding the same table as Performer's, so both kinds sort alike.
 */
package jp.zensanor.videochat.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import jp.zensanor.videochat.utils.TextHelper;

public class PerformerOnline extends BasePerformer implements Parcelable, Comparable<PerformerOnline> {

    /**
     * Holds the same code-to-rank table as Performer.statusMap, but the two are separate maps, so
     * changing one does not change the other.
     */
    private static Map<Integer, Integer> statusMap;

    public PerformerOnline() {
        this.addFavorite = "";
        this.lastLoginDate = "";
        this.lastActiveDate = "";
    }

    /**
     * Mirrors writeToParcel field for field. cup is kept in its raw encoded form here and is
     * decoded only when getCup is called.
     */
    protected PerformerOnline(Parcel in) {
        super(in);
        addFavorite = in.readString();
        lastLoginDate = in.readString();
        lastActiveDate = in.readString();
        shortComment = in.readString();
        cup = in.readString();
        watchingCount = in.readString();
    }

    public void setAddFavorite(String addFavorite) {
        this.addFavorite = addFavorite;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(addFavorite);
        dest.writeString(lastLoginDate);
        dest.writeString(lastActiveDate);
        dest.writeString(shortComment);
        dest.writeString(cup);
        dest.writeString(watchingCount);
    }

    @SerializedName("addFavorite")
    private String addFavorite;

    @SerializedName("lastLoginDate")
    private String lastLoginDate;

    @SerializedName("lastActiveDate")
    private String lastActiveDate;

    @SerializedName("shortComment")
    private String shortComment;

    @SerializedName("cup")
    private String cup;

    @SerializedName("watchingCount")
    private String watchingCount;

    /**
     * Works the same way as Performer.getShortComment: it URL-decodes as UTF-8, passes the result
     * through TextHelper.fromHtml, and returns "" for null or empty input or an encoding failure.
     */
    public String getShortComment() {
        if (!TextUtils.isEmpty(shortComment)) {
            try {
                return TextHelper.fromHtml(URLDecoder.decode(shortComment, "UTF-8")).toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    public void setShortComment(String shortComment) {
        this.shortComment = shortComment;
    }

    public String getWatchingCount() {
        return watchingCount;
    }

    /**
     * Returns the URL-decoded cup, while the field and the parcel keep the raw encoded form. A
     * null cup returns an empty string. On an encoding failure it falls
     * back to the raw value.
     */
    @Override
    public String getCup() {
        if (cup == null) {
            return "";
        }
        try {
            return URLDecoder.decode(cup, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return cup;
    }

    public static final Creator<PerformerOnline> CREATOR = new Creator<PerformerOnline>() {
        @Override
        public PerformerOnline createFromParcel(Parcel in) {
            return new PerformerOnline(in);
        }

        @Override
        public PerformerOnline[] newArray(int size) {
            return new PerformerOnline[size];
        }
    };

    /**
     * Returns the rank of this performer's chat status code, for example 2 for code 1; an unmapped
     * code yields null, which fails on unboxing.
     */
    public int getStatus() {
        return statusMap.get(getChatStatusCode());
    }

    /**
     * Orders by rank ascending, so a code-2 performer (rank 1) sorts before a code-4 performer
     * (rank 4); codes 0 and 5 compare as equal.
     */
    @Override
    public int compareTo(PerformerOnline o) {
        int _newStatus = statusMap.get(o.getChatStatusCode());
        int _oldStatus = statusMap.get(getChatStatusCode());

        if (_oldStatus < _newStatus) {
            return -1;
        } else if (_oldStatus > _newStatus) {
            return 1;
        }

        return 0;
    }

    static {
        if (statusMap == null) {
            statusMap = new HashMap<>();
            statusMap.put(0, 5);
            statusMap.put(1, 2);
            statusMap.put(2, 1);
            statusMap.put(3, 3);
            statusMap.put(4, 4);
            statusMap.put(5, 5);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
