/*
 * Holds one member's account and profile data. Gson fills it from server JSON, matching each field
 * to the key in its @SerializedName, and it is Serializable, so the whole object can be stored or
 * passed between components. Most members are plain accessors. getName, getBloodString and
 * getComment URL-decode the stored text as UTF-8 on every read and fall back to an empty string.
 * generateNewMemberInfo builds a member locally from random credentials and fixed option values,
 * without any server data.
 */
package jp.zensanor.videochat.http.input;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import jp.zensanor.videochat.model.MemberNoticeSetting;
import jp.zensanor.videochat.model.livestar_newmodel.Birthday;
import jp.zensanor.videochat.utils.RandomStringUtils;
import jp.zensanor.videochat.utils.RkLogger;

/**
 * Member information response from the server
 */
public class MemberInformation implements Serializable {

    /**
     * Credentials read from the "id", "pass" and "mail" keys. They are also the only fields the
     * four-argument constructor sets.
     */
    @SerializedName("id")
    private String mId;
    @SerializedName("pass")
    private String mPass;
    @SerializedName("mail")
    private String mEmail;
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("loginStatus")
    private int loginStatus;
    @Expose
    @SerializedName("loginStatusString")
    private String loginStatusString;
    @Expose
    @SerializedName("point")
    private int point;
    @Expose
    @SerializedName("isDuplicateUsers")
    private boolean isDuplicateUsers;
    public boolean isDuplicateUsers() {
        return isDuplicateUsers;
    }

    public void setDuplicateUsers(boolean duplicateUsers) {
        isDuplicateUsers = duplicateUsers;
    }

    @Expose
    @SerializedName("isMailAddress")
    private boolean isMailAddress;
    /**
     * The JSON key "email" lands here, separate from the "mail" key stored in mEmail, so the two
     * addresses can differ.
     */
    @Expose
    @SerializedName("email")
    private String mailAddress;
    @Expose
    @SerializedName("unreadMessageCount")
    private int messageUnreadCount;
    /**
     * Day, month and year arrive as separate integers. They are never synchronised with the
     * Birthday object in the birthday field, so a caller must pick one source.
     */
    @Expose
    @SerializedName("birthDay")
    private int birthDay;
    @Expose
    @SerializedName("birthMonth")
    private int birthMonth;
    @Expose
    @SerializedName("birthYear")
    private int birthYear;

    @Expose
    @SerializedName("age")
    private int age;

    @Expose
    @SerializedName("bannerCode")
    private String bannerCode;

    @Expose
    @SerializedName("registrationDate")
    private String registrationDate;

    @Expose
    @SerializedName("buyTimes")
    private int buyTimes;

    @Expose
    @SerializedName("bloodCode")
    private String bloodCode;

    @Expose
    @SerializedName("bloodString")
    private String bloodString;

    @Expose
    @SerializedName("areaCode")
    private String areaCode;

    @Expose
    @SerializedName("areaString")
    private String areaString;

    @Expose
    @SerializedName("comment")
    private String comment;

    /**
     * The JSON key is "profileImageUrl", but the getter and setter are named after profileImage.
     */
    @Expose
    @SerializedName("profileImageUrl")
    private String profileImage;

    public String getShortMessage() {
        return shortMessage;
    }

    public void setShortMessage(String shortMessage) {
        this.shortMessage = shortMessage;
    }

    @Expose
    @SerializedName("shortMessage")
    private String shortMessage;

    public String getRegistrationDateTime() {
        return registrationDateTime;
    }

    public void setRegistrationDateTime(String registrationDateTime) {
        this.registrationDateTime = registrationDateTime;
    }

    @Expose
    @SerializedName("registrationDateTime")
    private String registrationDateTime;

    /**
     * Has a getter but no setter, so only deserialization fills it. It stays null when the
     * response has no "notice" key.
     */
    @SerializedName("notice")
    private MemberNoticeSetting mMemberNoticeSetting;

    @Expose
    @SerializedName("supportMailUnreadCount")
    private int supportMailUnreadCount;

    /**
     * Filled from the "isOneClickPayment" key.
     */
    @Expose
    @SerializedName("isOneClickPayment")
    private boolean isOneClickPaymentEnabled;

    @SerializedName("totalPrice")
    private int totalPrice;

    @SerializedName("token")
    private String mToken;

    @SerializedName("secret")
    private String mSecretKey;

    @Expose
    @SerializedName("birthday")
    private Birthday birthday;

    @SerializedName("option15")
    private String mOption15;
    @SerializedName("option28")
    private String mOption28;
    @SerializedName("option11")
    private String mOption11;
    /**
     * Unlike the other option fields, this one is an int, so a missing key leaves it at 0 rather
     * than null.
     */
    @SerializedName("option4")
    private int mOption4;

    public boolean getIsMemberContentsFullMode() {
        return true;
    }

    public void setIsMemberContentsFullMode(boolean isMemberContentsFullMode) {
        this.isMemberContentsFullMode = isMemberContentsFullMode;
    }

    @Expose
    @SerializedName("isMemberContentsFullMode")
    private boolean isMemberContentsFullMode;

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public boolean isOneClickPaymentEnabled() {
        return isOneClickPaymentEnabled;
    }

    public void setOneClickPaymentEnabled(boolean oneClickPaymentEnabled) {
        isOneClickPaymentEnabled = oneClickPaymentEnabled;
    }

    @Expose
    @SerializedName("telAuth")
    private boolean authTel;

    public boolean getAuthTel() {
        return authTel;
    }

    public void setAuthTel(boolean authTel) {
        this.authTel = authTel;
    }

    public String getOption15() {
        return mOption15;
    }

