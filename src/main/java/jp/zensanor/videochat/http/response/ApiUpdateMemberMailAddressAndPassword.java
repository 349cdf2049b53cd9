/*
 * Gson target for a combined email and password change reply. It holds one success flag plus
 * separate EmailAddressUpdate and PasswordUpdate objects, so each part's outcome can be inspected
 * on its own.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.zensanor.videochat.model.EmailAddressUpdate;
import jp.zensanor.videochat.model.PasswordUpdate;

public class ApiUpdateMemberMailAddressAndPassword {

    @SerializedName("isSuccess")
    @Expose
    private boolean mSuccess;
    @SerializedName("mailAddressUpdate")
    @Expose
    private EmailAddressUpdate mMailAddressUpdate;
    @SerializedName("passwordUpdate")
    @Expose
    private PasswordUpdate mPasswordUpdate;

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }

    public EmailAddressUpdate getMailAddressUpdate() {
        return mMailAddressUpdate;
    }

    public void setMailAddressUpdate(EmailAddressUpdate mailAddressUpdate) {
        this.mMailAddressUpdate = mailAddressUpdate;
    }

    public PasswordUpdate getPasswordUpdate() {
        return mPasswordUpdate;
    }

    public void setPasswordUpdate(PasswordUpdate passwordUpdate) {
        this.mPasswordUpdate = passwordUpdate;
    }
}
