/*
 * Event describing a performer list load, either as a plain loading flag or as a load type with
 * performer lists keyed by integer. Each constructor sets only its own fields, leaving the rest at
 * false, 0 or null. Performer type and days can only be set afterwards through their setters.
 */
package jp.zensanor.videochat.model.eventBus;

import java.util.HashMap;
import java.util.List;

import jp.zensanor.videochat.model.Performer;

public class LoadData extends BaseEvent {
    private boolean mIsLoading = false;
    private HashMap<Integer, List<Performer>> mDataPerformer;
    private int mPerformerType;
    private int mDays;

    private int typeLoad;

    /**
     * Carries only the loading state, so typeLoad reads 0 and getDataPerformer returns null.
     */
    public LoadData(boolean isLoading) {
        this.mIsLoading = isLoading;
    }

    /**
     * The map is kept by reference, so later changes made by the sender show through
     * getDataPerformer.
     */
    public LoadData(int typeLoad, HashMap<Integer, List<Performer>> yourDataPerformer) {
        this.typeLoad = typeLoad;
        this.mDataPerformer = yourDataPerformer;
    }

    /**
     * Leaves the map null, so receivers must not assume performer data accompanies every load
     * type.
     */
    public LoadData(int typeLoad) {
        this.typeLoad = typeLoad;
    }

    public int getTypeLoad() {
        return typeLoad;
    }

    public boolean getIsLoading() {
        return mIsLoading;
    }

    public HashMap<Integer, List<Performer>> getDataPerformer() {
        return mDataPerformer;
    }

    public int getPerformerType() {
        return mPerformerType;
    }

    public void setPerformerType(int mPerformerType) {
        this.mPerformerType = mPerformerType;
    }

    public int getDays() {
        return mDays;
    }

    public void setDays(int days) {
        this.mDays = days;
    }
}