    public void setmOption15(String option15) {
        this.mOption15 = option15;
    }

    public String getOption28() {
        return mOption28;
    }

    public void setmOption28(String option28) {
        this.mOption28 = option28;
    }

    public String getOption11() {
        return mOption11;
    }

    public void setmOption11(String option11) {
        this.mOption11 = option11;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getPass() {
        return mPass;
    }

    public void setPass(String pass) {
        this.mPass = pass;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    /**
     * A no-argument constructor lets Gson create instances by reflection before it sets the
     * fields.
     */
    public MemberInformation() {
    }

    /**
     * Only the four credential and name fields are set. Every other field keeps its Java default
     * of 0, false or null until it is assigned.
     */
    public MemberInformation(String id, String pass, String email, String name) {
        this.mId = id;
        this.mEmail = email;
        this.name = name;
        this.mPass = pass;
    }

    /**
     * Decodes the stored name on every call, so the raw field may stay percent-encoded. For
     * example, "a+b%20c" decodes to "a b c". A null name or a malformed escape throws inside
     * decode, lands in the broad catch, and yields an empty string.
     */
    public String getName() {
        try {
            return URLDecoder.decode(name, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers never receive null from this getter.
        return "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getLoginStatusString() {
        return loginStatusString;
    }

    public void setLoginStatusString(String loginStatusString) {
        this.loginStatusString = loginStatusString;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean getIsMailAddress() {
        return isMailAddress;
    }

    public void setIsMailAddress(boolean isMailAddress) {
        this.isMailAddress = isMailAddress;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    public int getMessageUnreadCount() {
        return messageUnreadCount;
    }

    public void setMessageUnreadCount(int messageUnreadCount) {
        this.messageUnreadCount = messageUnreadCount;
    }

    public int getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(int birthDay) {
        this.birthDay = birthDay;
    }

    public int getBirthMonth() {
        return birthMonth;
    }

    public void setBirthMonth(int birthMonth) {
        this.birthMonth = birthMonth;
    }

    public int getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public int getSupportMailUnreadCount() {
        return supportMailUnreadCount;
    }

    public void setSupportMailUnreadCount(int supportMailUnreadCount) {
        this.supportMailUnreadCount = supportMailUnreadCount;
    }

    public Birthday getBirthday() {
        return birthday;
    }

    public void setBirthday(Birthday birthday) {
        this.birthday = birthday;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBannerCode() {
        return bannerCode;
    }

    public void setBannerCode(String bannerCode) {
        this.bannerCode = bannerCode;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public int getBuyTimes() {
        return buyTimes;
    }

    public void setBuyTimes(int buyTimes) {
        this.buyTimes = buyTimes;
    }

    public String getBloodCode() {
        return bloodCode;
    }

    public void setBloodCode(String bloodCode) {
        this.bloodCode = bloodCode;
    }

    public String getBloodString() {
        // An empty or null value short-circuits to an empty string before decode is called.
        if (TextUtils.isEmpty(bloodString)) {
            return "";
        }
        try {
            return URLDecoder.decode(bloodString, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public int getOption4() {
        return mOption4;
    }

    public void setOption4(int mOption4) {
        this.mOption4 = mOption4;
    }

    public void setBloodString(String bloodString) {
        this.bloodString = bloodString;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Returned exactly as stored, with no URL decoding, unlike the blood and comment strings.
     */
    public String getAreaString() {
        return areaString;
    }

    public void setAreaString(String areaString) {
        this.areaString = areaString;
    }

    /**
     * Like getBloodString, it returns "" for a null or empty comment and otherwise decodes as
     * UTF-8. Malformed escapes likewise escape the catch and propagate.
     */
    public String getComment() {
        String decodedString = "";
        try {
            return !TextUtils.isEmpty(comment) ? URLDecoder.decode(comment, "utf-8") : decodedString;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return decodedString;
        }
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public String getSecretKey() {
        return mSecretKey;
    }

    public void setSecretKey(String secret) {
        this.mSecretKey = secret;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    /**
     * May return null, because no setter or constructor assigns this field.
     */
    public MemberNoticeSetting getMemberNoticeSetting() {
        return mMemberNoticeSetting;
    }

    /**
     * Builds an unsaved member with random credentials. The id has 16 characters, and the password
     * and the email's local part have 8 each, all from RandomStringUtils.
     */
    public static MemberInformation generateNewMemberInfo() {
        // The id is lowercased, so its letters are only lowercase. The password keeps mixed case.
        String id = RandomStringUtils.randomAlphanumeric(16).toLowerCase();
        String pass = RandomStringUtils.randomAlphanumeric(8);
        String email = RandomStringUtils.randomAlphanumeric(8) + "@mail.example";
        // The name is a fixed prefix plus 5 random alphanumerics, so every generated name is the
        // prefix followed by exactly five characters.
        String name = "\u672a\u8a2d\u5b9a" + RandomStringUtils.randomAlphanumeric(5);
        MemberInformation memberInformation = new MemberInformation(id, pass, email, name);
        // The option and banner fields are written directly, not through their setters. This gives
        // every generated member the same values: an empty banner code and option15, "SP" for
        // option11, 999 for option4 and the fixed client string for option28.
        memberInformation.bannerCode = "";
        memberInformation.mOption11 = "SP";
        memberInformation.mOption15 = "";
        memberInformation.mOption4 = 999;
        memberInformation.mOption28 = "ZensaNorAndroid";
        // The class does not override toString, so the concatenation logs the default
        // class-name-and-hash form, not the field values.
        RkLogger.d("GifHeaderParser", "generate MemberInfoConfirm: " + memberInformation);
        return memberInformation;
    }
}
