/*
 * Holds the app's shared constants, grouped into nested classes by use: server and web-view
 * addresses, request and response key names, intent action and extra keys, point costs, UI strings
 * and numeric codes. Most members are static final primitives or strings set from constant
 * expressions, so Java inlines them into the classes that use them, and changing a value means
 * recompiling those classes. The only logic is in PerformerUtils, which fills a bust-size list on
 * first use, and in OnlineStatus, which builds a status label list once from the config held by
 * SettingManager and maps int status and rank codes to drawable resources. A few fields are
 * mutable statics shared process-wide: LOGOUT_TYPE, webFragment, the two PerformerUtils lists, the
 * PerfomerDetail keys and several arrays.
 */
package jp.zensanor.videochat.configs;

import java.util.ArrayList;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.fragment.webpage.WebFragment;
import jp.zensanor.videochat.http.response.ApiIncConfigStatus;
import jp.zensanor.videochat.manager.SettingManager;

/**
 * Nested classes group the constants, so code refers to them as Define.Group.NAME. No constructor
 * is declared, so Java supplies a public no-argument one, although every member is static.
 */
public class Define {

    /**
     * A negative sentinel, so it cannot collide with non-negative codes such as SUBMIT_OK (1).
     */
    public static final int REQUEST_FAILED = -1;

    /**
     * The standard MIME type that Android assigns to APK files.
     */
    public static final String UPDATE_TYPE = "application/vnd.android.package-archive";
    /**
     * The last path segment equals APK_NAME, so a change to the file name has to be made in both
     * places.
     */
    public static final String APP_APK_LINK ="https://partner-site.example/application/update/ZensaNor.apk";

    /**
     * Ends with a slash, and API_SETTING_DATA_PATH starts without one, so plain concatenation of
     * the two gives exactly one separator between them.
     */
    public static final String API_SETTING_DATA = "https://service.example/api/";
    public static final String API_SETTING_DATA_PATH = "setting/define";
    public static final long TIME_SWIFE_BANNER = 5000;
    /**
     * Has no trailing slash, so any path appended to it must start with one.
     */
    public static final String PERFORMER_HTTP_URL = "https://images.example";

    public static final String TAG_EXCEPTION = "IDK-Exception";

    public static final int SYSTEM_PERFORMER_CODE = 0;


    /**
     * Slashes on both sides let it sit between a base directory and APK_NAME with plain
     * concatenation, e.g. base + "/download/" + "ZensaNor.apk".
     */
    public static final String DOWNLOAD_DIRECTORY = "/download/";
    public static final String APK_NAME = "ZensaNor.apk";

    /**
     * Joined as prefix plus IMAGE_JPG_POSTFIX, this gives "image_message.jpg". If it is passed to
     * File.createTempFile, it meets that method's rule that a prefix be at least three characters
     * long.
     */
    public static final String IMAGE_TEMP_PREFIX ="image_message";

    /**
     * Not final, so this is a mutable static shared process-wide. It holds Java's default of 0
     * until some code assigns it.
     */
    public static int LOGOUT_TYPE;
    public static final String IMAGE_JPG_POSTFIX = ".jpg";
    /**
     * 8 * 1024 * 1024 = 8,388,608, which is 8 MiB. The product fits easily in an int, whose
     * maximum is 2,147,483,647.
     */
    public static final int MAX_IMAGE_SIZE = 1024 * 1024 * 8;
    /**
     * Lengths and fixed text for randomly generated account values. The counts are 16, 5, 8 and 8,
     * and RAND_NAME_PREFIX and RAND_EMAIL_POSIX are the fixed parts.
     */
    public static final int RAND_ID_COUNT = 16;
    /**
     * Same text as PerformerUtils.CUP_NO_SETTING, but a separate constant, so editing one does not
     * change the other.
     */
    public static final String RAND_NAME_PREFIX = "未設定";
    public static final int RAND_NAME_COUNT = 5;
    public static final String RAND_EMAIL_POSIX = "@service.example";
    public static final int RAND_EMAIL_COUNT = 8;
    public static final int RAND_PASS_COUNT = 8;
    /**
     * A compile-time true, so a branch tested on it is fixed when compiled, and the compiler may
     * drop the false side entirely.
     */
    public static final boolean ALWAY_FULL_MODE = true;

    /**
     * Uses the ISO 4217 code form and has the same text as ADJUST.EVENT_CURRENCY. They are two
     * constants, so they must be kept in step by hand.
     */
    public static final String PURCHASE_CURRENCY = "JPY";
    public static final String PRODUCT_140JPY = "el140jpy";

    /**
     * FIELD_CHANGE_INFO, FIELD_CHANGE_PASS and FIELD_ID repeat text that is also defined in
     * Fields, and each copy changes only by itself.
     */
    public static final String FIELD_APP = "app";
    public static final String FIELD_APP_NAME = "appName";
    public static final String FIELD_CHANGE_INFO = "changeInfo";
    public static final String FIELD_CHANGE_PASS = "changePass";
    public static final String FIELD_ID = "id";
    public static final String FIELD_MEMBER = "member";
    public static final String FIELD_PASS = "pass";

    public static final int SMARTPHONE_ON = 1;
    /**
     * Same text as the label of OnlineStatus.OFFLINE_RANKING, but held as a separate constant.
     */
    public static final String STATUS_STRING_OFFLINE = "オフライン";

    /**
     * ID is the number in VTR.CODE[0] (70632045) stored as text rather than as an int, so
     * comparing the two needs a conversion first. STATUS is also text, "0", while
     * PerformerStatus.OFFLINE is the int 0.
     */
    public static final class Free24hPerformer{
        public static final String ID = "70632045";
        public static final String NAME = "無料体験動画";
        public static final String STATUS = "0";
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000, so the value is one day counted in milliseconds. It is
         * typed long so that additions to epoch-millisecond times do not overflow.
         */
        public static final long TIME_24H = 86400000;
    }

    public static final class ADJUST{
        public static final String APP_TOKEN = "YOUR_ADJUST_APP_TOKEN";

        public static final String MEM_ID = "mem_id";
        public static final String MEM_PASS = "mem_pass";

        // Event Adjust
        public static final String EVENT_CURRENCY = "JPY";
        public static final String EVENT_EMAIL_PASSWORD_TOKEN = "YOUR_ADJUST_EMAIL_PASSWORD_EVENT_TOKEN";
        public static final String EVENT_PURCHASE_SUCCESS_TOKEN = "YOUR_ADJUST_PURCHASE_SUCCESS_EVENT_TOKEN";
    }

    /**
     * SERVER_CP has the same text as PerformerUtils.MARRIED. The messages CONST_NOT_POINT_CP,
     * CONST_NOT_POINT_AL and MAINTAIN_SERVER_MESSAGE end with these two tags in parentheses.
     */
    public static final class Config{
        public static final String SERVER_AL = "al";
        public static final String SERVER_CP = "cp";
    }

    public static class TabTitle{
        public static final String MENU_SCREEN_NAME = "メニュー";
    }

    public static final class SETTINGS{
        /**
         * Point costs. A plain message costs 100, and a message with an image costs 200, the same
         * as a video. For example, three plain messages and one message with an image total 3 ×
         * 100 + 200 = 500.
         */
        public static final int VIDEO_POINT_PAYMENT_COST = 200;
        public static final int MESSAGE_POINT_PAYMENT_COST = 100;
        public static final int MESSAGE_WIDTH_IMAGE_POINT_PAYMENT_COST = 200;
        public static final int DEFAULT_LIMIT = 20;
        public static final boolean PN_SETTING_NOTIFICATION_ON = true;
        public static final int MESSAGE_DEFAUT_LIMIT_COUNT = 10;
    }

