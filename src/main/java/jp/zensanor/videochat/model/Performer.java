/*
 * Performer is a listing entry that Gson fills from JSON and that Android passes between
 * components as a Parcel. The Parcel constructor reads the superclass data first, then the same
 * fields in the same order writeToParcel writes them, so the two methods must change together.
 * compareTo and getStatus both turn the chat status code inherited from BasePerformer into a rank
 * through the shared static statusMap, so lists of performers can be sorted by availability. The
 * VTR, group and Banner-object values are set by app code, live only in memory and are not
 * parceled.
 */
package jp.zensanor.videochat.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import jp.zensanor.videochat.utils.TextHelper;

public class Performer extends BasePerformer implements Parcelable, Comparable<Performer> {
    /**
     * Maps a chat status code to a sort rank, where a lower rank sorts first; it is filled once in
     * the static block below and shared by every instance.
     */
    private static Map<Integer, Integer> statusMap;

    /**
     * idResVTR, isVTR, isGroup and mBanner have no serialized name and are not written to the
     * Parcel, so a copy rebuilt through CREATOR has them at their defaults (0, false, false,
     * null).
     */
    private int idResVTR;
    private boolean isVTR;
    private boolean isGroup;
    /**
     * Unlike the flags above, isBanner is written to the Parcel, as its final byte.
     */
    private boolean isBanner;
    private Banner mBanner;

    public int getIdResVTR() {
        return idResVTR;
    }

    public void setIdResVTR(int idResVTR) {
        this.idResVTR = idResVTR;
    }

    public boolean isVTR() {
        return isVTR;
    }

    public void setVTR(boolean vtr) {
        isVTR = vtr;
    }

    public boolean isBanner() {
        return isBanner;
    }

    public void setBanner(boolean banner) {
        isBanner = banner;
    }

    /**
     * Starts the three favorite and date strings as empty strings rather than null; Gson uses a
     * no-argument constructor when one exists, so a JSON object missing those keys still leaves
     * them as "".
     */
    public Performer() {
        this.addFavorite = "";
        this.lastLoginDate = "";
        this.lastActiveDate = "";
    }

    /**
     * Rebuilds an instance from a Parcel: BasePerformer reads its part first, then each field is
     * read with the same type and in the same position as writeToParcel wrote it, since reading
     * out of order would shift every later value.
     */
    protected Performer(Parcel in) {
        super(in);
        sortStatusCode = in.readInt();
        nextScheduledTime = in.readString();
        areaCode = in.readInt();
        shortMessage = in.readString();
        connectionsCount = in.readInt();
        isMicrophone = in.readByte() != 0;
        isFaceOut = in.readByte() != 0;
        attendanceTime = in.readString();
        attendanceFrequency = in.readString();
        birthMonth = in.readString();
        bloodType = in.readString();
        // isRanker has three states: 0 means null, 1 means true, and any other value
        // (writeToParcel uses 2) means false.
        byte tmpIsRanker = in.readByte();
        isRanker = tmpIsRanker == 0 ? null : tmpIsRanker == 1;
        rankingDetail = in.readString();
        slideImageUrl = in.readString();
        isBeautifulLegs = in.readByte() != 0;
        isBeautifulHip = in.readByte() != 0;
        isGlare = in.readByte() != 0;
        hasVibrator = in.readByte() != 0;
        hasDildo = in.readByte() != 0;
        isSquirt = in.readByte() != 0;
        isAnalInspection = in.readByte() != 0;
        isAnalPerformance = in.readByte() != 0;
        isStudent = in.readByte() != 0;
        isSadism = in.readByte() != 0;
        isMasochism = in.readByte() != 0;
        addFavorite = in.readString();
        lastLoginDate = in.readString();
        lastActiveDate = in.readString();
        shortComment = in.readString();
        // This is the final byte of the parcel. writeToParcel sets it to 1 when isBanner is
        // true.
        isBanner = in.readByte() == 1;
    }

