/*
 * Wraps a message string as a MessageDetail by storing it through the inherited setBody.
 */
package jp.zensanor.videochat.model;

import jp.zensanor.videochat.model.message.MessageDetail;

public class IntroFreeTrialLMessageDetail extends MessageDetail {

    public IntroFreeTrialLMessageDetail(String message) {
        setBody(message);
    }
}
