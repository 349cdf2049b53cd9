/*
 * Gson target for the app configuration reply. It groups two web-socket settings under "al" and
 * "cp", version data, an update URL, profile, report and support settings, and chat status under
 * the "chat" key. It also holds a maintenance flag whose JSON key comes from the
 * Define.Fields.FIELD_IS_MAINTENANCE constant. Each nested value is its own Gson-mapped class, and
 * each getter returns the parsed reference unchanged.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.zensanor.videochat.configs.Define;

public class ApiIncConfigResponse {
    /**
     * Boxed, so it is null rather than false when the key is missing; check it before unboxing.
     */
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;
    @SerializedName("al")
    @Expose
    private ApiIncConfigWebSocket al;
    /**
     * Same type as al, so the two keys parse into separate ApiIncConfigWebSocket instances, each
     * with its own URL, owner and app codes.
     */
    @SerializedName("cp")
    @Expose
    private ApiIncConfigWebSocket cp;
    @SerializedName("version")
    @Expose
    private Version version;
    @SerializedName("apkUpdateUrl")
    @Expose
    private String apkUpdateUrl;
    @SerializedName("profile")
    @Expose
    private ApiIncConfigProfile profile;
    @SerializedName("report")
    @Expose
    private ApiIncConfigSubject report;
    @SerializedName("support")
    @Expose
    private ApiIncConfigSubject support;

    /**
     * The Java name differs from the JSON key "chat". Renaming the field leaves parsing unchanged,
     * because only the annotation string has to match the reply.
     */
    @SerializedName("chat")
    @Expose
    private ApiIncConfigStatus configStatus;
    /**
     * Annotation values must be compile-time constants, so Define.Fields.FIELD_IS_MAINTENANCE has
     * to remain a static final String.
     */
    @SerializedName(Define.Fields.FIELD_IS_MAINTENANCE)
    @Expose
    private boolean isMaintenance;

    public Boolean getSuccess() {
        return isSuccess;
    }

    public void setSuccess(Boolean success) {
        isSuccess = success;
    }

    public ApiIncConfigWebSocket getAl() {
        return al;
    }

    public void setAl(ApiIncConfigWebSocket al) {
        this.al = al;
    }

    public ApiIncConfigWebSocket getCp() {
        return cp;
    }

    public void setCp(ApiIncConfigWebSocket cp) {
        this.cp = cp;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public String getApkUpdateUrl() {
        return apkUpdateUrl;
    }

    public void setApkUpdateUrl(String apkUpdateUrl) {
        this.apkUpdateUrl = apkUpdateUrl;
    }

    public ApiIncConfigProfile getProfile() {
        return profile;
    }

    public void setProfile(ApiIncConfigProfile profile) {
        this.profile = profile;
    }

    public ApiIncConfigSubject getReport() {
        return report;
    }

    public void setReport(ApiIncConfigSubject report) {
        this.report = report;
    }

    public ApiIncConfigSubject getSupport() {
        return support;
    }

    public void setSupport(ApiIncConfigSubject support) {
        this.support = support;
    }

    public ApiIncConfigStatus getConfigStatus() {
        return configStatus;
    }

    public void setConfigStatus(ApiIncConfigStatus configStatus) {
        this.configStatus = configStatus;
    }

    /**
     * The field is primitive, so an absent key reads as false, and no setter exists.
     */
    public boolean isMaintenance() {
        return isMaintenance;
    }
}
