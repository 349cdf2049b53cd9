/*
 * Carries one message string, set only by the constructor and read through getmMessage.
 */
package jp.zensanor.videochat.activity.activity_profile.ProfileEvenBusPOJO;

/**
 * Holds one message string.
 */
public class MessageEvent {

    private String mMessage;

    public MessageEvent(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getmMessage() {
        return mMessage;
    }
}
