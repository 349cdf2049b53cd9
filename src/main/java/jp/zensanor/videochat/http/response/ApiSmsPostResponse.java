/*
 * Adds nothing to ApiGeneralResponse, so it parses as that general reply.
 */
package jp.zensanor.videochat.http.response;

public class ApiSmsPostResponse extends ApiGeneralResponse {
}
