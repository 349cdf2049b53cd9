package jp.zensanor.videochat.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.http.response.ApiIncConfigResponse;
import jp.zensanor.videochat.utils.RkSharedPreferencesUtils;

/**
 * Keeps the signed-in member (with id, password and web token), the server config, the Firebase
 * token and the name-set flag in SharedPreferences.
 */
public class SettingManager {
    private static final String PREFS_NAME = "setting_manager";
    private static final String KEY_MEMBER = "member";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_FIREBASE_TOKEN = "firebase_iid_token";
    private static final String KEY_NAME_SET = "is_name_set";

    private static SettingManager sInstance;
    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();
    private MemberInformation mMember;
    private ApiIncConfigResponse mConfig;

    private SettingManager(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mMember = mGson.fromJson(mPreferences.getString(KEY_MEMBER, null), MemberInformation.class);
        mConfig = mGson.fromJson(mPreferences.getString(KEY_CONFIG, null), ApiIncConfigResponse.class);
    }

    public static synchronized void initialize(Context context) {
        sInstance = new SettingManager(context);
        RkSharedPreferencesUtils.initialize(context);
    }

    public static synchronized SettingManager getInstance(Context context) {
        if (sInstance == null) {
            initialize(context);
        }
        return sInstance;
    }

    public static SettingManager getInstance() {
        return sInstance;
    }

    /** The stored member, or an empty one when nobody is stored. */
    public MemberInformation getMemberInformation() {
        return mMember != null ? mMember : new MemberInformation();
    }

    public void save(MemberInformation memberInformation) {
        mMember = memberInformation;
        mPreferences.edit().putString(KEY_MEMBER, mGson.toJson(memberInformation)).apply();
    }

    public boolean hasMember() {
        return mMember != null && !TextUtils.isEmpty(mMember.getId()) && !TextUtils.isEmpty(mMember.getPass());
    }

    public String getID() {
        return mMember != null ? mMember.getId() : null;
    }

    public String getPassword() {
        return mMember != null ? mMember.getPass() : null;
    }

    public ApiIncConfigResponse getConfig() {
        return mConfig;
    }

    public void saveConfig(ApiIncConfigResponse config) {
        mConfig = config;
        mPreferences.edit().putString(KEY_CONFIG, mGson.toJson(config)).apply();
    }

    /** Drops the web token and secret of the stored member. */
    public void removeWebToken() {
        if (mMember != null) {
            mMember.setToken(null);
            mMember.setSecretKey(null);
            save(mMember);
        }
    }

    public String getFireBaseIIDToken() {
        return mPreferences.getString(KEY_FIREBASE_TOKEN, null);
    }

    public void saveFireBaseIIDToken(String token) {
        mPreferences.edit().putString(KEY_FIREBASE_TOKEN, token).apply();
    }

    public void setIsNameSet(boolean isNameSet) {
        mPreferences.edit().putBoolean(KEY_NAME_SET, isNameSet).apply();
    }

    public boolean isNameSet() {
        return mPreferences.getBoolean(KEY_NAME_SET, false);
    }

    /**
     * Card purchases in a call: the member has one-click card payment, and the config serves the
     * performer's entry ("al" or "cp").
     */
    public boolean isEnableCreditCard(String entry) {
        if (mMember == null || !mMember.isOneClickPaymentEnabled() || mConfig == null) {
            return false;
        }
        return ("al".equals(entry) && mConfig.getAl() != null) || ("cp".equals(entry) && mConfig.getCp() != null);
    }

    /** Forgets the member and its flags; the config and the device's Firebase token stay. */
    public void clearAllCachedData() {
        mMember = null;
        mPreferences.edit().remove(KEY_MEMBER).remove(KEY_NAME_SET).apply();
    }

    /** Clears everything stored for the member at logout; only the Firebase token stays. */
    public void clearStoredData() {
        String token = getFireBaseIIDToken();
        mMember = null;
        mConfig = null;
        mPreferences.edit().clear().putString(KEY_FIREBASE_TOKEN, token).apply();
    }
}