    /**
     * Int performer states from 0 to 4. OnlineStatus.isOnline treats 1, 2 and 4 as online, which
     * are CALL_WAITING, CALLING and IN_MEETING. OFFLINE (0) and TWO_SHOT (3) do not count as
     * online.
     */
    public static class PerformerStatus{
        public static final int OFFLINE = 0;
        public static final int CALL_WAITING = 1;
        public static final int CALLING = 2;
        public static final int TWO_SHOT = 3;
        public static final int IN_MEETING= 4;
    }

    /**
     * Mixes preference and extra keys, search labels, int type codes and two public static lists.
     * Any class can read, change or replace those lists, and the change is visible to every other
     * reader.
     */
    public static class PerformerUtils{

        /**
         * Saved data is found again only through the same text, so changing one of these values
         * loses access to anything stored under the old value.
         */
        public static final String PREFS_SETTING = "prefs_settings";
        public static final String PREFS_DATA = "prefs_datas";
        public static final String PERFORMER_LIST = "performer_list";
        public static final String DATA_TYPE = "DATA_TYPE";
        public static final String TYPE_TAB = "TYPE_TAB";

        public static final String LOADING_TYPE = "LOADING_TYPE";

        public static final String SEARCH_INTENT = "SEARCH_INTENT";

        /**
         * Starts empty and is filled by getCup on first use. Because it is public and mutable,
         * entries that other code adds or removes change what getCup and checkContainsCup report.
         */
        public static List<String> mCupList = new ArrayList<>();

        /**
         * Fills the list only while it is empty, so the seven entries from E to K are added once,
         * and later calls return the same list instance. If a caller empties the list, the next
         * call refills it. If a caller adds an entry before the first call, the fill is skipped
         * altogether.
         */
        public static List<String> getCup(){
            if(mCupList.isEmpty()){
                mCupList.add("Eカップ");
                mCupList.add("Fカップ");
                mCupList.add("Gカップ");
                mCupList.add("Hカップ");
                mCupList.add("Iカップ");
                mCupList.add("Jカップ");
                mCupList.add("Kカップ");
            }
            return  mCupList;
        }


        public static final String SEARCH_AGE = "年齢";
        public static final String SEARCH_REGION = "地域";
        public static final String SEARCH_BUST = "バスト";
        public static final String SEARCH_DATA = "data";
        public static final String SEARCH_DATA_AGE = "data_age";
        public static final String SEARCH_DATA_REGION = "data_region";
        public static final String SEARCH_DATA_BUST = "data_bust";
        public static final String SEARCH_DATA_CATEGORY = "data_category";
        public static final String SEARCH_NO = "こだわらない";

        public static final String MARRIED = "cp";
        /**
         * Neither CUP_SECRET nor CUP_NO_SETTING is in getCup's list, so checkContainsCup returns
         * false for both.
         */
        public static final String CUP_SECRET = "ひみつ";
        public static final String CUP_NO_SETTING = "未設定";
        public static final String OFFLINE = "~";

        /**
         * Same text as the first entry that getCup adds.
         */
        public static final String E_CUP_VALUE = "Eカップ";

        public static final String SEARCH_HISTORY = "search_history";
        public static final String SEARCH_HISTORY_COUNT = "search_history_count";

        /**
         * Cache read by OnlineStatus.getStatus. It starts as an empty list.
         * prepareChatStatusString may replace it with the server's list, with the built-in
         * fallback, or with null when no config is loaded.
         */
        public static List<String> statusChat = new ArrayList<>();

        public static final int MAX_RETRY_COUNT = 3;

        public static final int TYPE_LOADING = 4;
        public static final int TYPE_UPDATE_DATA = 6;
        public static final int TYPE_TAB_ADULT = 7;
        public static final int TYPE_LOADING_FROM_SEARCH = 3;
        public static final int TYPE_LOADING_SEARCH_HISTORY = 8;
        public static final int TYPE_TAB_ALL = 9;
        public static final int TYPE_TAB_BUSTY = 10;
        public static final int TYPE_TAB_ANAL_INSPECTION = 11;
        public static final int TYPE_TAB_MARRIED = 11;
        public static final int TYPE_TAB_TEEN = 12;
        public static final int TYPE_TAB_GLARE = 13;
        public static final int TYPE_TAB_SQUIRT = 14;
        public static final int TYPE_TAB_THIRTIES = 14;
        public static final int TYPE_TAB_STUDENT = 15;
        public static final int TYPE_TAB_VIBRATOR = 16;
        public static final int TYPE_TAB_DILDO = 17;
        public static final int TYPE_TAB_EARLY_TWENTY = 17;
        public static final int TYPE_TAB_ANAL = 13;
        public static final int TYPE_TAB_ANAL_PERFORMANCE = 18;
        public static final int TYPE_TAB_SADISM = 18;
        public static final int TYPE_TAB_MASOCHISM = 19;
        public static final int TYPE_TAB_BEAUTIFUL_HIP = 20;
        public static final int TYPE_TAB_BEAUTIFUL_LEGS = 21;
        public static final int TYPE_TAB_NON_ADULT = 22;
        public static final int TYPE_TAB_BUY_POINT = 23;
        public static final int TYPE_TAB_FAVORITE = 24;
        public static final int PAGE_LIMIT = 1;
        public static final int TYPE_START_LOADING = 30;
        public static final int TYPE_TAB_SEARCH = 31;
        public static final int TYPE_SEARCH = 32;
        public static final int TYPE_STOP_REFRESH = 5;

        /**
         * None of the values 26 to 29 or 33 is used by a TYPE_ constant in this class, so these
         * codes can appear in the same switch as those constants without clashing.
         */
        public static final int SEARCH_AGE_VALUE = 27;
        public static final int SEARCH_BUST_VALUE = 28;
        public static final int SEARCH_REGION_VALUE = 29;
        public static final int FILL_SEARCH_CONDITIONS = 33;

        public static final int CODE_SEARCH_ACTIVITY = 26;

        /**
         * Goes through getCup, so calling it also fills the list on first use. Matching uses
         * List.contains and therefore String.equals, which is exact. For example, "Fカップ" gives
         * true, "ひみつ" gives false, and null gives false because none of the built-in entries is
         * null.
         */
        public static boolean checkContainsCup(String cup){
            return getCup().contains(cup);
        }
    }


    /**
     * TIME_24H starts with the full text of TIME_12H. A startsWith or contains check for TIME_12H
     * therefore also matches TIME_24H, so test for TIME_24H first when both are possible.
     */
    public static class MissionType{
        public static final String TIME_12H = "時間";
        public static final String TIME_24H = "時間(24)";
    }


    public static class MissionTextFormat{
        /**
         * Each of the first two takes one %s argument for String.format, and that argument is
         * placed after the label text. BLOCKED_MISSION_NAME takes no arguments.
         */
        public static final String TIME_FORMAT = "あと%sで再取得";
        public static final String NUMBER_FORMAT = "達成状況：%s";
        public static final String BLOCKED_MISSION_NAME = "新しい女の子を見つけよう";
        /**
         * Contains HTML tags and a %,d conversion. The argument must be an integer type, because a
         * String throws IllegalFormatConversionException. The ',' flag groups digits by locale, so
         * 12345 becomes "12,345" under an English locale. The size tags take effect only if the
         * result is rendered as HTML.
         */
        public static final String MISSION_REWARD_FORMAT = "<small>獲得報酬 </small><big>%,d</big> <small>pts</small>";
        /**
         * Markup with inline colors and no format arguments. It appears as raw tags unless the
         * text is rendered as HTML.
         */
        public static final String MISSION_START_NOTE = "<font color=\"#fe206f\">★</font><font>ヒント</font><font color=\"#fe206f\">★</font>";
    }

    /**
     * The stated minimum of eight characters is the same number as RAND_PASS_COUNT.
     */
    public static final String ERROR_PASS = "新しいパスワードには8文字以上の文字列を指定してください。";
    public static final String EMAIL_OR_PASS_NULL = "メールアドレスまたはパスワードが入カされていません。";

