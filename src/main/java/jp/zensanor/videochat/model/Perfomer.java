/*
 * Data holder that Gson fills from a performer JSON object, with one field per key and a getter
 * and setter for each. Every field carries @Expose, so Gson still reads and writes all of them
 * when it is set to skip fields that lack that annotation. Unlike BasePerformer, text is returned
 * exactly as received, with no URL decoding or HTML handling, and the numbers are real ints rather
 * than strings.
 */
package jp.zensanor.videochat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Perfomer {
	
	/**
	 * Primitive ints such as code, chatStatusCode, age and watchingCount read as 0 when their key
	 * is absent.
	 */
	@Expose
	@SerializedName("code")
	private int code;
	
	@Expose
	@SerializedName("name")
	private String name;
	
	@Expose
	@SerializedName("profileImage")
	private String profileImage;
	
	@Expose
	@SerializedName("chatStatusCode")
	private int chatStatusCode;
	
	@Expose
	@SerializedName("chatStatusString")
	private String chatStatusString;
	
	@Expose
	@SerializedName("shortComment")
	private String shortComment;
	
	@Expose
	@SerializedName("age")
	private int age;
	
	@Expose
	@SerializedName("mic")
	private String mic;
	
	@Expose
	@SerializedName("faceOut")
	private String faceOut;
	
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
	
	@Expose
	@SerializedName("lifeStyle")
	private String lifeStyle;
	
	/**
	 * Returned as received, so any percent escapes in the JSON text remain in the result.
	 */
	@Expose
	@SerializedName("cup")
	private String cup;
	
	@Expose
	@SerializedName("topRanking")
	private String topRanking;
	
	@Expose
	@SerializedName("watchingCount")
	private int watchingCount;
	
	@Expose
	@SerializedName("slideImageUrl")
	private String slideImageUrl;
	
	@Expose
	@SerializedName("entry")
	private String entry;
	
	/**
	 * A Boolean, so it stays null when the key is absent, and unboxing the result of getIsFavorite
	 * or getFavorite then throws NullPointerException.
	 */
	@Expose
	@SerializedName("isFavorite")
	private Boolean isFavorite;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProfileImage() {
		return profileImage;
	}

	public void setProfileImage(String profileImage) {
		this.profileImage = profileImage;
	}

	/**
	 * Returns Integer by autoboxing the int field, so the result is never null, and an absent key
	 * reads as 0.
	 */
	public Integer getChatStatusCode() {
		return chatStatusCode;
	}

	public void setChatStatusCode(int chatStatusCode) {
		this.chatStatusCode = chatStatusCode;
	}

	public String getChatStatusString() {
		return chatStatusString;
	}

	public void setChatStatusString(String chatStatusString) {
		this.chatStatusString = chatStatusString;
	}

	public String getShortComment() {
		return shortComment;
	}

	public void setShortComment(String shortComment) {
		this.shortComment = shortComment;
	}

	/**
	 * Boxed from an int field like getChatStatusCode, so the result is never null.
	 */
	public Integer getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getMic() {
		return mic;
	}

	public void setMic(String mic) {
		this.mic = mic;
	}

	public String getFaceOut() {
		return faceOut;
	}

	public void setFaceOut(String faceOut) {
		this.faceOut = faceOut;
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

	public String getLifeStyle() {
		return lifeStyle;
	}

	public void setLifeStyle(String lifeStyle) {
		this.lifeStyle = lifeStyle;
	}

	public String getCup() {
		return cup;
	}

	public void setCup(String cup) {
		this.cup = cup;
	}

	public String getTopRanking() {
		return topRanking;
	}

	public void setTopRanking(String topRanking) {
		this.topRanking = topRanking;
	}

	/**
	 * Boxed from an int field, so the result is never null, and an absent key reads as 0.
	 */
	public Integer getWatchingCount() {
		return watchingCount;
	}

	public void setWatchingCount(int watchingCount) {
		this.watchingCount = watchingCount;
	}

	public String getSlideImageUrl() {
		return slideImageUrl;
	}

	public void setSlideImageUrl(String slideImageUrl) {
		this.slideImageUrl = slideImageUrl;
	}

	public String getEntry() {
		return entry;
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}

	/**
	 * Reads the same field as getFavorite, so the two can be used interchangeably.
	 */
	public Boolean getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(Boolean isFavorite) {
		this.isFavorite = isFavorite;
	}
	
	/**
	 * Mirrors getIsFavorite, and setFavorite writes the same field as setIsFavorite, so either
	 * pair of methods sees the other's changes.
	 */
	public Boolean getFavorite() {
		return isFavorite;
	}

	public void setFavorite(Boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	
}
