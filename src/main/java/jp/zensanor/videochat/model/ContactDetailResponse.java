package jp.zensanor.videochat.model;

/**
 * The messages of one inquiry thread, under the same keys as ContactListResponse.
 */
public class ContactDetailResponse extends ContactListResponse {
}
