/*
 * Declares no members of its own, so an instance carries only what ApiGeneralResponse defines.
 */
package jp.zensanor.videochat.http.response;

public class ApiUncompletedMissionResponse extends ApiGeneralResponse {
}