    /**
     * Lower case works here, because Java matches charset names case-insensitively, so this
     * resolves to UTF-8.
     */
    public static final String CONST_UTF_8="utf-8";

    public static final String GET_METHOD = "GET";
    public static final int DEFAULT_BIT_DEPTH = 16;

    public static final String CIRLE_VIEW = "mCircleView";

    /**
     * Same text as Fields.FIELD_OPEN, but a separate constant.
     */
    public static final String CONST_OPEN = "open";

    public static final String FIRST_SAVE_PASS = "firstSavePass";
    public static final String SHARED_SAVE_PASS = "sharedSavePass";

    /**
     * This is U+3000, the ideographic space, not an ASCII space. String.trim() removes only
     * characters up to U+0020, so it leaves this character in place.
     */
    public static final String FULL_WIDTH_SPACE = "　";
    public static final int DEFAULT_SWIPE_COLLAPSE_DURATION = 500;

    /**
     * The HTML entity for an ampersand, paired with REPLACE_STRING. One String.replace pass turns
     * "a&amp;b" into "a&b", but turns doubly escaped "&amp;amp;" only into "&amp;".
     */
    public static final String ERROR_FORMAT_STRING = "&amp;";
    public static final String REPLACE_STRING = "&";

    public static final String CONST_SP = "SP";

    public static final String WEB_DATA_HTML = "web_html";

    /**
     * Takes one %s, for example String.format(HELLO_STRING_FORMAT, HELLO_STRING[0]), which puts
     * the first greeting in front of the rest of the sentence.
     */
    public static final String HELLO_STRING_FORMAT = "%s、ビデオ通話しませんか？";

    /**
     * Three greetings at indices 0 to 2. The field is not final, so any class can replace both the
     * array reference and its elements.
     */
    public static String[] HELLO_STRING = {"おはよう", "こんにちは", "こんばんは"};

    /**
     * Uses %s, so any value, numbers included, is accepted. For example, 25 gives "25歳".
     */
    public static final String MEMBER_AGE = "%s歳";

    /**
     * Takes arguments in this order: a string, an integer and a string. For example, ("a", 25,
     * "b") gives "a 25歳 b". Passing the age as a String makes %d throw
     * IllegalFormatConversionException.
     */
    public static final String MEMBER_INFO_FORMAT = "%s %d歳 %s";

    /**
     * Has 24 entries in which the index equals the hour, for example index 9 is "09:00", so an
     * hour from 0 to 23 selects its label directly. The array reference is final, but its elements
     * can still be changed.
     */
    public static final String[] NOTIFICATION_TIME = {
            "00:00","01:00","02:00","03:00","04:00",
            "05:00","06:00","07:00","08:00","09:00",
            "10:00","11:00","12:00","13:00","14:00",
            "15:00","16:00","17:00","18:00","19:00",
            "20:00","21:00","22:00","23:00"
    };

    /**
     * The two messages differ only in the trailing tag, which matches Config.SERVER_CP or
     * Config.SERVER_AL.
     */
    public static final String CONST_NOT_POINT_CP = "ポイントが不足している為、送信出来ません。(cp)";
    public static final String CONST_NOT_POINT_AL = "ポイントが不足している為、送信出来ません。(al)";

    /**
     * These two are bare host names, with no scheme or path. BITCASH_LINK_UPDATE_POINT, by
     * contrast, is a full URL.
     */
    public static final String REWARD_LINK_UPDATE_POINT = "ad-track-wall.jp";
    public static final String CREDIT_CARD_LINK_UPDATE_POINT = "credit-cgiserver.com";

    /**
     * SUBMIT_OK is the int 1, while SubmitCode.OK is the string "OK". The two are not
     * interchangeable.
     */
    public static final int SUBMIT_OK = 1;
    public static final String LIMITED_SALE_PRODUCT_ITEM = "new_el_1200jpy";

    public static final String BITCASH_LINK_UPDATE_POINT = "https://partner-site.example/webview/member/point/bitcash/complete/";

    public static final boolean REQUEST_IS_SUCCESS = true;
    public static final String ZENSANOR_ANDROID = "ZensaNorAndroid";
    public static final int DURATION_FAVORITE_1 = 25;
    public static final int DURATION_FAVORITE_2 = 40;

    public static final int FIX_BIRTHDAY = 1;
    public static final int FIX_BIRTH_MONTH = 1;
    public static final int FIX_BIRTH_YEAR = 1982;

    public static final String MAINTAIN_SERVER_MESSAGE ="現在メンテナンス中です。接続に失敗しました(al)";

    /**
     * Both SMS arrays hold four messages, and the first entry of each has the same text. Neither
     * array is final, so both can be reassigned at run time.
     */
    public static String[] SMS_TRANSMISSION_ERROR ={
            "既にポイント追加済","期限内に再登録","既に他アカウントで電話番号利用済","会員情報または電話番号が正しくありません"
    };

    public static String[] SMS_TOKEN_ERROR ={
            "既にポイント追加済","登録情報が存在しない","会員コードもしくはトークンがデタラメ","６桁の番号を入力してください。"
    };

    /**
     * A value put under one of these keys can be read back only with the same text, so the sender
     * and the reader should both use these constants. SEARCH_HISTORY repeats the text of
     * PerformerUtils.SEARCH_HISTORY.
     */
    public static class IntentExtras{
        public static final String VTR_EVENT = "vtr_event";
        public static final String TRIAL_END_TIME = "trial_chat";
        public static final String TRIAL_EVENT = "trial_event";
        public static final String TRIAL_URL_IMAGE = "trial_image";
        public static final String ENTRY ="entry";
        public static final String PERFORMER_NAME = "performer_name";
        public static final String PERFORMER_IMAGE = "performer_image";
        public static final String PERFORMER_AGE = "performer_age";
        public static final String PERFORMER_CHAT_STATUS = "performer_status";
        public static final String PERFORMER_CHAT_STATUS_CODE = "performer_status_code";
        public static final String PERFORMER_CODE = "performer_code";
        public static final String INQUIRY_ID = "inquiry_id";
        public static final String VIDEO_MODE = "video_mode";
        public static final String PERFORMER_MESSAGE = "performer_message";
        public static final String TIMELINE = "timeline";
        public static final String SEARCH_HISTORY = "search_history";
        public static final String POSITION ="position";
        public static final String PERFORMER = "performer";
        public static final String PERFORMER_IMAGES = "performer_images";
        public static final String LIST_PERFORMERS = "list_perfomer";
    }

    /**
     * Request and response key names. Several share text: NEW_PASS_WORD and FIELD_NEW_PASS,
     * MESSAGE_CODE and FIELD_MAIL_CODE, FILED_PROFILE_IMAGE and FIELD_UPDATE_IMAGE, PER_PAGE and
     * CONTACT_LIST_PER_PAGE, INQUORY_ID and FIELD_INQUIRY_ID. Each is a separate constant, so
     * editing one leaves its twin unchanged.
     */
    public static class Fields{
        public static final String FIELD_APP_KEY = "appKey";
        public static final String FIELD_IS_FROM_OWNER_MAIL = "isFromOwnerMail";
        public static final String FIELD_PERFORMER_POS = "performerPos";
        public static final String NEW_PASS_WORD = "newPassword";
        public static final String NEW_PASS_WORD_CONFIRM = "reNewPassword";
        public static final String MESSAGE_CODE = "messageCode";
        public static final String IS_FROM_MESSAGE = "isFromMessage";

