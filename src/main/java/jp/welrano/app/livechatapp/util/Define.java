/*
 * Holds app-wide constants: the gift catalogue as parallel arrays, map keys for gift items, an
 * escape pair for ampersands, face and heart drawables, server codes and event labels. Gift data
 * is looked up by one index shared by IC_GIFT, CONTENT_GIFT, POINT_GIFT and ANIMATION_LIST, so
 * their order must stay aligned.
 */
package jp.welrano.app.livechatapp.util;

import java.util.HashMap;

import jp.welrano.app.livechatapp.R;

/**
 * Class define global data.
 */

public class Define {

    public static final String CONTENT_SHOWME = "Show me";

    /**
     * Equals the length of each gift array below, so change it together with them.
     */
    public static final int COUNT_ITEM        = 8;

    public static final String FIELD_ITEM_ID  = "itemId";
    public static final String FIELD_YEN      = "yen";
    public static final String FIELD_POINT    = "point";
    public static final String FIELD_MINUTE   = "minute";
    /**
     * ERROR_FORMAT_STRING is the HTML-escaped form of REPLACE_STRING, "&amp;" against "&".
     */
    public static final String ERROR_FORMAT_STRING   = "&amp;";
    public static final String REPLACE_STRING = "&";
    /**
     * Index i describes one gift across all four gift arrays, e.g. index 5 is ic_car, "Mercedes",
     * 10000 points and gift_car_list.
     */
    public static final int[] IC_GIFT  = new int[] {R.drawable.ic_gift, R.drawable.ic_banana, R.drawable.ic_star, R.drawable.ic_flower,
                        R.drawable.ic_stars, R.drawable.ic_car, R.drawable.ic_firework, R.drawable.ic_diamond};

    public static final String[] CONTENT_GIFT  = new String[] {"Kiss", "Banana", "Star", "Bouquet", "ShootingStar",
                                                        "Mercedes", "FireWorks", "Diamond"};

    public static final int[] POINT_GIFT  = new int[] {1, 100, 500, 1000, 5000, 10000, 50000, 100000};
    /**
     * The first four entries are 0 rather than a resource id, so Kiss, Banana, Star and Bouquet
     * have no animation array.
     */
    public static final int[] ANIMATION_LIST  = new int[] {0, 0, 0, 0, R.array.gift_star_list, R.array.gift_car_list, R.array.gift_firework_list, R.array.gift_diamond_list};

    /**
     * Created empty; nothing in this class adds entries.
     */
    public static final HashMap<String, Integer> MAP_ANIMATION_LIST = new HashMap<String, Integer>();

    public static final int[] LIST_FACES = new int[] {R.drawable.face_heart, R.drawable.face_kiss, R.drawable.face_smile};
    public static final int[] LIST_HEART = new int[] {R.drawable.heart_green, R.drawable.heart_pink, R.drawable.heart_yellow};
    /**
     * Remote server identifiers.
     */
    public static final class REMOTE {
        public static final String SERVER_GG = "gg";
        public static final String SERVER_AL = "al";
        public static final String SERVER_CP = "cp";
    }

    /**
     * Event names with their display text.
     */
    public enum ReproEventType {
        /**
         * Each constant passes its Japanese label to the constructor, which stores it in text.
         */
        viewPeepChatScreen              ("【画面】のぞき"),

        clickSwitchVideoCallChatScreen  ("【タップ】ビデオ通話移行"),
        clickNaijiTalkSent100PtsCallChatScreen ("【タップ】ナイショ話送信"),

        viewVideoCallChatScreen         ("【画面】ビデオ通話"),

        tapLogoutYestButton             ("【完了】ビデオ通話"),

        viewShowPointRun                ("【画面】ポイント切れ"),

        sendChipPeepCompletedPeepScreen ("【完了】チップ_のぞき"),
        sendChipPeepCompletedVideoScreen("【完了】チップ_ビデオ通話"),

        transmissionChipCompleted       ("【完了】チップ"),

        sendMessageVideoCall            ("【タップ】コメント送信"),

        view2Shot                       ("【画面】2SHOT");


        /**
         * Public and not final, so any code can reassign a constant's label.
         */
        public String text;

        ReproEventType(String text) {
            this.text = text;
        }
    };
}
