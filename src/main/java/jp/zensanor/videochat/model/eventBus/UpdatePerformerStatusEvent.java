package jp.zensanor.videochat.model.eventBus;

/**
 * Field-free event whose type alone signals that performer status changed.
 */
public class UpdatePerformerStatusEvent extends BaseEvent {
}
