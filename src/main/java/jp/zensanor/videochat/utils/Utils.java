/*
 * Static helpers for screens: relative "time ago" labels from a Date, parsing and completing date
 * strings, mapping blood type codes, checking and converting search conditions between
 * comma-separated index strings and names or indices, a click throttle, and an HTML page builder.
 * generateBlogTimeStamp depends on the six-slot array from getTimeOffsetFromNow.
 * avoidDuplicateClick keeps its state in the static BaseActivity.lastClickTime, so every caller
 * shares one throttle window.
 */
package jp.zensanor.videochat.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.BaseActivity;
import jp.zensanor.videochat.model.search.SearchHistory;

/**
 * [ ユーティリティクラス ]
 */
public class Utils {
    /**
     * 1分あたりのミリ秒
     */
    public static final int MINUTE_IN_MILISECONDS = 60000;

    /**
     * ## PUBLIC METHODS##
     */

    /**
     * ブログタイムスタンプ生成
     * @param context
     * @param createdTimeStamp
     * @return
     */
    public static String generateBlogTimeStamp(Context context, Date createdTimeStamp) {
        // Slots are 0 year, 1 month, 2 week, 3 days, 4 hours and 5 minutes. Year and month are
        // differences of calendar fields, while days, hours and minutes are truncated elapsed
        // time.
        int[] diff = getTimeOffsetFromNow(createdTimeStamp);
        // The year label needs both a different calendar year and at least 365 elapsed days, so a
        // date only a few days across a year boundary does not match.
        if (diff[0] >= 1 && diff[3] >= 365) {
            return context.getResources().getString(R.string.login_date_year_form);
        } else if (diff[3] >= 30 && (diff[1] >= 1 || diff[3] > 31)) {
            // monthDiff is 0 with 30 or more days elapsed only when the date lies in the same
            // calendar month a year earlier but under 365 days ago, so 12 is shown instead of 0.
            return String.format(context.getResources().getString(R.string.login_date_month_form), diff[1] == 0 ? 12 : diff[1]);
        } else if (diff[3] >= 8 && diff[3] <= 30) {
            // Integer division maps 8 to 30 days onto 1 to 4 weeks. For example, 20 days gives 2.
            return String.format(context.getResources().getString(R.string.login_date_week_form), (diff[3] / 7));
        } else if (diff[3] >= 1 && diff[3] <= 7) {
            return String.format(context.getResources().getString(R.string.login_date_day_form), diff[3]);
        } else if (diff[4] <= 24 && diff[4] >= 1 && diff[3] == 0) {
            // With daysDiff 0, hours run from 1 to 23. Under one hour falls through to the minute
            // label.
            return String.format(context.getResources().getString(R.string.login_date_hour_form), diff[4]);
        } else if (diff[5] <= 60) {
            // A future date makes the minute difference negative, and it also lands here.
            return String.format(context.getResources().getString(R.string.login_date_minute_form), diff[5]);
        } else {
            return "";
        }
    }

    /**
     * Both calendars use the default time zone, and the reference point is the current time at the
     * call.
     */
    private static int[] getTimeOffsetFromNow(Date outputResultDate) {
        Calendar liveCalendar = Calendar.getInstance();
        liveCalendar.setTime(outputResultDate);
        Calendar nowCalendar = Calendar.getInstance();

        int yearDiff = nowCalendar.get(Calendar.YEAR) - liveCalendar.get(Calendar.YEAR);
        // Adding 12 before the modulo keeps the result in 0..11 across a year boundary. For
        // example, from November (10) to February (1): (1 - 10 + 12) % 12 = 3.
        int monthDiff = (nowCalendar.get(Calendar.MONTH) - liveCalendar.get(Calendar.MONTH) + 12) % 12;
        int weekDiff = nowCalendar.get(Calendar.WEEK_OF_YEAR) - liveCalendar.get(Calendar.WEEK_OF_YEAR);
        // Truncates toward zero, so 47 elapsed hours gives 1 day.
        int daysDiff = (int) ((nowCalendar.getTimeInMillis() - liveCalendar.getTimeInMillis()) / (1000 * 60 * 60 * 24));
        int hourDiff = (int) ((nowCalendar.getTimeInMillis() - liveCalendar.getTimeInMillis()) / (1000 * 60 * 60));
        int minuteDiff = (int) ((nowCalendar.getTimeInMillis() - liveCalendar.getTimeInMillis()) / (1000 * 60));
        return new int[]{yearDiff, monthDiff, weekDiff, daysDiff, hourDiff, minuteDiff};
    }