    public void setAddFavorite(String addFavorite) {
        this.addFavorite = addFavorite;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass data first, matching the super(in) call in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(sortStatusCode);
        dest.writeString(nextScheduledTime);
        dest.writeInt(areaCode);
        dest.writeString(shortMessage);
        dest.writeInt(connectionsCount);
        dest.writeByte((byte) (isMicrophone ? 1 : 0));
        dest.writeByte((byte) (isFaceOut ? 1 : 0));
        dest.writeString(attendanceTime);
        dest.writeString(attendanceFrequency);
        dest.writeString(birthMonth);
        dest.writeString(bloodType);
        // Encodes the nullable Boolean as 0 for null, 1 for true and 2 for false, so null survives
        // the round trip instead of turning into false.
        dest.writeByte((byte) (isRanker == null ? 0 : isRanker ? 1 : 2));
        dest.writeString(rankingDetail);
        dest.writeString(slideImageUrl);
        dest.writeByte((byte) (isBeautifulLegs ? 1 : 0));
        dest.writeByte((byte) (isBeautifulHip ? 1 : 0));
        dest.writeByte((byte) (isGlare ? 1 : 0));
        dest.writeByte((byte) (hasVibrator ? 1 : 0));
        dest.writeByte((byte) (hasDildo ? 1 : 0));
        dest.writeByte((byte) (isSquirt ? 1 : 0));
        dest.writeByte((byte) (isAnalInspection ? 1 : 0));
        dest.writeByte((byte) (isAnalPerformance ? 1 : 0));
        dest.writeByte((byte) (isStudent ? 1 : 0));
        dest.writeByte((byte) (isSadism ? 1 : 0));
        dest.writeByte((byte) (isMasochism ? 1 : 0));
        dest.writeString(addFavorite);
        dest.writeString(lastLoginDate);
        dest.writeString(lastActiveDate);
        dest.writeString(shortComment);
        dest.writeByte((byte)(isBanner ? 1 : 0));
    }

    @SerializedName("addFavorite")
    private String addFavorite;

    @SerializedName("lastLoginDate")
    private String lastLoginDate;

    @SerializedName("lastActiveDate")
    private String lastActiveDate;

    @SerializedName("shortComment")
    private String shortComment;

    @Expose
    @SerializedName("sortStatusCode")
    private int sortStatusCode;

    @Expose
    @SerializedName("nextScheduledTime")
    private String nextScheduledTime;

    @Expose
    @SerializedName("areaCode")
    private int areaCode;

    @Expose
    @SerializedName("shortMessage")
    private String shortMessage;

    @Expose
    @SerializedName("connectionsCount")
    private int connectionsCount;

    @Expose
    @SerializedName("isMicrophone")
    private boolean isMicrophone;

    @Expose
    @SerializedName("isFaceOut")
    private boolean isFaceOut;

    @Expose
    @SerializedName("attendanceTime")
    private String attendanceTime;

    @Expose
    @SerializedName("attendanceFrequency")
    private String attendanceFrequency;

    @Expose
    @SerializedName("birthMonth")
    private String birthMonth;

    @Expose
    @SerializedName("bloodType")
    private String bloodType;

    /**
     * Boxed so that a missing or null isRanker in the JSON stays null instead of defaulting to
     * false; this is why writeToParcel uses a three-state byte for it.
     */
    @Expose
    @SerializedName("isRanker")
    private Boolean isRanker;

    @Expose
    @SerializedName("rankingDetail")
    private String rankingDetail;

    @Expose
    @SerializedName("slideImageUrl")
    private String slideImageUrl;

    @Expose
    @SerializedName("isBeautifulLegs")
    private boolean isBeautifulLegs;

    @Expose
    @SerializedName("isBeautifulHip")
    private boolean isBeautifulHip;

    @Expose
    @SerializedName("isGlare")
    private boolean isGlare;

    @Expose
    @SerializedName("hasVibrator")
    private boolean hasVibrator;

    @Expose
    @SerializedName("hasDildo")
    private boolean hasDildo;

    @Expose
    @SerializedName("isSquirt")
    private boolean isSquirt;

    @Expose
    @SerializedName("isAnalInspection")
    private boolean isAnalInspection;

    @Expose
    @SerializedName("isAnalPerformance")
    private boolean isAnalPerformance;

    @Expose
    @SerializedName("isStudent")
    private boolean isStudent;

    @Expose
    @SerializedName("isSadism")
    private boolean isSadism;

    @Expose
    @SerializedName("isMasochism")
    private boolean isMasochism;

    /**
     * Returns shortComment URL-decoded as UTF-8 and then passed through TextHelper.fromHtml as
     * plain text; for example a stored "a+b%21" decodes to "a b!" before the HTML step. Null or
     * empty input returns "", and so does an UnsupportedEncodingException, because the catch falls
     * through to the final return.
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

    public int getSortStatusCode() {
        return sortStatusCode;
    }

    public void setSortStatusCode(int sortStatusCode) {
        this.sortStatusCode = sortStatusCode;
    }

    public String getNextScheduledTime() {
        return nextScheduledTime;
    }

    public void setNextScheduledTime(String nextScheduledTime) {
        this.nextScheduledTime = nextScheduledTime;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public void setShortMessage(String shortMessage) {
        this.shortMessage = shortMessage;
    }

    public int getConnectionsCount() {
        return connectionsCount;
    }

    public void setConnectionsCount(int connectionsCount) {
        this.connectionsCount = connectionsCount;
    }

    public boolean isMicrophone() {
        return isMicrophone;
    }

    public void setMicrophone(boolean microphone) {
        isMicrophone = microphone;
    }

    public boolean isFaceOut() {
        return isFaceOut;
    }

    public void setFaceOut(boolean faceOut) {
        isFaceOut = faceOut;
    }

    public String getAttendanceTime() {
        return attendanceTime;
    }

    public void setAttendanceTime(String attendanceTime) {
        this.attendanceTime = attendanceTime;
    }

    public String getAttendanceFrequency() {
        return attendanceFrequency;
    }

    public void setAttendanceFrequency(String attendanceFrequency) {
        this.attendanceFrequency = attendanceFrequency;
    }

    public String getBirthMonth() {
        return birthMonth;
    }

    public void setBirthMonth(String birthMonth) {
        this.birthMonth = birthMonth;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    /**
     * Returns the raw Boolean, which is null when no isRanker value was received.
     */
    public Boolean getRanker() {
        return isRanker;
    }