        public static final String FIELD_AGE = "age";
        public static final String FIELD_STAMP_VALUE = "stampvalue";
        public static final String FIELD_APP_CODE = "appCode";
        /**
         * Same text as ZENSANOR_ANDROID but a separate constant; changing one does not change
         * the other.
         */
        public static final String FIELD_APP_CODE_VALUE = "ZensaNorAndroid";
        /**
         * An int value placed among the string keys. It is something to send, not a key name.
         */
        public static final int FIELD_OWNER_CODE_VALUE = 49608;
        public static final String SUBJECT_CODE = "subjectCode";
        public static final String FIELD_OWNER_CODE = "ownerCode";
        public static final String FIELD_MAIL = "newEmail";
        public static final String FIELD_PASS = "pass";
        public static final String FIELD_OWNER_NAME = "ownerName";
        public static final String FIELD_SEND_MAIL = "sendMail";
        public static final String FIELD_PERFORMER_CODE = "performerCode";
        public static final String FIELD_BODY = "body";
        public static final String FILED_PROFILE_IMAGE = "profileImage";
        public static final String FIELD_SIGNATURE = "signature";
        public static final String FIELD_DEVICE = "device";
        public static final String FIELD_DEVICE_TYPE = "deviceType";
        public static final String FIELD_DEVICE_VALUE = "Android";
        public static final String FIELD_APK_URL = "apkDownloadUrl";
        public static final String FIELD_BANNER_CODE = "bannerCode";
        public static final String FIELD_TYPE = "intent_type";
        public static final String FIELD_MEMBER_NAME = "memberName";
        public static final String FIRST_NAME = "first_names";
        public static final String LAST_NAME = "last_names";
        public static final String NEED = "need";
        public static final String FIELD_INQUIRY_ID = "inquiryId";
        public static final String FIELD_MISSION_ID = "missionId";
        public static final String FIELD_PERFORMER_ENTRY = "entry";
        public static final String FIELD_MEMBER_CODE = "memberCode";
        public static final String FIELD_MAIL_CODE = "messageCode";
        public static final String FIELD_SMS_CODE = "smsCode";
        public static final String FIELD_BlOOD_COUNT = "area_count";
        public static final String FIELD_AREA_COUNT = "area_count";
        public static final String FIELD_MISSION_PAGE = "page";
        public static final String FIELD_EMAIL = "mail";
        public static final String FIELD_NAME = "name";
        public static final String FIELD_AREA = "area";
        public static final String FIELD_CODE = "code";
        public static final String FIELD_PERFORMER = "performer";
        public static final String FIELD_RESPONSE = "response";

        public static final String FIELD_PN_REJECT_FROM = "muteStartTime";
        public static final String FIELD_PN_REJECT_TO = "muteEndTime";
        public static final String FIELD_AREA_CODE = "areaCode";
        public static final String FIELD_BLOOD_CODE = "bloodCode";
        public static final String FIELD_PERFORMER_IMAGE_URL = "performerImageUrl";
        public static final String FIELD_JETTY_URL_PEEP = "jettyUrlPeep";
        public static final String FIELD_IMAGE_URL_DOMAIN = "profileImageUrlDomain";
        public static final String FIELD_BIRTH_DAY = "birthDay";
        public static final String FIELD_BIRTH_MONTH = "birthMonth";
        public static final String FIELD_BIRTH_YEAR = "birthYear";
        public static final String FIELD_SUBJECT = "subject";
        public static final String FIELD_MESSAGE = "message";
        public static final String FIELD_TOKEN = "token";
        public static final String FIELD_PERFORMER_IMAGE = "performerImage";
        public static final String CODE_CHANGE_EMAIL = "changeEmail";
        public static final String CODE_CHANGE_PASS = "changePass";
        public static final String FIELD_ATTACH_IMAGE = "attachImage";
        public static final String FIELD_PERFORMER_AGE = "performerAge";
        public static final String FIELD_PERFORMER_ORIGINAL_NAME = "performerOrignalName";
        public static final String FIELD_UPDATE_IMAGE = "profileImage";
        public static final String FIELD_SET_IMAGE = "setImage";
        public static final String FIELD_ATTACH_IMAGE_URL = "attachImageUrl";
        public static final String FIELD_IS_CONTENTS_FULL_MODE = "isContentsFullMode";
        public static final String FIELD_IS_MEMBER_CONTENTS_FULL_MODE = "isMemberContentsFullMode";
        public static final String FIELD_WEB_VIEW_BASE_URL = "webviewBaseUrl";
        public static final String FIELD_ASSETS_URL_DOMAIN = "assetsUrlDomain";

        public static final String FIELD_PERFORMER_SMARTPHONE = "performerSmartPhone";
        public static final String FIELD_PERFORMER_PUBLIC = "performerPublic";

        public  static final String FIELD_COMMENT = "comment";
        public static final String FIELD_MEMBER = "member";
        public static final String FIELD_IMAGE = "image";
        public static final String FIELD_POINT = "point";
        public static final String FIELD_MONTH = "month";
        public static final String FIELD_YEAR = "year";
        public static final String FIELD_DAY = "day";
        public static final String FIELD_TELNO = "telno";
        public static final String FIELD_TALK_TIME = "talkTime";

        public static final String FIELD_BLOOD = "blood";
        public static final String FIELD_BLOOD_TYPE = "bloodType";

        public static final String FIELD_TUESDAY = "火";
        public static final String FIELD_MONDAY = "月";
        public static final String FIELD_WEDNESDAY = "水";
        public static final String FIELD_THURSDAY = "木";
        public static final String FIELD_FRIDAY = "金";
        public static final String FIELD_SATURDAY = "土";
        public static final String FIELD_SUNDAY = "日";

        public static final String FIELD_AREAS = "areas";
        public static final String FIELD_BLOODS = "bloods";
        public static final String FIELD_DAYS = "days";

        public static final String FIELD_VALUE = "value";
        public static final String FIELD_PRICE = "price";

        public static final String FIELD_SMALL = "small";
        public static final String FIELD_BIG = "big";

        public static final String FIELD_RANKING = "performers";
        public static final String FIELD_RANKING_TYPE = "rankingType";
        public static final String FIELD_SECRET = "secret";
        public static final String FIELD_PRESENT_POINT = "presentPoint";
        public static final String FIELD_NOTIFICATION = "notice";
        public static final String FIELD_NOTIFICATION_SETTING = "notifications";
        public static final String FIELD_NEW_PASS = "newPassword";
        public static final String FIELD_OPEN = "open";
        public static final String FIELD_PASS_UPDATE = "passwordUpdate";
        public static final String FIELD_MAIL_ADDRESS_UPDATE = "mailAddressUpdate";
        public static final String FIELD_RETURN = "return";
        public static final String FIELD_IS_DUPLICATE_USERS = "isDuplicateUsers";
        public static final String FIELD_PROHIBITED = "prohibitedWord";
        public static final String FIELD_ERROR_MESSAGES = "errorMessages";
        public static final String FIELD_ERROR_MESSAGE = "errorMessage";
        public static final String FIELD_LIST_EMAIL = "list";
        public static final String FIELD_SEND = "send";
        public static final String FIELD_TERMINAL = "terminal";
        public static final String FIELD_MAIL_RESET_PASS = "email";
        public static final String FIELD_QUESTION = "question";
        public static final String FIELD_SUBMIT = "submit";
        public static final String FIELD_ROW_COUNT = "rows";
        public static final String FIELD_CATEGORY = "category";
        public static final String INQUORY_ID = "inquiryId";
        public static final String OVER_DATE_TIME = "overDateTime";
        public static final String PAGE = "page";
        public static final String PER_PAGE = "perPage";
        public static final String PERFORMER_NAME = "performerName";

        public static final String IS_IMAGE = "isImage";
        public static final String IS_MAIL_OPEN = "isMailOpen";
        /**
         * Int codes placed among string keys. The values 1001 and 1002 are distinct from each
         * other and from the TYPE_EDIT_ codes (112 to 114).
         */
        public static final int REQUEST_EDIT_EMAIL = 1001;
        public static final int REQUEST_EDIT_PASS = 1002;
        public static final String TIME_CANCEL_UPDATE = "time_cancel_update";
        public static final String OPEN_INTENT_FIRST_SAVE_PASS = "showPassCurrent";

        public static final int TYPE_EDIT_AREA = 112;
        public static final int TYPE_EDIT_AGE = 113;
        public static final int TYPE_EDIT_BLOOD = 114;

