/*
 * Declares nothing of its own, so it parses exactly as ApiMessageListResponse.
 */
package jp.zensanor.videochat.http.response;

public class ApiMailDetailResponse extends ApiMessageListResponse {
}
