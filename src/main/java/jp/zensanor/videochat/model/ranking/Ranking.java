/*
 * Carries a ranking response deserialized by Gson: a success flag and three lists for the previous
 * day, weeks and monthly rankings. The lists are declared with the BaseRankTime element type, so
 * Gson builds BaseRankTime objects for them rather than the PreviousDay, Week or Monthly
 * subclasses. The setters let code build or replace a response without JSON.
 */
package jp.zensanor.videochat.model.ranking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Ranking {

    @SerializedName("isStatusSuccess")
    @Expose
    private Boolean isSuccess;

    /**
     * Stays null when the JSON lacks this key; the explicit null initializer is the same as the
     * default, so callers must check for null before iterating.
     */
    @SerializedName("previousDay")
    @Expose
    private List<BaseRankTime> previousDay = null;

    @SerializedName("weeks")
    @Expose
    private List<BaseRankTime> weeks = null;

    @SerializedName("monthly")
    @Expose
    private List<BaseRankTime> monthly = null;

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public List<BaseRankTime> getPreviousDay() {
        return previousDay;
    }

    public void setPreviousDay(List<BaseRankTime> previousDay) {
        this.previousDay = previousDay;
    }

    public List<BaseRankTime> getWeeks() {
        return weeks;
    }

    public void setWeeks(List<BaseRankTime> weeks) {
        this.weeks = weeks;
    }

    public List<BaseRankTime> getMonthly() {
        return monthly;
    }

    public void setMonthly(List<BaseRankTime> monthly) {
        this.monthly = monthly;
    }

}