        public static final String FIELD_STATUS = "status";
        public static final String FIELD_CHANGE_INFO = "changeInfo";
        public static final String FIELD_CHANGE_PASS = "changePass";

        public static final String FIELD_REGISTRATION_DATE = "registrationDateTime";
        public static final String FIELD_SHORT_MESSAGE = "shortMessage";
        public static final String FIELD_OPTION4 = "option4";
        public static final String FIELD_OPTION11 = "option11";
        public static final String FIELD_OPTION15 = "option15";
        public static final String FIELD_OPTION28 = "option28";
        public static final String FIELD_RECEIPT = "receipt";
        public static final String FIELD_SEND_DATE = "sendDate";
        public static final String FIELD_TEL = "tel";
        public static final String FIELD_TOTAL = "total";
        public static final String FIELD_TO_ENTRY = "toEntry";
        public static final String FIELD_PAY_WAY_TYPE = "payWayType";

        public static final String FIELD_PROFILE = "profile";

        public static final String FIELD_PAYMENT = "payment";

        public  static final String FIELD_NUMBER_VIEW = "numViewers";

        public static final String FIELD_ISSUCCES = "isSuccess";
        public static final String FIELD_POINT_AFTER_SEND = "pointAfterSend";
        public static final String FIELD_SEARCH_ID = "searchId";

        public static final String FIELD_ID = "id";
        public static final String FIELD_VERSION ="version";
        public static final String FIELD_WEB_SOCKET_URL = "webSocketUrl";
        public static final String FIELD_IS_MAINTENANCE = "isMaintenance";

        public static final String FIELD_RANDOM_FIRST_NAME = "handlename1";
        public static final String FIELD_RANDOM_LAST_NAME = "handlenam2";

        public static final String FIELD_PN_MESSAGE = "isMessage";
        public static final String FIELD_PN_NOTICE = "isNotice";
        public static final String FIELD_PN_LOGIN = "isLogin";

        public static final String CONTACT_LIST_PER_PAGE = "perPage";

        public static final String FIELD_PAGE = "pageNumber";
        public static final String FIELD_PERFORMERS = "performers";
        public static final String FIELD_PERFORMER_STATUS_STRING = "performerStatusString";
        public static final String FIELD_PERFORMER_STATUS = "performerStatus";

        public static final String ARTICLE_ID = "articleId";
        public static final String FIELD_LIMIT = "limit";

        public static final String CHAT_STATUS_STRING = "chatStatusString";
        public static final String CHAT_STATUS_CODE = "chatStatusCode";

    }

    /**
     * The http entries from TERM through URL_INQUIRY_HISTORY all begin with WEBVIEW_BASE_URL. The
     * https entries use a different scheme, so a prefix check against WEBVIEW_BASE_URL fails for
     * them.
     */
    public static class WebUrl {

        public static final String TERM = "http://service.example/webview/member/guide/terms";
        public static final String POLICY = "http://service.example/webview/member/guide/privacy";
        public static final String FEE = "http://service.example/webview/member/guide/charge";
        public static final String USAGE_GUIDE = "http://service.example/webview/member/guide/beginner";

        /**
         * Built by concatenating literals at compile time, so it is still one constant that gets
         * inlined. The redirect target is percent-encoded and must stay encoded so that it remains
         * a single query parameter.
         */
        public static final String DIALOG_ADS = "https://app.adjust.com/ADJUST_TRACKER_TOKEN?redirect=" +
                "http%" +
                "3a%2f%2fads.example%2f" +
                "lp%2fnadesiko%2f01%2f%3f" +
                "ad%3d" +
                "ADJUST_TRACKER_TOKEN";

        public static final String WEBVIEW_BASE_URL = "http://service.example/webview/";
        public static final String URL_INQUIRY_HISTORY = "http://service.example/webview/member/support/faq";
        public static final String URL_PURCHASE = "https://service.example/webview/member/point";
        public static final String URL_FREE_POINT = "https://www.service.example/free-point";
        public static final String URL_GOOGLE_PLAY_PURCHASE = "https://service.example/webview/member/point/purchase";
        public static final String URL_CREDIT_PUBLICIZING_PURCHASE = "https://service.example/webview/member/point/credit/publicizing";
        public static final String URL_CCHECK_PURCHASE = "https://service.example/webview/member/point/c-check/purchase";
        public static final String URL_BITCASH_PURCHASE = "https://service.example/webview/member/point/bitcash/purchase";
        public static final String URL_DOCOMO_PURCHASE = "https://service.example/webview/member/point/docomo/purchase";
        public static final String URL_BANK_PURCHASE = "https://service.example/webview/member/point/bank/purchase";
        public static final String URL_ONLINE_STORE_PURCHASE = "https://service.example/webview/member/point/convenience-direct/purchase";
        public static final String URL_VISA_PURCHASE = "https://service.example/webview/member/point/credit/purchase";
        public static final String URL_SECURITY_MONEY_PURCHASE = "https://service.example/webview/member/point/security-money/purchase";
        public static final String URL_MISSIONS = "https://service.example/webview/member/point/mission/start";
        public static final String GET_FREE_POINT = "https://service.example/webview/member/point/freepoint";
        public static final String URL_LANDING = "https://www.service.example/landing/22-26?platform=app";
        public static final String URL_FREE_VIDEO = "https://www.service.example/unlimited-performers?platform=app";
    }

    /**
     * Lower-case tokens. Matching with equals is case-sensitive, so "Menu" would not match MENU.
     */
    public static class UriId{
        public static final String LINK ="link";
        public static final String BEGINNER = "beginner";
        public static final String FREE_POINT = "freepoint";
        public static final String MENU = "menu";
        public static final String MESSAGE_LIST ="messagelist";
        public static final String POINT = "point";
        public static final String PERFORMER_LIST = "performerlist";
        public static final String BLOG_LIST = "bloglist";
        public static final String TIMELINE  = "timeline";
        public static final String TAB_WIFE = "tab_wife";
        public static final String FAVOURITE = "favourite";
        public static final String MISSIONS = "missions";
        public static final String TAB_TALK = "tab_talk";
        public static final String TRIAL = "trial";
        public static final String MESSAGE = "message";
        public static final String PERFORMER = "performer";
        public static final String DEEP_LINK = "zensanor";
    }

    /**
     * Every action begins with the same prefix as this class's package, followed by an upper-case
     * suffix. This keeps custom action strings from clashing with those of other apps. A broadcast
     * or intent reaches only a filter that names the exact same text.
     */
    public static class IntentActions{
        public static final String ACTION_OPEN_HOME="jp.zensanor.videochat.OPEN_HOME";
        public static final String ACTION_CHAT = "jp.zensanor.videochat.CHAT";
        public static final String ACTION_INAPP = "jp.zensanor.videochat.INAPP";
        public static final String ACTION_BLOCK = "jp.zensanor.videochat.BLOCK";
        public static final String ACTION_FAVORITE = "jp.zensanor.videochat.FAVORITE";
        public static final String ACTION_PURCHASE_POINT="jp.zensanor.videochat.PURCHASE_POINT";
        public static final String ACTION_OPEN_BROWSER="jp.zensanor.videochat.OPEN_BROWSER";
        public static final String ACTION_FREE_POINT="jp.zensanor.videochat.FREE_POINT";
        public static final String ACTION_SEARCH_FROM_SEARCH_ACTIVITY="jp.zensanor.videochat.SEARCH_FROM_SEARCH_ACTIVITY";
        public static final String ACTION_SEARCH_FROM_NOTIFICATION="jp.zensanor.videochat.SEARCH_FROM_NOTIFICATION";
        public static final String ACTION_BACK_FROM_SEARCH_RESULT_TO_MAIN = "jp.zensanor.videochat.BACK_FROM_SEARCH_RESULT_TO_MAIN";
        public static final String ACTION_SEARCH_FROM_PERFORMER_PROFILE_FRAGMENT
                = "jp.zensanor.videochat.SEARCH_FROM_PERFORMER_PROFILE_FRAGMENT";
        public static final String FCM_NOTIFICATION="jp.zensanor.videochat.NOTIFICATION";

