/*
 * Serializable Gson model of a date as three ints. A missing key leaves that part 0, so callers
 * should check for 0 before formatting.
 */
package jp.zensanor.videochat.model.livestar_newmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Birthday implements Serializable {
    @Expose
    @SerializedName("day")
    private int day;
    @Expose
    @SerializedName("month")
    private int month;
    @Expose
    @SerializedName("year")
    private int year;

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
