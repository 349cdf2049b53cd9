/*
 * Holds one mail string that is set at construction and can be replaced through its setter.
 */
package jp.zensanor.videochat.activity.activity_profile.ProfileEvenBusPOJO;

public class MailEvent {

    private String mMail;

    public MailEvent(String mMail) {
        this.mMail = mMail;
    }

    public String getmMail() {
        return mMail;
    }

    public void setmMail(String mMail) {
        this.mMail = mMail;
    }
}
