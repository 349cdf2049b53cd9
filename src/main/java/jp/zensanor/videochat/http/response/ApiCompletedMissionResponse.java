/*
 * Declares no fields of its own beyond those of ApiGeneralResponse.
 */
package jp.zensanor.videochat.http.response;

public class ApiCompletedMissionResponse extends ApiGeneralResponse {
}
