/*
 * Gson target for a member profile reply that keeps the "profile" object and the "areas" and
 * "bloods" arrays as untyped Gson JsonObject and JsonArray trees instead of model classes. Callers
 * must therefore pick values out by key or index themselves. The success flag is primitive and
 * reads false when its key is missing.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiGetMemberProfileParameter {
    /**
     * Any object shape is accepted here, so checks for keys and their types happen where the
     * values are read.
     */
    @SerializedName("profile")
    @Expose
    private JsonObject mProfile;
    @SerializedName("isSuccess")
    @Expose
    private boolean mSuccess;
    @SerializedName("areas")
    @Expose
    private JsonArray mArea;
    @SerializedName("bloods")
    @Expose
    private JsonArray mBlood;

    public JsonObject getmProfile() {
        return mProfile;
    }

    public void setmProfile(JsonObject mProfile) {
        this.mProfile = mProfile;
    }

    public boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean mSuccess) {
        this.mSuccess = mSuccess;
    }

    public JsonArray getArea() {
        return mArea;
    }

    public void setArea(JsonArray mArea) {
        this.mArea = mArea;
    }

    public JsonArray getBlood() {
        return mBlood;
    }

    public void setBlood(JsonArray mBlood) {
        this.mBlood = mBlood;
    }
}
