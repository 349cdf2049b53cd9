package jp.zensanor.videochat.model.eventBus;

/**
 * A property's new value, told apart by type (0 and 5 points, 1 badge number, 2 new chat message,
 * 3 badge cleared, 6 favourite).
 */
public class PropertyChangedEvent {
    private final int type;
    private final int value;

    public PropertyChangedEvent(int value, int type) {
        this.value = value;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
