/*
 * Holds a performer's profile in fields that Gson fills from JSON, that are copied from a
 * Performer, or that are rebuilt from a Parcel. Most values, numbers included, are kept as strings
 * and converted only when read. Text getters URL-decode the stored value, and some of them then
 * pass it through TextHelper.fromHtml. Numeric getters parse the stored text and return a fixed
 * fallback when parsing fails. Setters store values raw, so callers must pass the encoded form.
 * The Parcel constructor must read fields in the same order that writeToParcel writes them.
 */
package jp.zensanor.videochat.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import jp.zensanor.videochat.utils.TextHelper;

public class BasePerformer implements Parcelable {
    /**
     * Returned by getPointPerMinute and getAge when the stored text is not an integer, including
     * when it is empty or null.
     */
    public static final int NO_PUBLIC_INT = 0;
    public static final String NO_PUBLIC_STRING = "0";

    @SerializedName("moeCharacter")
    protected boolean moeCharacter = false;
    @SerializedName("entry")
    public String entry = "";
    @SerializedName("name")
    public String name = "";
    /**
     * Gson matches the JSON key exactly as annotated here, so changing the annotation changes
     * which key fills this field.
     */
    @SerializedName("orignalName")
    private String orignalName = "";
    @SerializedName("character")
    private String character = "";
    @SerializedName("image")
    protected String image = "";
    @SerializedName("profileImageUrl")
    private String profileImageUrl = "";
    /**
     * Kept as text like age, pos and smartPhone, so a non-numeric JSON value can be held here and
     * only fails when its getter parses it.
     */
    @SerializedName("pointPerMinute")
    private String pointPerMinute = "";
    @SerializedName("age")
    protected String age = "";
    @SerializedName("pos")
    private String pos = "";
    @SerializedName("area")
    protected String area = "";
    @SerializedName("smartPhone")
    private String smartPhone = "";
    /**
     * Separate from the smartPhone string; only Gson, setSmartPhone and the Parcel set it.
     */
    @SerializedName("isSmartPhone")
    private boolean isSmartPhone;
    @SerializedName("profileImage")
    private String profileImage = "";
    @SerializedName("chatStatusCode")
    private int chatStatusCode;
    @SerializedName("chatStatusString")
    private String chatStatusString = "";
    @SerializedName("code")
    private int code = 0;
    @SerializedName("cup")
    private String cup = "";

    /**
     * Every string field starts as "" and every numeric field starts at 0 until Gson or a setter
     * changes it.
     */
    public BasePerformer() {

    }