        public static final String ACTION_PERFORMER_DETAIL = "jp.zensanor.videochat.PERFORMER_DETAIL";

    }

    /**
     * These are public static but not final, so any class can reassign a key at run time, and
     * every later reader sees the new text. ENTRY has the same text as IntentExtras.ENTRY and
     * Fields.FIELD_PERFORMER_ENTRY.
     */
    public static final class PerfomerDetail{
        public static String PERFOMERCODE="perfomer_code";
        public static String GG_PERFOMER = "gg";
        public static String ENTRY = "entry";
    }

    /**
     * Endpoint paths, most of them relative. API_RAMDOM_NAME and API_PROBIHITED_WORDS are full
     * URLs and are not meant to be joined to a base. Some pairs share text:
     * API_MEMBER_PROFILE_PARAMETER and API_INC_CONFIG, the two favorite-remove paths,
     * API_TIMELINE_LIST and API_BLOG_DATA, the two register paths, and the two confirm .json
     * names.
     */
    public static class API{
        public static final String API_MEMBER_SEND_PASSWORD = "api/password/resend";
        public static final String API_MEMBER_MAIL_LINE_DETAIL = "api/message/detail";
        public static final String API_MESSAGE_LIST = "api/message/list";
        public static final String API_MEMBER_REGISTER ="api/register";
        public static final String API_PERFORMER_ALL_TRIAL_LIST = "api/campaign/trial/detail";
        public static final String API_PERFORMER_DETAILS = "api/performer/detail";
        public static final String API_PERFORMER_ALL_ACTIVE_LIST = "api/performer/list";
        public static final String API_MEMBER_INFO = "api/member/detail";
        public static final String API_GET_FAVORITE_PERFORMERS_LIST = "api/performer/favorite/list";
        public static final String API_TAB_FAVORITE_DELETE = "api/performer/favorite/remove";
        public static final String API_GET_BLOCKED_PERFORMERS_LIST = "api/performer/block/list";
        public static final String API_GET_LIST_SEARCH_HISTORY = "api/search/filter/list";
        public static final String API_SAVE_SEARCH_HISTORY = "api/search/filter/store";
        public static final String API_FAVORITE_ADD = "api/performer/favorite/add";
        public static final String API_FAVORITE_DELETE = "api/performer/favorite/remove";
        public static final String API_UNBLOCK_PERFORMER = "api/performer/block/remove";
        public static final String API_BLOCK_PERFORMER = "api/performer/block/add";
        public static final String API_DELETE_SEARCH_HISTORY = "api/search/filter/destroy";
        public static final String API_MEMBER_MAIL_DELETE = "api/message/remove";
        public static final String API_REPORT_PERFORMER = "api/performer/report/send";
        public static final String API_MEMBER_INFO_CONFIRM = "nativeAppIsRegisterableMember.json";
        public static final String API_MEMBER_INFO_CONFIRM_GALAXYLIVE = "nativeAppIsRegisterableMember.json";
        public static final String API_MEMBER_REGISTER_GALAXYLIVE = "api/register";
        public static final String API_MEMBER_PROFILE_PARAMETER = "api/setting/define";
        public static final String API_LIKE_PERFORMER_BLOG = "api/performer/article/like/add";
        public static final String API_PERFORMER_PROFILES = "nativeAppGetPerformerProfile.json";
        public static final String API_MISSION_COMPLETED_LIST = "nativeAppGetMemberCompleteMissionList.json";
        public static final String API_MISSION_ADD_POINT = "nativeAppAddMemberMissionPoint.json";



        /** Chat API **/
        public static final String API_SEND_MAIL_MEMBER_TO_PERFORMER = "api/message/send";

        public static final String API_SEND_REPORT = "api/sendMemberReport.php";
        public static final String API_ADD_POINT = "_app/AndroidSettlement.do";
        public static final String API_SMS_CHECK = "incMemberSmsCheck.json";
        public static final String API_SEND_MEMBER_SMS = "nativeAppSmsSendMember.json";
        public static final String API_ADD_MEMBER_SMS_POINT = "nativeAppSmsAddMemberPoint.json";
        public static final String API_MISSION_UNCOMPLETED_LIST = "nativeAppGetMemberMissionList.json";
        public static final String API_APP_UPDATE_MEMBER_MAIL_ADDRESS_AND_PASSWORD ="nativeAppUpdateMemberMailAddressAndPassword.json";
        public static final String API_RANKING = "api/performer/ranking/list";
        public static final String API_REGIST_MEMBER_PUSH_NOTIFICATION =
                "api/notification/push/token/store";
        public static final String API_MEMBER_CHANGE_PASS ="api/member/password/update";
        public static final String API_MEMBER_CHANGE_INFO = "api/member/update";
        public static final String API_GALLERY_LIST ="api/performer/gallery/list";
        public static final String API_GET_MEMBER_PUST_NOTIFICATION_LIST ="api/notification/push/detail";
        public static final String API_UPDATE_MEMBER_PUSH_NOTIFICATION="api/notification/push/update";
        public static final String API_CHANGE_MAIL_ONLY="api/member/email/update";
        public static final String API_DELETE_MEMBER_PUSH_NOTIFICATION="api/notification/push/token/destroy";


        public static final String API_WEB_TOKEN ="api/member/token/get";
        public static final String API_TIMELINE_LIST ="api/performer/article/list";
        public static final String API_BLOG_DATA ="api/performer/article/list";
        public static final String API_ARTICLE_COUNT ="api/performer/article/count";

        public static final String CONTACT_SEND = "api/support/inquiry/send";
        public static final String CONTACT_DETAIL = "api/support/inquiry/detail";
        public static final String CONTACT_LIST = "api/support/inquiry/list";

        public static final String API_PERFORMER_PAST = "api/performer/past/list";
        public static final String API_CONVERT_POINT = "api/point/convert";

        public static final String API_INC_CONFIG = "api/setting/define";

        public static final String API_INC_PAYMENT_CONFIG = "api/payway/item/list";
        public static final String API_DOCOMO_INFORMATION = "api/payway/docomo/detail";

        public static final String API_LINK_ADWALL = "api/payway/detail";
        public static final String API_POINT_ONCE_ADD = "api/point/once/add";

        public static final String API_RAMDOM_NAME = "http://cdn.example/getMemberRandomHandleNameList.json";
        public static final String API_PROBIHITED_WORDS = "http://cdn.example/getMemberHandleNameProhibitedWordList.json";

        public static final String API_PROFILE_MESAGE_DETAIL = "api/performer/profile/message/detail";
        public static final String API_REQUEST_CHAT_TO_PERFORMER = "nativeAppSendChatRequestMemberToPerformer.json";
    }

    public static class SubmitCode{
        public static final String INVALID = "INVALID";
        public static final String OK = "OK";
    }

    public static final class ParamKeys{

        public static final String MEMBER_INFO_CHANGE = "member_info_change";
    }

    /**
     * CODE and RES are parallel arrays of three, where index i pairs a performer code with its
     * drawable, so both arrays must grow or shrink together. CODE[0] is the number that
     * Free24hPerformer.ID holds as text.
     */
    public static final class VTR{
        public static final int[] CODE = {
                70632045,
                92798781,
                92799174
        };
        public static final int[] RES = {
                R.drawable.ic_vtr_performer_1,
                R.drawable.ic_vtr_performer_2,
                R.drawable.ic_vtr_performer_3
        };
    }

    /**
     * Not final, so a reassignment changes the folder name for every later reader.
     */
    public static String AVATARS_ASSETS_FOLDER = "avatars";

    /**
     * Starts as null and holds a single fragment reference shared process-wide. Readers must check
     * for null before using it.
     */
    public static WebFragment webFragment = null;

