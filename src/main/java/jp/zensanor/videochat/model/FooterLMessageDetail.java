/*
 * Subclasses MessageDetail without adding fields or behavior, so it differs only by type.
 */
package jp.zensanor.videochat.model;

import jp.zensanor.videochat.model.message.MessageDetail;

public class FooterLMessageDetail extends MessageDetail{
}
