/*
 * Base for the events below, stamping each instance with a nanoTime value.
 */
package jp.zensanor.videochat.model.eventBus;

public class BaseEvent {

    public final long id;

    public BaseEvent() {
        // nanoTime only orders instances within one JVM and is not wall-clock time.
        id = System.nanoTime();
    }
}
