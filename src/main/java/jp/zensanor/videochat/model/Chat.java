/*
 * Holds a list of status strings that Gson reads from the "statuses" key and that moves between
 * components as a Parcelable.
 */
package jp.zensanor.videochat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Chat implements Parcelable {

    /**
     * Stays null when the JSON has no "statuses" key.
     */
    @SerializedName("statuses")
    private ArrayList<String> statuses = null;

    /**
     * Reads back the list that writeToParcel wrote, and a list written as null is read back as
     * null.
     */
    protected Chat(Parcel in) {
        statuses = in.createStringArrayList();
    }

    public static final Creator<Chat> CREATOR = new Creator<Chat>() {
        @Override
        public Chat createFromParcel(Parcel in) {
            return new Chat(in);
        }

        @Override
        public Chat[] newArray(int size) {
            return new Chat[size];
        }
    };

    public ArrayList<String> getStatuses() {
        return statuses;
    }

    public void setStatuses(ArrayList<String> statuses) {
        this.statuses = statuses;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(statuses);
    }
}
