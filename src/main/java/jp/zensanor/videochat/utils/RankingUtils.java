/*
 * Shared ranking constants: two type strings, three period strings, and integer codes for the same
 * daily, weekly and monthly periods.
 */
package jp.zensanor.videochat.utils;

public class RankingUtils {
    public static final String TYPE_CP = "cp";
    public static final String TYPE_AL = "al";

    public static final String VALUE_DAILY = "daily";
    public static final String VALUE_WEEKLY = "weekly";
    public static final String VALUE_MONTHLY = "monthly";


    public static final int TYPE_DAILY = 1;
    public static final int TYPE_WEEKLY = 2;
    public static final int TYPE_MONTHLY = 3;
}
