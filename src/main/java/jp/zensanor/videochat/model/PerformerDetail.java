/*
 * PerformerDetail holds the fuller profile fields that Gson reads from JSON on top of
 * BasePerformer, with plain getters and setters and no parceling or ordering. Most fields are
 * boxed types, so a key missing from the response stays null and callers must check before
 * unboxing. favoritesCount, bust, waist, hip and isVerticalCast are primitives that fall back to 0
 * or false instead.
 */
package jp.zensanor.videochat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PerformerDetail extends BasePerformer {

    /**
     * This is an Integer here, unlike the int in Performer, so an absent count is null rather than
     * 0.
     */
    @Expose
    @SerializedName("connectionsCount")
    private Integer connectionsCount;

    /**
     * These primitive counts and measurements read as 0 when the JSON omits them, which cannot be
     * told apart from a real zero.
     */
    @Expose
    @SerializedName("favoritesCount")
    private int favoritesCount;

    @Expose
    @SerializedName("bust")
    private int bust;

    @Expose
    @SerializedName("waist")
    private int waist;

    @Expose
    @SerializedName("hip")
    private int hip;

    public int getFavoritesCount() {
        return favoritesCount;
    }

    public void setFavoritesCount(int favoritesCount) {
        this.favoritesCount = favoritesCount;
    }

    public int getBust() {
        return bust;
    }

    public void setBust(int bust) {
        this.bust = bust;
    }

    public int getWaist() {
        return waist;
    }

    public void setWaist(int waist) {
        this.waist = waist;
    }

    public int getHip() {
        return hip;
    }

    public void setHip(int hip) {
        this.hip = hip;
    }

    @Expose
    @SerializedName("areaCode")
    private Integer areaCode;

    @Expose
    @SerializedName("shortMessage")
    private String shortMessage;


    @Expose
    @SerializedName("isMicrophone")
    private Boolean isMicrophone;

    @Expose
    @SerializedName("isFaceOut")
    private Boolean isFaceOut;

    @Expose
    @SerializedName("attendanceTime")
    private String attendanceTime;


    @Expose
    @SerializedName("attendanceFrequency")
    private String attendanceFrequency;

    /**
     * Declared as Integer here, while Performer keeps birthMonth as a String, so the two models do
     * not share a birth-month type.
     */
    @Expose
    @SerializedName("birthMonth")
    private Integer birthMonth;

    @Expose
    @SerializedName("bloodType")
    private String bloodType;

    @Expose
    @SerializedName("isRanker")
    private Boolean isRanker;

    @Expose
    @SerializedName("rankingDetail")
    private String rankingDetail;

    @Expose
    @SerializedName("slideImageUrl")
    private String slideImageUrl;

    /**
     * isNewcomer and isFavorite are nullable, so a caller that unboxes them directly gets an
     * exception when the key was missing.
     */
    @Expose
    @SerializedName("isNewcomer")
    private Boolean isNewcomer;

    @Expose
    @SerializedName("isFavorite")
    private Boolean isFavorite;

    @Expose
    @SerializedName("lifeStyle")
    private String lifeStyle;

    /**
     * This primitive has no setter: only Gson fills it, and it defaults to false when the key is
     * absent.
     */
    @Expose
    @SerializedName("isVerticalCast")
    private boolean isVerticalCast;

    public Integer getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Integer areaCode) {
        this.areaCode = areaCode;
    }

    public String getShortMessage() {
        return shortMessage;
    }

    public void setShortMessage(String shortMessage) {
        this.shortMessage = shortMessage;
    }

    public Integer getConnectionsCount() {
        return connectionsCount;
    }

    public void setConnectionsCount(Integer connectionsCount) {
        this.connectionsCount = connectionsCount;
    }

    /**
     * Returns the boxed flag unchanged, so null means the response had no isMicrophone value.
     */
    public Boolean getIsMicrophone() {
        return isMicrophone;
    }

    public void setIsMicrophone(Boolean isMicrophone) {
        this.isMicrophone = isMicrophone;
    }

    public Boolean getIsFaceOut() {
        return isFaceOut;
    }

    public void setIsFaceOut(Boolean isFaceOut) {
        this.isFaceOut = isFaceOut;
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

    public Integer getBirthMonth() {
        return birthMonth;
    }

    public void setBirthMonth(Integer birthMonth) {
        this.birthMonth = birthMonth;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public Boolean getIsRanker() {
        return isRanker;
    }

    public void setIsRanker(Boolean isRanker) {
        this.isRanker = isRanker;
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

    public Boolean getIsNewcomer() {
        return isNewcomer;
    }

    public void setIsNewcomer(Boolean isNewcomer) {
        this.isNewcomer = isNewcomer;
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Boolean favorite) {
        isFavorite = favorite;
    }

    public String getLifeStyle() {
        return lifeStyle;
    }

    public void setLifeStyle(String lifeStyle) {
        this.lifeStyle = lifeStyle;
    }

    /**
     * Autoboxes the primitive field, so unlike the other Boolean getters this one never returns
     * null.
     */
    public Boolean getIsVerticalCast() {
        return isVerticalCast;
    }
}
