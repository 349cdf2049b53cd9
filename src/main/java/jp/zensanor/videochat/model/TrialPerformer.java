/*
 * Gson model of one performer entry, where each JSON key maps to the field of the same name and is
 * read and written through plain getters and setters. The three time values are kept as the raw
 * strings received, with no parsing in this class. Primitive and boxed fields behave differently
 * on missing input, as noted below.
 */
package jp.zensanor.videochat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrialPerformer {

    /**
     * Primitive, so a missing or null age in the JSON leaves it at 0 rather than null, and 0
     * cannot be told apart from a real zero.
     */
    @Expose
    @SerializedName("age")
    private int age;
    @Expose
    @SerializedName("entry")
    private String entry;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("profileImageUrl")
    private String profileImageUrl;
    /**
     * Boxed, unlike age, so isActive and chatStatusCode stay null when absent, and unboxing them
     * directly would throw a NullPointerException.
     */
    @Expose
    @SerializedName("isActive")
    private Boolean isActive;
    @Expose
    @SerializedName("chatStatusCode")
    private Integer chatStatusCode;
    /**
     * openDateTime, closeTime and sortDateTime are plain strings, so any ordering by sortDateTime
     * compares text, not parsed times.
     */
    @Expose
    @SerializedName("openDateTime")
    private String openDateTime;
    @Expose
    @SerializedName("closeTime")
    private String closeTime;
    @Expose
    @SerializedName("sortDateTime")
    private String sortDateTime;

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Integer getChatStatusCode() {
        return chatStatusCode;
    }

    public void setChatStatusCode(Integer chatStatusCode) {
        this.chatStatusCode = chatStatusCode;
    }

    public String getOpenDateTime() {
        return openDateTime;
    }

    public void setOpenDateTime(String openDateTime) {
        this.openDateTime = openDateTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getSortDateTime() {
        return sortDateTime;
    }

    public void setSortDateTime(String sortDateTime) {
        this.sortDateTime = sortDateTime;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
