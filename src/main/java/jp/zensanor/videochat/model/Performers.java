/*
 * Gson target for a performer listing, where the JSON "online" array becomes the list returned by
 * getOnline.
 */
package jp.zensanor.videochat.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Performers {
    @SerializedName("online")
    private ArrayList<Performer> online;

    public ArrayList<Performer> getOnline() {
        return online;
    }
}
