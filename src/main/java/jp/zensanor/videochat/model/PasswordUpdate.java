/*
 * Result of a password update: Gson fills isSuccess and errorMessage, and each stays null when its
 * key is absent.
 */
package jp.zensanor.videochat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PasswordUpdate {

	@Expose
	@SerializedName("isSuccess")
	private Boolean mIsSuccess;
	
	@Expose
	@SerializedName("errorMessage")
	private List<String> errorMessages = null;

	/**
	 * Returns a Boolean that may be null, so unboxing it into a boolean then throws
	 * NullPointerException.
	 */
	public Boolean isSuccess() {
		return mIsSuccess;
	}
	
	public List<String> getErrorMessages() {
		return errorMessages;
	}
}