    public static final int VIDEO_MODE_VALUE_DIRECT = 0;


    /**
     * Seven states, each carrying a display label that getName returns. The static helpers map int
     * codes to labels from the server and to drawables, and they do not depend on the enum
     * constants themselves.
     */
    public enum OnlineStatus {
        OFFLINE_RANKING("オフライン"),
        OFFLINE("次回予定入力時間"),
        CALL_WAITING("ビデオ通話待ち"),
        CALLING("ビデオ通話中"),
        TWO_SHOT("2ショット中"),
        MESSAGE_WAITING("待ち合わせ中"),
        UNKNOW("UNKNOWN");

        private String name;

        OnlineStatus(String name){
            this.name = name;
        }

        public String getName(){
            return name;
        }

        /**
         * Makes sure the cache is filled, then reads entry i. It returns "" when the cache is null
         * because no config was loaded, and also when i is at or past the end. The index i must
         * not be negative, because List.get(-1) throws. For example, with the six fallback labels,
         * getStatus(1) returns the second label and getStatus(6) returns "".
         */
        public static String getStatus(int i){
            prepareChatStatusString();
            if(PerformerUtils.statusChat != null && PerformerUtils.statusChat.size() > i){
                return PerformerUtils.statusChat.get(i);
            }
            return "";
        }

        // Status labels come from the server config; built-in labels are used when the config has none.
        private static void prepareChatStatusString(){
            // Rebuilds only when the cache is null or empty, so once it is filled the config is
            // not read again. Without a config from SettingManager, list stays null and the cache
            // becomes null, so the next call tries again. An empty server list also leads to a
            // retry on every call.
            if(PerformerUtils.statusChat == null || PerformerUtils.statusChat.isEmpty()){
                List<String> list = null;
                if(SettingManager.getInstance().getConfig() != null){
                    ApiIncConfigStatus configStatus = SettingManager.getInstance().getConfig().getConfigStatus();
                    if(configStatus != null){
                        list = configStatus.getStatus();
                    }
                    // A fallback of six labels, used when a config exists but has no status list.
                    // Indices 0 and 5 hold the same text.
                    if(list == null){
                        list = new ArrayList<>();
                        list.add("メッセージ待ち");
                        list.add("ビデオ通話待ち");
                        list.add("ビデオ通話中");
                        list.add("2SHOT中");
                        list.add("待ち合わせ中");
                        list.add("メッセージ待ち");
                    }
                }
                PerformerUtils.statusChat = list;
            }
        }

        /**
         * Codes 1 to 4 each get their own background. Any other value, including 0, negative
         * values and 5 or more, gets the yellow background.
         */
        public static int getBackgroundDrawableFromCode(int i){
            switch (i){
                case 1:
                    return R.drawable.rounded_pink_background1;
                case 2:
                    return R.drawable.rounded_blue_background;
                case 3:
                    return R.drawable.rounded_purple_background;
                case 4:
                    return R.drawable.rounded_green_background;
                default:
                    return R.drawable.rounded_yellow_background;
            }
        }

        /**
         * Ranks 1 and 2 have their own backgrounds. Every other value, including 0 and any rank
         * above 3, gets the third-place background.
         */
        public static int getBackgroundDrawableFromRank(int i){
            switch (i){
                case 1:
                    return R.drawable.rounded_orange_dark_background;
                case 2:
                    return R.drawable.rounded_rank_no2;
                default:
                    return R.drawable.rounded_rank_no3;
            }
        }

        /**
         * Codes 1 to 4 map to status icons. The default branch covers 0 and any unknown code, so
         * an unrecognized code shows the offline icon instead of failing.
         */
        public static int getChatStatusBackgroundDrawable(int i){
            switch (i){
                case 1:
                    return R.drawable.ic_status_call_waiting;
                case 2:
                    return R.drawable.ic_status_calling;
                case 3:
                    return R.drawable.ic_status_2shot;
                case 4:
                    return R.drawable.ic_status_message_waiting;
                default:
                    return R.drawable.ic_status_offline;
            }
        }

        /**
         * Only 1, 2 and 4 count as online. Code 3 is excluded, even though
         * getChatStatusBackgroundDrawable gives it a non-offline icon.
         */
        public static boolean isOnline(int i){
            return i == 1 || i == 2 || i == 4;
        }
    }


