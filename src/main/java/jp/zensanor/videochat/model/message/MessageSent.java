/*
 * Declares no fields or methods, so an instance carries no data.
 */
package jp.zensanor.videochat.model.message;

public class MessageSent {
}
