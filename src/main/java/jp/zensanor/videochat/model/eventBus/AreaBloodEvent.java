/*
 * Event carrying two string arrays, area data and blood data, held by reference exactly as passed.
 * The no-argument constructor leaves both null until the setters fill them. Unlike the other
 * events here, it does not extend BaseEvent, so it has no id.
 */
package jp.zensanor.videochat.model.eventBus;

public class AreaBloodEvent {
    private String[] areaData;
    private String[] bloodData;

    public AreaBloodEvent(String[] areaData, String[] bloodData) {
        this.areaData = areaData;
        this.bloodData = bloodData;
    }

    public AreaBloodEvent() {
    }

    public String[] getAreaData() {
        return areaData;
    }

    public void setAreaData(String[] areaData) {
        this.areaData = areaData;
    }

    public String[] getBloodData() {
        return bloodData;
    }

    public void setBloodData(String[] bloodData) {
        this.bloodData = bloodData;
    }
}
