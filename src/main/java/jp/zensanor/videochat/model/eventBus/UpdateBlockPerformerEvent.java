/*
 * Event for adding or removing a block on a performer, with the action given as TYPE_ADD_BLOCK (0)
 * or TYPE_DEL_BLOCK (1). One constructor carries the performer along with a tab type and list
 * position, and another carries a MessageDetail instead. Any field the chosen constructor does not
 * set stays null or 0. Action type and performer can be changed later through setters.
 */
package jp.zensanor.videochat.model.eventBus;

import jp.zensanor.videochat.model.BasePerformer;
import jp.zensanor.videochat.model.message.MessageDetail;

public class UpdateBlockPerformerEvent extends BaseEvent {

    /**
     * Because an int field defaults to 0, an event built with the no-argument constructor reads as
     * TYPE_ADD_BLOCK until setActionType is called.
     */
    public static final int TYPE_ADD_BLOCK = 0;
    public static final int TYPE_DEL_BLOCK = 1;

    private BasePerformer mPerformerBlocked;
    private int mActionType;
    private MessageDetail mMessageDetail;
    private int mTypeTab;
    private int mCurrentPosition;

    /**
     * Used when the block comes from a list, so the receiver gets the tab and the position of the
     * affected item.
     */
    public UpdateBlockPerformerEvent(BasePerformer yourPerformerBlocked,
                                     int yourActionType,
                                     int yourTypeTab,
                                     int yourCurrentPosition) {
        this.mPerformerBlocked = yourPerformerBlocked;
        this.mActionType = yourActionType;
        mTypeTab = yourTypeTab;
        mCurrentPosition = yourCurrentPosition;
    }

    public int getTypeTab() {
        return mTypeTab;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Leaves the performer null and the tab type and position at 0, so getPerformerBlocked returns
     * null for events built this way.
     */
    public UpdateBlockPerformerEvent(MessageDetail yourMessageDetail, int yourActionType) {
        this.mMessageDetail = yourMessageDetail;
        this.mActionType = yourActionType;
    }

    /**
     * Leaves every field at its default, so performer and action must be filled through the
     * setters.
     */
    public UpdateBlockPerformerEvent() {

    }

    public BasePerformer getPerformerBlocked() {
        return mPerformerBlocked;
    }

    public void setPerformerBlocked(BasePerformer yourPerformerBlocked) {
        this.mPerformerBlocked = yourPerformerBlocked;
    }

    public int getActionType() {
        return mActionType;
    }

    public void setActionType(int actionType) {
        this.mActionType = actionType;
    }
}
