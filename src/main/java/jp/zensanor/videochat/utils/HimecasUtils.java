/*
 * Static helpers for the member screens: posting member counters on the EventBus, checking email
 * and version strings, starting a point purchase or the free-point screen, and turning server
 * timestamps into day labels and clock times. Both date formatters go through parseServerDate,
 * which yields null on empty or unparseable input, so each formatter picks its own fallback.
 */
package jp.zensanor.videochat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;

import com.vanniktech.emoji.EmojiTextView;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.manager.InAppBillingManager;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.eventBus.MemberInfoUpdateEvent;
import jp.zensanor.videochat.model.eventBus.PropertyChangedEvent;

/**
 * [ ユーティリティクラス ]
 */
public class HimecasUtils {

    // Server date strings, as parsed by Utils.convertStringToDate.
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String TODAY = "今日";
    private static final String YESTERDAY = "昨日";
    /**
     * Years subtracted from today in calculateMinDate.
     */
    private static final int MIN_MEMBER_AGE = 18;

    /**
     * Posts the member's points (type 0) and unread count (type 1), then a member update. A null
     * member means the stored one.
     */
    public static void postEventBus(Context context, MemberInformation member) {
        // With no member given, the one saved in SettingManager is used.
        if (member == null) {
            member = SettingManager.getInstance(context).getMemberInformation();
        }
        // Nothing is posted when no member is given and none is stored.
        if (member == null) {
            return;
        }
        // The second argument tells subscribers which counter the value belongs to.
        EventBus.getDefault().post(new PropertyChangedEvent(member.getPoint(), 0));
        EventBus.getDefault().post(new PropertyChangedEvent(member.getMessageUnreadCount(), 1));
        EventBus.getDefault().post(new MemberInfoUpdateEvent());
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Negative when version1 is older than version2, 0 when equal, positive when newer. Missing
     * parts count as 0, so "1.1" equals "1.1.0".
     */
    public static int compareVersionNames(String version1, String version2) {
        // Parts are split on a literal dot and parsed as ints, so a part like "2b" throws
        // NumberFormatException.
        String[] parts1 = version1.trim().split("\\.");
        String[] parts2 = version2.trim().split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            // Numeric, not text, comparison: "1.10" against "1.9" gives 1 == 1, then 10 > 9, so
            // the result is 1.
            int v1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int v2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
            if (v1 != v2) {
                return v1 < v2 ? -1 : 1;
            }
        }
        return 0;
    }

    // Starts the Play purchase of productId through the billing manager.
    public static void buildBuyPointIntent(String productId, Activity activity) {
        InAppBillingManager.getInstance().purchase(activity, productId);
    }

    public static void buildGiffableSpanTextView(EmojiTextView textView, String body) {
        // A null body is shown as empty text rather than the word "null".
        textView.setText(body == null ? "" : body);
    }

    /**
     * TODAY or YESTERDAY for those days, otherwise the date as yyyy/MM/dd. An unreadable value is
     * returned as it is.
     */
    public static String formatSentEmailDateOnlyDate(String dateTime) {
        Date date = parseServerDate(dateTime);
        if (date == null) {
            return dateTime == null ? "" : dateTime;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar now = Calendar.getInstance();
        // isSameDay compares year and day of year in the default time zone.
        if (isSameDay(day, now)) {
            return TODAY;
        }
        // Calendar carries the step back across month and year ends, so the first day of a year
        // still matches the last day of the previous one as YESTERDAY.
        now.add(Calendar.DAY_OF_MONTH, -1);
        if (isSameDay(day, now)) {
            return YESTERDAY;
        }
        return new SimpleDateFormat("yyyy/MM/dd").format(date);
    }

    public static String formatSentEmailOnlyTime(String dateTime) {
        Date date = parseServerDate(dateTime);
        return date == null ? "" : new SimpleDateFormat("HH:mm").format(date);
    }

    public static void routeToFreePointScreen(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("jp.zensanor.videochat.FREE_POINT");
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the top and hands it this
        // intent instead of creating another instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Starting an activity from a context that is not an Activity needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The latest birth date a member may have: today, MIN_MEMBER_AGE years ago.
     */
    public static long calculateMinDate() {
        Calendar calendar = Calendar.getInstance();
        // Only the year moves; month, day and time of day stay those of now.
        calendar.add(Calendar.YEAR, -MIN_MEMBER_AGE);
        return calendar.getTimeInMillis();
    }

    private static Date parseServerDate(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return null;
        }
        try {
            // A new formatter per call, since SimpleDateFormat keeps parsing state; it parses in
            // the default time zone and ignores text after a matched prefix.
            return new SimpleDateFormat(SERVER_DATE_FORMAT).parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Both calendars are expected in the same time zone, as the callers create them.
     */
    private static boolean isSameDay(Calendar c1, Calendar c2) {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
