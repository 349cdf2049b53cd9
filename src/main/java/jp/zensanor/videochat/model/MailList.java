/*
 * Declares no fields or methods, so an instance carries no data.
 */
package jp.zensanor.videochat.model;

public class MailList {
}
