/*
 * An event that carries one int result, fixed when the event is built and read through getResult.
 */
package jp.zensanor.videochat.model;

import jp.zensanor.videochat.model.eventBus.BaseEvent;

public class LimitedSalePointAdditionEvent extends BaseEvent {

    private int result;

    public LimitedSalePointAdditionEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
