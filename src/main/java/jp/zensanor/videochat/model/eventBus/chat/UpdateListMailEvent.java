package jp.zensanor.videochat.model.eventBus.chat;

import jp.zensanor.videochat.model.eventBus.BaseEvent;

/**
 * Marker event asking the mail list to refresh.
 */
public class UpdateListMailEvent extends BaseEvent {
}
