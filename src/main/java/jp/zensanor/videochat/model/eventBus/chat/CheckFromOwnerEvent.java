/*
 * Event carrying one boolean that is fixed at construction; subscribers read it through isOwner.
 */
package jp.zensanor.videochat.model.eventBus.chat;

import jp.zensanor.videochat.model.eventBus.BaseEvent;

public class CheckFromOwnerEvent extends BaseEvent {

    private boolean isOwner;

    public CheckFromOwnerEvent(boolean isOwner) {
        this.isOwner = isOwner;
    }

    public boolean isOwner() {
        return isOwner;
    }
}
