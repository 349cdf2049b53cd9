/*
 * Reports whether the context's current resource configuration is in landscape orientation.
 */
package jp.welrano.app.livechatapp.util;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenSizeUtil {

    public static boolean isLanscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
