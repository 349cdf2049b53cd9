package jp.zensanor.videochat.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import jp.zensanor.videochat.configs.Define;

/**
 * [ ユーティリティクラス ]
 * Shared progress dialog, fragment and dialog helpers, image URLs and the limited-sale gate.
 */
public class Helpers {

    // Same keys and window as PerformersListFragment.doRequestOnceLimitedSale.
    private static final String FIRST_TAP_BANNER_LIMITED_SALE = "firstTabBannerLimitedSale";
    private static final String TIME_FIRST_TAP = "timeFirstTab";
    private static final long TIME_LIMITED = 1800;

    private static ProgressDialog sProgressDialog;

    public static void showCircleProgressDialog(Context context) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        dismissCircleProgressDialog();
        sProgressDialog = new ProgressDialog(context);
        sProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        sProgressDialog.setCancelable(false);
        sProgressDialog.show();
    }

    public static void dismissCircleProgressDialog() {
        if (sProgressDialog != null) {
            try {
                if (sProgressDialog.isShowing()) {
                    sProgressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the window was already gone with its activity
            }
            sProgressDialog = null;
        }
    }

    public static void showDialogFragment(FragmentManager fragmentManager, DialogFragment dialog) {
        if (fragmentManager == null || dialog == null || dialog.isAdded()) {
            return;
        }
        fragmentManager.beginTransaction().add(dialog, dialog.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Returns the view's top-left corner on screen, {x, y}.
     */
    public static int[] getCenterViewLocation(View view, Activity activity) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment) {
        fragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * A full URL is kept; a path is put under Define.PERFORMER_HTTP_URL. Null when no URL can be made.
     */
    public static URL getImageUrlDomain(Context context, String path) {
        String url = getImageMemberUrlDomain(context, path);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static String getImageMemberUrlDomain(Context context, String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return Define.PERFORMER_HTTP_URL + (path.startsWith("/") ? "" : "/") + path;
    }

    /**
     * The sale is offered until its 30-minute window, started by the first tap on the banner, has
     * run out. No store, a tap without a valid stored time, or a time in the future, shows nothing.
     */
    public static boolean canDisplayLimitedTimeSaleBanner() {
        RkSharedPreferencesUtils prefs = RkSharedPreferencesUtils.getInstance();
        if (prefs == null) {
            return false;
        }
        if (!prefs.getBoolean(FIRST_TAP_BANNER_LIMITED_SALE, false)) {
            return true;
        }
        long timeFirstTap = prefs.getLong(TIME_FIRST_TAP, -1L);
        long elapsed = System.currentTimeMillis() - timeFirstTap;
        return timeFirstTap > 0 && elapsed >= 0 && elapsed < TimeUnit.SECONDS.toMillis(TIME_LIMITED);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
