package jp.zensanor.videochat.model.eventBus.chat;

import jp.zensanor.videochat.model.eventBus.BaseEvent;

/**
 * A message notice from the chat web socket: its sender's code (-1 for none) and the member's
 * unread count.
 */
public class WsSendEvent extends BaseEvent {

    private int senderCode;
    private int unreadCount;

    public WsSendEvent(int senderCode, int unreadCount) {
        this.senderCode = senderCode;
        this.unreadCount = unreadCount;
    }

    public int getSenderCode() {
        return senderCode;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