    /**
     * Copies each field from a Performer, turning numbers into text with String.valueOf; an age of
     * 25 is stored as "25" and getAge reads it back as 25. The name is taken through
     * getPrimaryName. isSmartPhone is not copied and stays false.
     */
    public BasePerformer(Performer performer) {
        this.entry = performer.getEntry();
        this.name = performer.getPrimaryName();
        this.moeCharacter = performer.isMoeCharacter();
        this.orignalName = performer.getOrignalName();
        this.character = performer.getCharacter();
        this.image = performer.getImage();
        this.profileImageUrl = performer.getProfileImageUrl();
        this.pointPerMinute = String.valueOf(performer.getPointPerMinute());
        this.age = String.valueOf(performer.getAge());
        this.pos = String.valueOf(performer.getPos());
        this.area = performer.getArea();
        this.smartPhone = String.valueOf(performer.getSmartPhone());
        this.profileImage = performer.getProfileImage();
        this.chatStatusCode = performer.getChatStatusCode();
        this.chatStatusString = performer.getChatStatusString();
        this.code = performer.getCode();
        this.cup = performer.getCup();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one place without the other shifts every later read. Booleans travel as one byte,
     * and any nonzero byte means true.
     */
    protected BasePerformer(Parcel in) {
        entry = in.readString();
        name = in.readString();
        moeCharacter = in.readByte() != 0;
        orignalName = in.readString();
        character = in.readString();
        image = in.readString();
        profileImageUrl = in.readString();
        pointPerMinute = in.readString();
        age = in.readString();
        pos = in.readString();
        area = in.readString();
        smartPhone = in.readString();
        isSmartPhone = in.readByte() != 0;
        profileImage = in.readString();
        chatStatusCode = in.readInt();
        chatStatusString = in.readString();
        code = in.readInt();
        cup = in.readString();
    }

    /**
     * Parcelable requires this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<BasePerformer> CREATOR = new Creator<BasePerformer>() {
        @Override
        public BasePerformer createFromParcel(Parcel in) {
            return new BasePerformer(in);
        }

        @Override
        public BasePerformer[] newArray(int size) {
            return new BasePerformer[size];
        }
    };

    public boolean isMoeCharacter() {
        return moeCharacter;
    }

    public void setMoeCharacter(boolean moeCharacter) {
        this.moeCharacter = moeCharacter;
    }

    /**
     * The name is URL-decoded and then stripped of HTML. For example, "a%26amp%3Bb" decodes to
     * "a&amp;b" and is shown as "a&b". URLDecoder also turns '+' into a space. Any exception
     * returns the stored name unchanged, including a malformed % escape or a null name.
     */
    public String getName() {
        try {
            String name = URLDecoder.decode(this.name, "UTF-8");
            if (name != null) {
                return TextHelper.fromHtml(name).toString();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error-name", String.valueOf(this.name));
            return this.name;
        }
    }

    /**
     * Returns the stored name without the decoding and HTML step of getName, so the text keeps its
     * encoded form.
     */
    public String getPrimaryName() {
        return this.name;
    }

    /**
     * Unlike getName, this catches only UnsupportedEncodingException, which "UTF-8" does not
     * raise, so a malformed % escape reaches the caller as IllegalArgumentException. getEntry,
     * getCharacter and getCup behave the same way.
     */
    public String getOrignalName() {
        try {
            return URLDecoder.decode(this.orignalName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return this.orignalName;
        }
    }

    /**
     * The value is decoded on read, so a stored "a%20b" comes back as "a b", while setEntry stores
     * text unchanged.
     */
    public String getEntry() {
        try {
            return URLDecoder.decode(this.entry, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return this.entry;
        }
    }

    public String getCharacter() {
        try {
            return URLDecoder.decode(this.character, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return this.character;
        }
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    /**
     * Parses the stored text: "30" gives 30, while "", null or "abc" gives NO_PUBLIC_INT.
     */
    public int getPointPerMinute() {
        try {
            return Integer.valueOf(this.pointPerMinute);
        } catch (NumberFormatException ex) {
            return NO_PUBLIC_INT;
        }
    }

    public int getAge() {
        try {
            return Integer.valueOf(this.age);
        } catch (NumberFormatException ex) {
            return NO_PUBLIC_INT;
        }
    }

    /**
     * Falls back to -1 rather than NO_PUBLIC_INT, so text that is not a number reads differently
     * from a real position of 0.
     */
    public int getPos() {
        try {
            return Integer.valueOf(this.pos);
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    public String getArea() {
        return area;
    }

    /**
     * Parses the smartPhone text and returns -1 when it is not an integer; this value is separate
     * from isSmartPhone.
     */
    public int getSmartPhone() {
        try {
            return Integer.valueOf(this.smartPhone);
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    public boolean isSmartPhone() {
        return isSmartPhone;
    }

    public void setSmartPhone(boolean smartPhone) {
        isSmartPhone = smartPhone;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public int getChatStatusCode() {
        return chatStatusCode;
    }

    public void setChatStatusCode(int chatStatusCode) {
        this.chatStatusCode = chatStatusCode;
    }

    public int getCode() {
        return code;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Empty or null text returns "" before any decoding. Other text is URL-decoded and then passed
     * through TextHelper.fromHtml, so "a%20b" gives "a b".
     */
    public String getChatStatusString() {
        if (!TextUtils.isEmpty(chatStatusString)) {
            try {
                return TextHelper.fromHtml(URLDecoder.decode(chatStatusString, "UTF-8")).toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

    public void setChatStatusString(String chatStatusString) {
        this.chatStatusString = chatStatusString;
    }

    public String getCup() {
        try {
            return URLDecoder.decode(this.cup, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return this.cup;
        }
    }

    public void setCup(String cup) {
        this.cup = cup;
    }

    /**
     * Stores the value raw, so it must be in the encoded form that getName expects: setName("a+b")
     * makes getName return "a b". setPrimaryName writes the same field.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setPrimaryName(String name) {
        this.name = name;
    }

    /**
     * Takes text that getAge later parses, so setAge("abc") makes getAge return NO_PUBLIC_INT.
     */
    public void setAge(String age) {
        this.age = age;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(entry);
        dest.writeString(name);
        dest.writeByte((byte) (moeCharacter ? 1 : 0));
        dest.writeString(orignalName);
        dest.writeString(character);
        dest.writeString(image);
        dest.writeString(profileImageUrl);
        dest.writeString(pointPerMinute);
        dest.writeString(age);
        dest.writeString(pos);
        dest.writeString(area);
        dest.writeString(smartPhone);
        dest.writeByte((byte) (isSmartPhone ? 1 : 0));
        dest.writeString(profileImage);
        dest.writeInt(chatStatusCode);
        dest.writeString(chatStatusString);
        dest.writeInt(code);
        dest.writeString(cup);
    }
}
