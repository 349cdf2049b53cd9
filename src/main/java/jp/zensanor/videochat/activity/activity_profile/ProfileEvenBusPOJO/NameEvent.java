/*
 * Carries one name string, set only by the constructor and read through getmName.
 */
package jp.zensanor.videochat.activity.activity_profile.ProfileEvenBusPOJO;

/**
 * Holds one name string.
 */
public class NameEvent {

    private String mName;

    public NameEvent(String mName) {
        this.mName = mName;
    }

    public String getmName() {
        return mName;
    }
}
