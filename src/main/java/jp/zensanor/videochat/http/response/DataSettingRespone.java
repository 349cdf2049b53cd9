/*
 * Gson target for a chat settings reply that can also travel through an Android Parcel.
 * writeToParcel packs the three-state success flag into one byte and then writes the Chat. The
 * Parcel constructor, reached through CREATOR, reads both back in that same order.
 */
package jp.zensanor.videochat.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.zensanor.videochat.model.Chat;

public class DataSettingRespone implements Parcelable {

    @SerializedName("isSuccess")
    private Boolean isSuccess;

    @SerializedName("chat")
    private Chat chat;

    public Boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(Boolean success) {
        isSuccess = success;
    }

    public Chat getChat() {
        return chat;
    }

    public void setChat(Chat chat) {
        this.chat = chat;
    }

    protected DataSettingRespone(Parcel in) {
        // 0 = null, 1 = true, 2 = false
        byte tmpIsSuccess = in.readByte();
        // Any byte other than 0 or 1, including the 2 written for false, yields false.
        isSuccess = tmpIsSuccess == 0 ? null : tmpIsSuccess == 1;
        // Chat's class loader lets the Parcel resolve the Chat type, and a null written by
        // writeParcelable reads back as null.
        chat = (Chat) in.readParcelable(Chat.class.getClassLoader());
    }

    public static final Creator<DataSettingRespone> CREATOR = new Creator<DataSettingRespone>() {
        @Override
        public DataSettingRespone createFromParcel(Parcel in) {
            return new DataSettingRespone(in);
        }

        @Override
        public DataSettingRespone[] newArray(int size) {
            return new DataSettingRespone[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (isSuccess == null ? 0 : isSuccess ? 1 : 2));
        // Writing the flag before the chat must stay in step with the reads in the Parcel
        // constructor, or the fields would be misread.
        parcel.writeParcelable(chat, i);
    }
}