    public void setRanker(Boolean ranker) {
        isRanker = ranker;
    }

    public String getRankingDetail() {
        return rankingDetail;
    }

    public void setRankingDetail(String rankingDetail) {
        this.rankingDetail = rankingDetail;
    }

    public String getSlideImageUrl() {
        return slideImageUrl;
    }

    public void setSlideImageUrl(String slideImageUrl) {
        this.slideImageUrl = slideImageUrl;
    }

    public boolean isBeautifulLegs() {
        return isBeautifulLegs;
    }

    public void setBeautifulLegs(boolean beautifulLegs) {
        isBeautifulLegs = beautifulLegs;
    }

    public boolean isBeautifulHip() {
        return isBeautifulHip;
    }

    public void setBeautifulHip(boolean beautifulHip) {
        isBeautifulHip = beautifulHip;
    }

    public boolean isGlare() {
        return isGlare;
    }

    public void setGlare(boolean glare) {
        isGlare = glare;
    }

    public boolean isHasVibrator() {
        return hasVibrator;
    }

    public void setHasVibrator(boolean hasVibrator) {
        this.hasVibrator = hasVibrator;
    }

    public boolean isHasDildo() {
        return hasDildo;
    }

    public void setHasDildo(boolean hasDildo) {
        this.hasDildo = hasDildo;
    }

    public boolean isSquirt() {
        return isSquirt;
    }

    public void setSquirt(boolean squirt) {
        isSquirt = squirt;
    }

    public boolean isAnalInspection() {
        return isAnalInspection;
    }

    public void setAnalInspection(boolean analInspection) {
        isAnalInspection = analInspection;
    }

    public boolean isAnalPerformance() {
        return isAnalPerformance;
    }

    public void setAnalPerformance(boolean analPerformance) {
        isAnalPerformance = analPerformance;
    }

    public boolean isStudent() {
        return isStudent;
    }

    public void setStudent(boolean student) {
        isStudent = student;
    }

    public boolean isSadism() {
        return isSadism;
    }

    public void setSadism(boolean sadism) {
        isSadism = sadism;
    }

    public boolean isMasochism() {
        return isMasochism;
    }

    public void setMasochism(boolean masochism) {
        isMasochism = masochism;
    }

    /**
     * Android looks up this public static CREATOR to rebuild parcelled Performers and their
     * arrays; it delegates to the protected Parcel constructor.
     */
    public static final Creator<Performer> CREATOR = new Creator<Performer>() {
        @Override
        public Performer createFromParcel(Parcel in) {
            return new Performer(in);
        }

        @Override
        public Performer[] newArray(int size) {
            return new Performer[size];
        }
    };

    public String getAddFavorite() {
        return addFavorite;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getLastActiveDate() {
        return lastActiveDate;
    }

    public void setLastActiveDate(String lastActiveDate) {
        this.lastActiveDate = lastActiveDate;
    }

    /**
     * Returns the sort rank of this performer's chat status code through statusMap; for example
     * code 2 gives 1 and code 0 gives 5. A code with no entry makes get return null, which then
     * fails when unboxed to int.
     */
    public int getStatus() {
        return statusMap.get(getChatStatusCode());
    }

    public String getShortMessage() {
        return shortMessage;
    }

    /**
     * Orders by rank ascending, so a lower rank comes first: comparing a code-2 performer (rank 1)
     * with a code-1 performer (rank 2) returns -1. Codes 0 and 5 share rank 5 and compare as
     * equal.
     */
    @Override
    public int compareTo(Performer o) {
        // _newStatus is the other performer's rank and _oldStatus is this one's; swapping them
        // would reverse the sort order.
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
            // Ranks put code 2 first, then codes 1, 3 and 4, with codes 0 and 5 tied for last.
            statusMap = new HashMap<>();
            statusMap.put(0, 5);
            statusMap.put(1, 2);
            statusMap.put(2, 1);
            statusMap.put(3, 3);
            statusMap.put(4, 4);
            statusMap.put(5, 5);
        }
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    /**
     * Stores only the Banner object; it does not change the isBanner flag set through
     * setBanner(boolean), and the object is not parceled.
     */
    public void setBanner(Banner banner) {
        mBanner = banner;
    }

    public Banner getBanner() {
        return mBanner;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
