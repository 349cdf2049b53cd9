package jp.zensanor.videochat.model.eventBus;

import jp.zensanor.videochat.model.Performer;

/**
 * A favorite added (action type 0) or removed (1); the performer stays null when only the type is
 * given.
 */
public class UpdateFavoritePerformerEvent extends BaseEvent {

    private Performer mPerformerfavorite;
    private int mActionType;

    public UpdateFavoritePerformerEvent(int actionType) {
        this.mActionType = actionType;
    }

    public UpdateFavoritePerformerEvent(Performer performerfavorite, int actionType) {
        this.mPerformerfavorite = performerfavorite;
        this.mActionType = actionType;
    }

    public Performer getPerformerfavorite() {
        return mPerformerfavorite;
    }

    public int getmActionType() {
        return mActionType;
    }
}
