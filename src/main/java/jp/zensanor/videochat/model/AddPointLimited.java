/*
 * Gson fills the single success flag from the "isSuccess" key, and a missing key leaves it false.
 */
package jp.zensanor.videochat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddPointLimited {
	
	@Expose
	@SerializedName("isSuccess")
	private boolean mIsSuccess;

	public boolean isSuccess() {
		return mIsSuccess;
	}

	public void setSuccess(boolean mIsSuccess) {
		this.mIsSuccess = mIsSuccess;
	}

}
