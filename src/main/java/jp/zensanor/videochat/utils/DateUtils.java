package jp.zensanor.videochat.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * [ ユーティリティクラス ]
 * Date helpers working in the device's default time zone.
 */
public class DateUtils {

    public static String getTimeNow(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * True when date, read with pattern, lies no more than seconds before now. A date in the
     * future or a missing date gives false.
     */
    public static boolean compareDateNow(String date, String pattern, int seconds) throws ParseException {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        long elapsed = System.currentTimeMillis() - new SimpleDateFormat(pattern).parse(date).getTime();
        return elapsed >= 0 && elapsed <= seconds * 1000L;
    }
}
