package jp.zensanor.videochat.model.eventBus;

/**
 * A changed property, told apart by type (1 badge number, 2 new chat message, 3 badge cleared,
 * 5 points, 6 favourite), with its new value.
 */
public class PropertyChangedEvent {
    private final int type;
    private final int value;

    public PropertyChangedEvent(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