    /**
     * 「yyyy-MM-dd HH:mm:ss」形式の文字列を日付に変換
     * @param dateString
     * @return 変換できない場合はnull
     */
    public static Date convertStringToDate(String dateString) {
        if (dateString == null) {
            return null;
        }
        // A new formatter is made on each call because SimpleDateFormat instances are not
        // thread-safe. It uses the default locale and time zone, and parse(String) ignores any
        // text after a match.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return format.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 文字列から年月日を含むフルサイズの年月日に変換するメソッド
     * 区切りのない文字列の場合は今日の日付を返す
     *
     * @param date
     * @return String
     */
    public static String convertToFullDate(String date) {
        // returnDate stays null, so the default branch returns null.
        String returnDate = null;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // date must be non-null. The number of slash-separated parts picks the case. Empty input
        // splits to one part and gives today's date.
        int size = date.split("[/]").length;
        switch (size) {
            case 1:
                // With no slash, today's date is built without zero padding, followed by a
                // trailing space.
                date = year + "/" + month + "/" + day + " ";
                break;
            case 2:
                // With one slash, the current year is prefixed. Text from "(" onward, such as a
                // weekday suffix, is dropped.
                date = year + "/" + date.split("[(]")[0] + " ";
                break;
            case 3:
                date = date.split("[(]")[0] + " ";
                break;
            default:
                // Three or more slashes return null.
                date = returnDate;
        }
        return date;
    }

    /**
     * 血液型チェック
     * @param bloodCode
     * @return
     */
    public static String checkBloodCode(String bloodCode){
        String bloodText = null;
        // Switching on a null String throws NullPointerException, so bloodCode must be non-null.
        switch (bloodCode) {
            case "1":
                bloodText = "A";
                break;
            case "2":
                bloodText = "B";
                break;
            case "3":
                bloodText = "O";
                break;
            case "4":
                bloodText = "AB";
                break;
            default:
                // Any other code, including the empty string, returns this fixed fallback text.
                bloodText = "\u6307\u5b9a\u306a";
                break;
        }
        return bloodText;
    }


    /**
     * True only when all four lists are empty. All four must be non-null.
     */
    public static boolean checkDataIsEmpty(ArrayList<Integer> categories, ArrayList<Integer> place_codes, ArrayList<Integer> concepts, ArrayList<Integer> vehicles){
        if(categories.isEmpty() && place_codes.isEmpty() && concepts.isEmpty() && vehicles.isEmpty()){
            return true;
        }else{
            return false;
        }
    }
    /**
     * True when the other three lists are empty and categories is either empty or exactly [0]. For
     * example, [0] gives true, [3] gives false and [0,5] gives false.
     */
    public static boolean checkOnlyCategoryAll(ArrayList<Integer> categories, ArrayList<Integer> place_codes, ArrayList<Integer> concepts, ArrayList<Integer> vehicles){
        if(place_codes.isEmpty() && concepts.isEmpty() && vehicles.isEmpty()){
            if(categories.size() > 1){
                return false;
            }else if(categories.size() != 1 || categories.get(0) == 0){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }


    /**
     *  地域エリア(他の項目もあるかもしれないので)の名前をカンマ区切りで返却
     * @param condition - 地域エリアの文字設定(0か1,2,4,5など)
     * @param prefs - 各エリアの名前が入った配列
     * @param constant - 検索条件の種類(地域エリア以外は番号が1始まり)
     * @return  地域エリア名をカンマ区切りで連結した文字列
     */
    public static String convertConditionsNumberToString(String condition, List<String> prefs, int constant) {
        if (condition == null || prefs == null) {
            return "";
        }
        // 「0,9」など区切り表現を別の整数値に戻す
        String[] splitPrfeStrings = condition.split(",");
        StringBuilder prefectureStringBuilder = new StringBuilder();
        // Entries that are not numbers or that fall outside prefs are skipped after a stack trace.
        // The result keeps a trailing comma, and an empty condition gives "".
        for (String splitPrfeString : splitPrfeStrings) {
            try {
                if(constant == SearchHistory.TYPE_AREA) {
                    // Area codes are 0-based indices into prefs. For example, area "0,2" gives
                    // prefs[0] and prefs[2], then commas.
                    prefectureStringBuilder.append(prefs.get(Integer.parseInt(splitPrfeString)));
                    prefectureStringBuilder.append(",");
                }else {
                    // Other types are 1-based, so "1,3" maps to prefs[0] and prefs[2].
                    prefectureStringBuilder.append(prefs.get(Integer.parseInt(splitPrfeString) - 1));
                    prefectureStringBuilder.append(",");
                }
            } catch (NumberFormatException | IndexOutOfBoundsException ex) {
                // 適切なログ出力
                ex.printStackTrace();
            }
        }
        return prefectureStringBuilder.toString();
    }

    /**
     * Mirrors the index handling of convertConditionsNumberToString without looking up names.
     * Non-area values are shifted to 0-based, and non-numeric entries are dropped.
     */
    public static List<Integer> convertConditionsStringToNumber(String condition, int constant) {
        if (condition == null ) {
            return new ArrayList<>();
        }
        // 「0,9」など区切り表現を別の整数値に戻す
        String[] splitPrfeStrings = condition.split(",");
        List<Integer> numerArries = new ArrayList<>();
        for (String splitPrfeString : splitPrfeStrings) {
            try {
                if(constant == SearchHistory.TYPE_AREA) {
                    numerArries.add(Integer.parseInt(splitPrfeString));
                }else {
                    numerArries.add(Integer.parseInt(splitPrfeString) - 1);
                }
            } catch (NumberFormatException | IndexOutOfBoundsException ex) {
                // 適切なログ出力
                ex.printStackTrace();
            }
        }
        return numerArries;
    }

private static final long CLICK_TIME_INTERVAL = 500;

/**
 * Returns true when the click should be ignored. A rejected click does not refresh the stored
 * time, so the 500 ms window counts from the last accepted click, and a click anywhere blocks
 * clicks elsewhere in that window.
 */
public static  boolean avoidDuplicateClick(){
    long currentTime = System.currentTimeMillis();
    if (currentTime - BaseActivity.lastClickTime < CLICK_TIME_INTERVAL) {
        // not allow click
        return true;
    } else {
        // allow click
        BaseActivity.lastClickTime = currentTime;
        return false;
    }

}

    /**
     * The three strings go in as raw markup: the title into <title>, and the other two in order
     * inside the centered body before the close button. That button's onclick calls performClick
     * on a JavaScript object named ok, which the page's host must provide.
     */
    public static String buildPageDocomoHtml(String messageTitle,String mesageContent,String warningContent){
        String html = "<head>" +
                "<title>"+messageTitle+""+"</title>" +
                "   <style>" +
                "       input[type=submit] {" +
                "           background-color: #fff129;" +
                "           border: none;" +
                "           width: 100%;" +
                "           border-radius: 25px;" +
                "           text-align: center;" +
                "           padding: 18px;" +
                "           outline: none;" +
                "           margin-top: 20px;" +
                "           font-weight: bold;" +
                "       }" +
                "       #buttonClose {" +
                "           border: none;" +
                "           background-color: #ffffff;" +
                "           outline: none;" +
                "           padding: 0px;" +
                "           margin-top: 0px;" +
                "           font-weight: normal;" +
                "       }" +
                "       body {" +
                "           color: #50372f;" +
                "           overflow: hidden;" +
                "       }" +
                "   </style>" +
                "</head>" +
                "<body>" +
                "   <center>" +
                mesageContent+
                warningContent+
                "<button id=\"buttonClose\" type=\"button\" value=\"someValue\" onclick=\"ok.performClick();\">閉じる</button>" +
                "</center>\n" +
                "</body>";
        return html;
    }
}
