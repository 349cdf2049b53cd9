/*
 * Reuses ApiGeneralResponse parsing unchanged and adds no fields of its own.
 */
package jp.zensanor.videochat.http.response;

public class ApiFavoriteResponse extends ApiGeneralResponse {
}
