/*
 * Shows a short toast with the text of a string resource.
 */
package jp.zensanor.videochat.custom.gallery;

import android.content.Context;
import android.widget.Toast;

public class Utils {

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
