package jp.zensanor.videochat.utils;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;

import jp.zensanor.videochat.BuildConfig;
import jp.zensanor.videochat.configs.Define;

/**
 * Adjust tracking: the SDK set up with the app token, and the app's events.
 */
public class AdjustUtils {
    public static void initialize(Context context) {
        String environment = BuildConfig.DEBUG ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        Adjust.onCreate(new AdjustConfig(context, Define.ADJUST.APP_TOKEN, environment));
    }

    /** Tracks that a new member received its id and password. */
    public static void trackEventConfirmIDPassword(String id, String password) {
        AdjustEvent event = new AdjustEvent(Define.ADJUST.EVENT_EMAIL_PASSWORD_TOKEN);
        event.addCallbackParameter(Define.ADJUST.MEM_ID, id);
        event.addCallbackParameter(Define.ADJUST.MEM_PASS, password);
        Adjust.trackEvent(event);
    }
}
