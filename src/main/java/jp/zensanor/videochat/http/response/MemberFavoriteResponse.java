/*
 * Gson target for an API reply whose body carries one member object under the JSON key member.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.SerializedName;

import jp.zensanor.videochat.model.BaseMember;

public class MemberFavoriteResponse extends BaseApiResponse {
	@SerializedName("member")
	private BaseMember member;
}