    /**
     * One constant per tracked screen view, tap or completed action, each carrying a label in
     * text. The field is public and not final, so a run-time assignment changes that constant's
     * label for every reader. Renaming a constant leaves its text unchanged.
     */
    public enum ReproEventType {
        registerButton ("【完了】利用開始_登録してはじめる"),
        loginButton("【完了】利用開始_ログイン"),
        settingMailPassword("【完了】アカウント引継ぎ設定"),
        homeLoadListPerformer("【画面】ホーム"),
        homeTabListAll("【タップ】女の子_すべて"),
        homeTabListBitTit("【タップ】女の子_巨乳"),
        homeTabListMarriedWife("【タップ】女の子_人妻"),
        homTabListTeen18_19("【タップ】女の子_10代"),
        homeTabListAnalOK("【タップ】女の子_アナルOK"),
        homeTabListSquirting("【タップ】女の子_潮吹きOK"),
        homeTabListStudent("【タップ】女の子_学生"),
        homeTabListVibe("【タップ】女の子_バイブ"),
        homeTabListDildo("【タップ】女の子_ディルド"),
        homeTabListSGirl("【タップ】女の子_Sっ子"),
        homeTabListMChild("【タップ】女の子_Mっ子"),
        homeTabListNiceBottom("【タップ】女の子_美尻"),
        homeTabListBeautifulLegs("【タップ】女の子_美脚"),
        homTabListTeen ("【タップ】女の子_10代"),
        homeTabListShaved("【タップ】女の子_パイパン"),
        homeTabListThirties("【タップ】女の子_30代"),
        homeTabListEarly20("【タップ】女の子_20代前半"),
        homeTabListAnal("【タップ】女の子_アナル見せ"),
        homeTabListAnalPerformance("【タップ】女の子_アナル挿入"),
        homeTabListPeep("【タップ】女の子_のぞき"),
        homeTabListWaiting("【タップ】女の子_待機中"),
        rankingMonth("【画面】ランキング月間_アダルト"),
        rankingWeek("【画面】ランキング週間_アダルト"),
        rankingDay("【画面】ランキング日間_アダルト"),
        clickAdultRanking("【タップ】女の子_アダルトランキング"),
        rankingMarriedWifeMonth("【画面】ランキング月間_人妻"),
        rankingMarriedWifeWeek("【画面】ランキング週間_人妻"),
        rankingMarriedWifeDay("【画面】ランキング日別_人妻"),
        clickMarriedRanking("【タップ】女の子_人妻マダムランキング"),
        clickScreenSearch("【タップ】この条件で検索する"),
        clickSearchCategoryAll("【タップ】カテゴリ_すべて"),
        clickSearchCategoryBigTits("【タップ】カテゴリ_巨乳"),
        clickSearchCategoryMarried("【タップ】カテゴリ_人妻"),
        clickSearchCategoryTeen18_19("【タップ】カテゴリ_10代"),
        clickSearchCategoryAnalOK("【タップ】カテゴリ_アナルOK"),
        clickSearchCategorySquirting("【タップ】カテゴリ_潮吹きOK"),
        clickSearchCategoryStudent("【タップ】カテゴリ_学生"),
        clickSearchCategoryVibe("【タップ】カテゴリ_バイブ"),
        clickSearchCategoryDildo("【タップ】カテゴリ_ディルド"),
        clickSearchCategorySGirl("【タップ】カテゴリ_Sっ子"),
        clickSearchCategoryMChild("【タップ】カテゴリ_Mっ子"),
        clickSearchCategoryNiceBottom("【タップ】カテゴリ_美尻"),
        clickSearchCategoryBeautifulLegs("【タップ】カテゴリ_美脚"),
        clickSearchCategoryNonAdult("【タップ】カテゴリ_おしゃべりのみ"),
        clickSearchCategoryACup("【タップ】バスト_Aカップ"),
        clickSearchCategoryBCup("【タップ】バスト_Bカップ"),
        clickSearchCategoryCCup("【タップ】バスト_Cカップ"),
        clickSearchCategoryDCup("【タップ】バスト_Dカップ"),
        clickSearchCategoryECup("【タップ】バスト_Eカップ"),
        clickSearchCategoryFCup("【タップ】バスト_Fカップ"),
        clickSearchCategoryGCupMore("【タップ】バスト_Gカップ以上"),
        clickSearchCategory18_19Age("【タップ】年齢_18~19歳"),
        clickSearchCategory20_24Age("【タップ】年齢_20~24歳"),
        clickSearchCategory25_29Age("【タップ】年齢_25~29歳"),
        clickSearchCategory30_34Age("【タップ】年齢_30~34歳"),
        clickSearchCategory35AgeMore("【タップ】年齢_35歳~"),
        clickSearchCategorySecretRegion("【タップ】地域_ひみつ"),
        clickSearchCategoryHokkaidoRegion("【タップ】地域_北海道"),
        clickSearchCategoryTohokuRegion("【タップ】地域_東北地方"),
        clickSearchCategoryKoushinRegion("【タップ】地域_甲信越地方"),
        clickSearchCategoryHokurikRegion("【タップ】地域_北陸地方"),
        clickSearchCategoryTokaiRegion("【タップ】地域_東海地方"),
        clickSearchCategoryKinkiRegion("【タップ】地域_近畿地方"),
        clickSearchCategoryChugokuRegion("【タップ】地域_中国地方"),
        clickSearchCategoryShikokuRegion("【タップ】地域_四国地方"),
        clickSearchCategoryKyushuRegion("【タップ】地域_九州地方"),
        clickSearchCategoryOkinawaRegion("【タップ】地域_沖縄"),
        clickSearchCategoryOverseasRegion("【タップ】地域_海外"),
        clickSearchCategoryUniverseRegion("【タップ】地域_宇宙"),
        clickSearchGirlResult("【タップ】女の子_検索結果"),
        clickScreenFavorite("【画面】お気に入り"),
        clickFavoriteGirl("【タップ】女の子_お気に入り"),
        clickFavoriteMessage("【タップ】女の子_メッセージ"),
        clickScreenMessage("【画面】メッセージ"),
        clickMessageDetail("【画面】メッセージ詳細"),
        sendingMessageSuccess("【完了】メッセージ送信"),
        openPurchaseDialogFromMessageDetail("【画面】ポイント不足_メッセージ詳細"),
        openPurchaseDialogAnyScreen("【画面】ポイント不足"),
        clickFreeButtonPurchaseFromMessageDetail("【タップ】無料_メッセージポイント不足"),
        click140ButtonPurchaseFromMessageDetail("【タップ】140円_メッセージポイント不足"),
        openPerformerDetail("【画面】女の子詳細"),
        addFavorite("お気に入りに追加"),
        openPurchaseDialogFromPerformerDetail("【画面】ポイント不足_女の子詳細"),
        click1080ButtonPurchaseFromPerformerDetail("【タップ】1080円_ポイント不足"),
        click3240ButtonPurchaseFromPerformerDetail("【タップ】3240円_ポイント不足"),
        click5400ButtonPurchaseFromPerformerDetail("【タップ】5400円_ポイント不足"),
        clickFreeButtonPurchaseFromPerformerDetail("【タップ】無料_ポイント不足"),
        clickLikeTweetButtonFromPerformerDetail("【タップ】いいね_ツイート"),
        viewGooglePlayPlaymentList("【画面】購入プラン一覧"),
        completeGooglePayment("購入"),
        completePurchaseGoogle384Pt("【完了】購入_384pt"),
        completePurchaseGoogle769Pt("【完了】購入_769pt"),
        completePurchaseGoogle2307Pt("【完了】購入_2307pt"),
        completePurchaseGoogle3845Pt("【完了】購入_3845pt"),
        completePurchaseGoogle7690Pt("【完了】購入_7690pt"),
        completePurchaseGoogle13850Pt("【完了】購入_13850pt"),
        completePurchaseCredit950Pt("【完了】購入クレジット_950pt"),
        completePurchaseCredit1450Pt("【完了】購入クレジット_1450pt"),
        completePurchaseCredit2500Pt("【完了】購入クレジット_2500pt"),
        completePurchaseCredit4100Pt("【完了】購入クレジット_4100pt"),
        completePurchaseCredit6700Pt("【完了】購入クレジット_6700pt"),
        completePurchaseCredit8400t("【完了】購入クレジット_8400pt"),
        completePurchaseCredit17400Pt("【完了】購入クレジット_17400pt"),
        completePurchaseBank450pt("【完了】購入銀行_450pt"),
        completePurchaseBank950pt("【完了】購入銀行_950pt"),
        completePurchaseBank1450pt("【完了】購入銀行_1450pt"),
        completePurchaseBank2500pt("【完了】購入銀行_2500pt"),
        completePurchaseBank4100pt("【完了】購入銀行_4100pt"),
        completePurchaseBank8400pt("【完了】購入銀行_8400pt"),
        completePurchaseBank17400pt("【完了】購入銀行_17400pt"),
        completePurchaseBitcash375pt("【完了】購入Bitcash_375pt"),
        completePurchaseBitcash780pt("【完了】購入Bitcash_780pt"),
        completePurchaseBitcash1580pt("【完了】購入Bitcash_1580pt"),
        completePurchaseBitcash2400pt("【完了】購入Bitcash_2400pt"),
        completePurchaseBitcash4050pt("【完了】購入Bitcash_4050pt"),
        completePurchaseBitcash6500pt("【完了】購入Bitcash_6500pt"),
        completePurchaseBitcash8200pt("【完了】購入Bitcash_8200pt"),
        completePurchaseBitcash16500pt("【完了】購入Bitcash_16500pt"),
        viewFreePointAcquisitionPage("【画面】無料ポイント取得画面"),
        completedFreePointAcquisitionCredit("【完了】無料ポイント取得"),
        viewMenuScreen("【画面】メニュー"),
        viewProfileScreen("【画面】プロフィール"),
        viewPriceDescription("【画面】料金説明"),
        viewFreeTrialScreen("【画面】無料体験画面"),
        viewTimelineScreen("dev task5"),
        homeFreeTrialVideo("【タップ】ホーム_無料体験動画バナー"),
        onlineBustyBanner("【タップ】オンライン_巨乳バナー"),
        onlineFreePoint("【タップ】オンライン_無料ポイント"),
        onlineInfeed22("【タップ】オンライン_インフィード22時"),
        onlineInfeedMarriedWoman("【タップ】オンライン_インフィード人妻"),
        onlineAdultWomen("【タップ】オンライン_アダルト女性"),
        onlineMarriedWoman("【タップ】オンライン_人妻"),
        onlineNonAdultWomen("【タップ】オンライン_ノンアダ女性"),
        homeRewardBanner("【タップ】ホーム_リワードバナー"),
        performerProfileBanner("【タップ】女の子詳細_リワードバナー");

        public String text;
        ReproEventType(String text){
            this.text = text;
        }
    }
    /**
     * Upper-case key strings kept apart from the IntentExtras group. Lookups match on their text,
     * so it must stay distinct from other keys used in the same bundle.
     */
    public static final String WEBVIEW_URL = "WEBVIEW_URL";
    public static final String WEBVIEW_NEED_TOKEN = "WEBVIEW_TOKEN";
    public static final String WEBVIEW_HIDE_BOTTOM_LAYOUT = "HIDE_BOTTOM_LAYOUT";
    public static final String WEBVIEW_TITLE = "WEBVIEW_TITLE";
}
