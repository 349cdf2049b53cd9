/*
 * Turns raw strings into display forms: HTML markup into a styled Spanned, URL-encoded text into
 * plain text, and an int into a digit string grouped by a chosen separator character. Each method
 * is static and independent, with no shared state.
 */
package jp.zensanor.videochat.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * [ ユーティリティクラス ]
 * 文字列変換クラス
 */
public class TextHelper {
    /**
     * Null and empty input both give an empty SpannedString. On API 24 and above the mode flag is
     * passed, and older versions use the single-argument overload.
     */
    public static Spanned fromHtml(String htmlStr) {
        if(htmlStr != null){
            if(!htmlStr.isEmpty()){
                if(Build.VERSION.SDK_INT >= 24){
                    return Html.fromHtml(htmlStr,Html.FROM_HTML_MODE_LEGACY);
                }else {
                    return Html.fromHtml(htmlStr);
                }
            }else {
                return new SpannedString("");
            }
        }else {
            return new SpannedString("");
        }
    }

    /**
     * Returns "" if decoding throws. URLDecoder also turns "+" into a space before "&amp;" is
     * unescaped to "&".
     */
    public static String decodeUrl(String url){
        String urlDecode = "";
        try {
            urlDecode = URLDecoder.decode(url, "UTF-8");
            if(urlDecode != null){
                urlDecode = urlDecode.replace("&amp;", "&");
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return urlDecode;
    }

    public static String fomatDecimalNumber(int number, char characterSeparator) {
        // The formatter is built for Locale.US so digits and grouping size are fixed, and only the
        // grouping separator is swapped. For example, 1234567 with '.' gives "1.234.567".
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
        decimalFormatSymbols.setGroupingSeparator(characterSeparator);
        // getDecimalFormatSymbols returns a copy, so the new separator takes effect only once the
        // symbols are set back here.
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        return decimalFormat.format(number);
    }
}
