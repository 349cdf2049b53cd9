/*
 * Stores one saved search filter, exchanged with the server as JSON through Gson and passed
 * between Android components as a Parcel. Gson reads and writes the annotated fields by their JSON
 * names. writeToParcel and the Parcel constructor copy the same fields by hand in one fixed order,
 * and the two must match exactly. Nullable Boolean filter flags use a three-value byte code so
 * that null survives the parcel round trip, while the primitive timer flag becomes a plain 0 or 1.
 */
package jp.zensanor.videochat.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchHistory implements Parcelable {

    /**
     * Nothing in this class reads these three type codes.
     */
    public static int TYPE_CUP = 0;
    public static int TYPE_GENERATION = 1;
    public static int TYPE_AREA = 2;

    /**
     * Value for a search with no server id; the default constructor does not apply it, so searchId
     * stays 0 until set.
     */
    public static int SEARCH_ID_DEFAULT = -1;

    /**
     * Primitive int, so a missing JSON key leaves it at 0 rather than null.
     */
    @SerializedName("searchId")
    @Expose
    private int searchId;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Primitive boolean, so unlike the filter flags it cannot be null; a missing JSON key leaves
     * it false.
     */
    @SerializedName("isTimerNotify")
    @Expose
    private boolean isTimerNotify;

    @SerializedName("timerNotifyPace")
    @Expose
    private int timerNotifyPace;

    @SerializedName("cupCode")
    @Expose
    private String cupCode;

    @SerializedName("areaCode")
    @Expose
    private String areaCode;

    @SerializedName("generation")
    @Expose
    private String generation;

    /**
     * This and the following flags are boxed Booleans, so a filter can be unset (null) as well as
     * true or false; Gson leaves each null when its key is absent.
     */
    @SerializedName("isBigBreasts")
    @Expose
    private Boolean isBigBreasts;

    @SerializedName("isMarriage")
    @Expose
    private Boolean isMarriage;

    @SerializedName("isTeen")
    @Expose
    private Boolean isTeen;

    @SerializedName("isAnal")
    @Expose
    private Boolean isAnal;

    @SerializedName("isSquirt")
    @Expose
    private Boolean isSquirt;

    @SerializedName("isStudent")
    @Expose
    private Boolean isStudent;

    @SerializedName("hasVibrator")
    @Expose
    private Boolean hasVibrator;

    @SerializedName("hasDildo")
    @Expose
    private Boolean hasDildo;

    @SerializedName("isSadism")
    @Expose
    private Boolean isSadism;

    @SerializedName("isMasochism")
    @Expose
    private Boolean isMasochism;

    @SerializedName("isBeautifulHip")
    @Expose
    private Boolean isBeautifulHip;

    @SerializedName("isBeautifulLegs")
    @Expose
    private Boolean isBeautifulLegs;

    @SerializedName("isNonAdult")
    @Expose
    private Boolean isNonAdult;

    /**
     * Sent under the JSON key id, not userId; with no getter, it is only carried out through Gson
     * or the parcel.
     */
    @SerializedName("id")
    @Expose
    private String userId;

    @SerializedName("pass")
    @Expose
    private String pass;

    /**
     * Leaves every object field null, the int fields at 0 and the timer flag false, so callers
     * fill only the filters they need through the setters.
     */
    public SearchHistory() {

    }

    public int getSearchId() {
        return searchId;
    }

    public String getName() {
        return name;
    }

    public boolean isTimerNotify() {
        return isTimerNotify;
    }

    public int getTimerNotifyPace() {
        return timerNotifyPace;
    }

    public String getCupCode() {
        return cupCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getGeneration() {
        return generation;
    }

    public Boolean isBigBreasts() {
        return isBigBreasts;
    }

    public Boolean isMarriage() {
        return isMarriage;
    }

    public Boolean isTeen() {
        return isTeen;
    }

    public Boolean isAnal() {
        return isAnal;
    }

    public Boolean isSquirt() {
        return isSquirt;
    }

    public Boolean isStudent() {
        return isStudent;
    }

    public Boolean isHasVibrator() {
        return hasVibrator;
    }

    public Boolean isHasDildo() {
        return hasDildo;
    }

    public Boolean isSadism() {
        return isSadism;
    }

    public Boolean isMasochism() {
        return isMasochism;
    }

    public Boolean isBeautifulHip() {
        return isBeautifulHip;
    }

    public Boolean isBeautifulLegs() {
        return isBeautifulLegs;
    }

    public Boolean isNonAdult() {
        return isNonAdult;
    }

    public void setSearchId(int searchId) {
        this.searchId = searchId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimerNotify(boolean timerNotify) {
        isTimerNotify = timerNotify;
    }

    public void setTimerNotifyPace(int timerNotifyPace) {
        this.timerNotifyPace = timerNotifyPace;
    }

    public void setCupCode(String cupCode) {
        this.cupCode = cupCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setGeneration(String generation) {
        this.generation = generation;
    }

    public void setBigBreasts(Boolean bigBreasts) {
        isBigBreasts = bigBreasts;
    }

    public void setMarriage(Boolean marriage) {
        isMarriage = marriage;
    }

    public void setTeen(Boolean teen) {
        isTeen = teen;
    }

    public void setAnal(Boolean anal) {
        isAnal = anal;
    }

    public void setSquirt(Boolean squirt) {
        isSquirt = squirt;
    }

    public void setStudent(Boolean student) {
        isStudent = student;
    }

    public void setHasVibrator(Boolean hasVibrator) {
        this.hasVibrator = hasVibrator;
    }

    public void setHasDildo(Boolean hasDildo) {
        this.hasDildo = hasDildo;
    }

    public void setSadism(Boolean sadism) {
        isSadism = sadism;
    }

    public void setMasochism(Boolean masochism) {
        isMasochism = masochism;
    }

    public void setBeautifulHip(Boolean beautifulHip) {
        isBeautifulHip = beautifulHip;
    }

    public void setBeautifulLegs(Boolean beautifulLegs) {
        isBeautifulLegs = beautifulLegs;
    }

    public void setNonAdult(Boolean nonAdult) {
        isNonAdult = nonAdult;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only would shift every later read and corrupt the object.
     */
    protected SearchHistory(Parcel in) {
        searchId = in.readInt();
        name = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel stores.
        isTimerNotify = in.readByte() != 0;
        timerNotifyPace = in.readInt();
        cupCode = in.readString();
        areaCode = in.readString();
        generation = in.readString();
        byte tmpIsBigBreasts = in.readByte();
        // Decodes 0 to null, 1 to true and anything else to false; for example, a flag set to
        // false is written as 2, and 2 == 1 is false, so it reads back as false rather than null.
        // The same decoding repeats for each flag below.
        isBigBreasts = tmpIsBigBreasts == 0 ? null : tmpIsBigBreasts == 1;
        byte tmpIsMarriage = in.readByte();
        isMarriage = tmpIsMarriage == 0 ? null : tmpIsMarriage == 1;
        byte tmpIsTeen = in.readByte();
        isTeen = tmpIsTeen == 0 ? null : tmpIsTeen == 1;
        byte tmpIsAnal = in.readByte();
        isAnal = tmpIsAnal == 0 ? null : tmpIsAnal == 1;
        byte tmpIsSquirt = in.readByte();
        isSquirt = tmpIsSquirt == 0 ? null : tmpIsSquirt == 1;
        byte tmpIsStudent = in.readByte();
        isStudent = tmpIsStudent == 0 ? null : tmpIsStudent == 1;
        byte tmpHasVibrator = in.readByte();
        hasVibrator = tmpHasVibrator == 0 ? null : tmpHasVibrator == 1;
        byte tmpHasDildo = in.readByte();
        hasDildo = tmpHasDildo == 0 ? null : tmpHasDildo == 1;
        byte tmpIsSadism = in.readByte();
        isSadism = tmpIsSadism == 0 ? null : tmpIsSadism == 1;
        byte tmpIsMasochism = in.readByte();
        isMasochism = tmpIsMasochism == 0 ? null : tmpIsMasochism == 1;
        byte tmpIsBeautifulHip = in.readByte();
        isBeautifulHip = tmpIsBeautifulHip == 0 ? null : tmpIsBeautifulHip == 1;
        byte tmpIsBeautifulLegs = in.readByte();
        isBeautifulLegs = tmpIsBeautifulLegs == 0 ? null : tmpIsBeautifulLegs == 1;
        byte tmpIsNonAdult = in.readByte();
        isNonAdult = tmpIsNonAdult == 0 ? null : tmpIsNonAdult == 1;
        // These two strings are read last because writeToParcel writes them last.
        userId = in.readString();
        pass = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(searchId);
        dest.writeString(name);
        dest.writeByte((byte) (isTimerNotify ? 1 : 0));
        dest.writeInt(timerNotifyPace);
        dest.writeString(cupCode);
        dest.writeString(areaCode);
        dest.writeString(generation);
        // Encodes null as 0, true as 1 and false as 2, so an unset filter stays distinct from an
        // explicit false after unparceling; each line below uses the same code.
        dest.writeByte((byte) (isBigBreasts == null ? 0 : isBigBreasts ? 1 : 2));
        dest.writeByte((byte) (isMarriage == null ? 0 : isMarriage ? 1 : 2));
        dest.writeByte((byte) (isTeen == null ? 0 : isTeen ? 1 : 2));
        dest.writeByte((byte) (isAnal == null ? 0 : isAnal ? 1 : 2));
        dest.writeByte((byte) (isSquirt == null ? 0 : isSquirt ? 1 : 2));
        dest.writeByte((byte) (isStudent == null ? 0 : isStudent ? 1 : 2));
        dest.writeByte((byte) (hasVibrator == null ? 0 : hasVibrator ? 1 : 2));
        dest.writeByte((byte) (hasDildo == null ? 0 : hasDildo ? 1 : 2));
        dest.writeByte((byte) (isSadism == null ? 0 : isSadism ? 1 : 2));
        dest.writeByte((byte) (isMasochism == null ? 0 : isMasochism ? 1 : 2));
        dest.writeByte((byte) (isBeautifulHip == null ? 0 : isBeautifulHip ? 1 : 2));
        dest.writeByte((byte) (isBeautifulLegs == null ? 0 : isBeautifulLegs ? 1 : 2));
        dest.writeByte((byte) (isNonAdult == null ? 0 : isNonAdult ? 1 : 2));
        // userId and pass travel in the parcel even though the class exposes no getters for them.
        dest.writeString(userId);
        dest.writeString(pass);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an array of the requested size with
     * every slot null.
     */
    public static final Creator<SearchHistory> CREATOR = new Creator<SearchHistory>() {
        @Override
        public SearchHistory createFromParcel(Parcel in) {
            return new SearchHistory(in);
        }

        @Override
        public SearchHistory[] newArray(int size) {
            return new SearchHistory[size];
        }
    };
}
