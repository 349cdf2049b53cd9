/*
 * Gson target for a send-message reply, keeping the point balance left after sending, read from
 * remainingPoint.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.SerializedName;

public class SendMessageResponse extends BaseResponse {

	@SerializedName("remainingPoint")
	private int remailPoint;

	public int getRemailPoint() {
		return remailPoint;
	}

	public void setRemailPoint(int remailPoint) {
		this.remailPoint = remailPoint;
	}

}
