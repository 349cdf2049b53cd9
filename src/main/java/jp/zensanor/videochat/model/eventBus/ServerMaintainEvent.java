/*
 * Event reporting whether the server is in maintenance, together with an error message. Both
 * values are fixed by the only constructor and have no setters.
 */
package jp.zensanor.videochat.model.eventBus;

public class ServerMaintainEvent extends BaseEvent {
    private boolean isMaintain;
    private String messageError;

    public ServerMaintainEvent(boolean isMaintain, String messageError) {
        this.isMaintain = isMaintain;
        this.messageError = messageError;
    }

    public String getMessageError() {
        return messageError;
    }

    public boolean isMaintain() {
        return isMaintain;
    }
}
