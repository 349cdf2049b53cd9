/*
 * Receives push messages and turns them into system notifications or in-app broadcasts, and
 * forwards refreshed push tokens to the server. onMessageReceived picks one of two paths. Payloads
 * carrying rpr_ keys go through showReproNotification, which may download a picture on an
 * AsyncTask before posting a plain or big-picture notification. All other payloads are handled
 * only when a member is stored: sendNotification(RemoteMessage) parses them, may load an icon with
 * Glide and may call the API for a performer detail or search history, then hands everything to
 * processFCM. processFCM builds the target Intent from the message type, then either posts a
 * notification or broadcasts the Intent locally while an app screen that accepts in-app notices is
 * showing.
 */
package jp.zensanor.videochat.http.firebase;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.activity.MessageDetailActivity;
import jp.zensanor.videochat.activity.PerformerProfileActivity;
import jp.zensanor.videochat.activity.activity_search.SearchResultActivity;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.http.response.ApiGeneralResponse;
import jp.zensanor.videochat.http.response.PerfomerProfileDetailResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.Performer;
import jp.zensanor.videochat.model.PerformerDetail;
import jp.zensanor.videochat.model.eventBus.PropertyChangedEvent;
import jp.zensanor.videochat.model.search.SearchHistory;
import jp.zensanor.videochat.model.search.SearchHistoryResponse;
import jp.zensanor.videochat.utils.RkLogger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs as the platform's messaging service with two entry points, onMessageReceived for each data
 * message and onNewToken for token changes; every other method here is reached from those two.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "IDK-FirebaseMessaging";

    /**
     * Substring a deep link must contain before sendNotification(String, String, Bitmap, String)
     * attaches it as Intent data; a URL without it still opens MainActivity, only without
     * ACTION_VIEW and data.
     */
    public static final String DEEPLINK_CONSTAINS = "zensanor://";


    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {

        RkLogger.e(TAG + remoteMessage.getData().keySet().toString());

        // The rpr_ path runs even with no stored member, while every other message is dropped
        // silently when SettingManager has no member, so the member path never makes API calls
        // without credentials.
        if (shouldHandleRepro(remoteMessage)) {
            showReproNotification(remoteMessage);

        } else {
            if (SettingManager.getInstance(this).hasMember()) {
                sendNotification(remoteMessage);
            }
        }

    }

    private boolean shouldHandleRepro(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // Either key alone is enough; a message carrying only rpr_picture or rpr_url does not
        // qualify and falls through to the member path.
        return data.containsKey("rpr_title") || data.containsKey("rpr_body");
    }

    private void showReproNotification(RemoteMessage remoteMessage) {

        final Map<String, String> data = remoteMessage.getData();

        // Missing keys fall back to the app name for the title and an empty body; a missing
        // picture or url stays null, which later means no big picture and no deep link.
        final String title = data.containsKey("rpr_title") ? data.get("rpr_title") : getString(R.string.app_name);
        final String body = data.containsKey("rpr_body") ? data.get("rpr_body") : "";
        final String picture = data.containsKey("rpr_picture") ? data.get("rpr_picture") : null;
        final String url = data.containsKey("rpr_url") ? data.get("rpr_url") : null;

        // An empty or absent picture skips the download and posts the text notification at once.
        if (TextUtils.isEmpty(picture)) {
            sendNotification(title, body, null, url);
        } else {
            try {
                // rpr_picture is a JSON object string whose "url" field is the image address;
                // malformed JSON or a missing "url" throws JSONException, caught below, so no
                // notification is posted for that message.
                JSONObject pictureJson = new JSONObject(picture);
                // The listener runs from onPostExecute on the main thread; a failed download
                // passes null, which makes sendNotification use the layout without a picture.
                LoadImageInBackGround asyncTask = new LoadImageInBackGround(pictureJson.getString("url"), new DownloadImageListener() {
                    @Override
                    public void onLoadDone(Bitmap bitmap) {
                        sendNotification(title, body, bitmap, url);
                    }
                });
                // execute() returns at once, so onMessageReceived finishes before the notification
                // appears.
                asyncTask.execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param Title         notification title (may contain html).
     * @param MessageDetail notification text (may contain html).
     * @param LargeIcon     downloaded picture shown in big picture style, or null
     * @param DeepLinkUrl   deep link opened on tap when it contains {@link #DEEPLINK_CONSTAINS}
     */
    private void sendNotification(String Title, String MessageDetail, Bitmap LargeIcon, String DeepLinkUrl) {
        RkLogger.e(TAG, "::sendNotification Title=" + Title);
        RkLogger.e(TAG, "::sendNotification MessageDetail=" + MessageDetail);

        Spanned title = fromHtml(Title);
        Spanned messageDetail = fromHtml(MessageDetail);

        // Always targets MainActivity explicitly; the deep link below only adds an action and data
        // for MainActivity to read.
        Intent intent = new Intent(
                getApplicationContext(), MainActivity.class);

        if ((!TextUtils.isEmpty(DeepLinkUrl)) && DeepLinkUrl.contains(DEEPLINK_CONSTAINS)) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(DeepLinkUrl));
        }
        // CLEAR_TOP brings an existing MainActivity forward and finishes activities above it
        // instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the current time cast to int, which keeps the low 32 bits of the
        // millisecond count, so successive notifications get distinct PendingIntents rather than
        // overwriting each other's extras; FLAG_ONE_SHOT lets each be fired once.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                (int) System.currentTimeMillis() /* Request code */,
                intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The launcher icon is the collapsed large icon; a downloaded picture, if any, is shown
        // only in the expanded big-picture style.
        Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        // The builder names the channel id up front; on Android O and above that channel must
        // exist before notify or nothing is shown, which the block below ensures.
        NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(this, getString(R.string.elephant_channel_id))
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.mipmap.notification_icon)
                .setColor(getResources().getColor(R.color.colorAccent))
                .setContentTitle(title)
                .setContentText(messageDetail)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager noManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Android O and above need a notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not duplicate it, so running this
            // for every message is allowed.
            NotificationChannel mChannel = new NotificationChannel(getString(R.string.elephant_channel_id), getString(R.string.elephant_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            noManager.createNotificationChannel(mChannel);
        }
        if (LargeIcon != null) {
            // BigPictureStyle attaches itself to noBuilder, so notiStyle.build() builds the same
            // notification with the expanded picture added.
            NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle(noBuilder)
                    .bigPicture(LargeIcon)
                    .setBigContentTitle(title)
                    .setSummaryText(messageDetail);
            RkLogger.d(TAG, "::sendNotification => notificationManager.notify");
            if (noManager != null) {
                // The id is again the truncated current time, so each message adds a new
                // notification; two posted in the same millisecond would share an id, and the
                // second would replace the first.
                noManager.notify((int) System.currentTimeMillis() /* ID of notification */, notiStyle.build());
            }
        } else {
            RkLogger.d(TAG, "::sendNotification => notificationManager.notify");
            if (noManager != null) {
                noManager.notify((int) System.currentTimeMillis() /* ID of notification */, noBuilder.build());
            }
        }
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        RkLogger.d(TAG, "onTokenRefresh");
        // The token is stored even when no member is logged in, so it is available for
        // registration once one exists.
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        RkLogger.d(TAG, "::sendRegistrationToServer save to prefs");

        // Saving first matters, because doRegisterPNSetting reads the token back from
        // SettingManager rather than taking this parameter.
        SettingManager.getInstance(this).saveFireBaseIIDToken(token);
        if (SettingManager.getInstance(this).hasMember()) {
            doRegisterPNSetting();
        }

    }

    private void doRegisterPNSetting() {
        // The member check is repeated here so the method does nothing when called without
        // credentials.
        if (SettingManager.getInstance(this).hasMember()) {
            MemberInformation info = SettingManager.getInstance(this).getMemberInformation();
            ApiInterface client = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
            RkLogger.d(TAG, "registering PN setting");
            // Sends member id, password, the stored token and the platform string "Android"; the
            // call runs asynchronously and its result is only logged.
            Call<ApiGeneralResponse> call = client.registerPNSetting(info.getId(), info.getPass(), SettingManager.getInstance(this).getFireBaseIIDToken(), "Android");
            call.enqueue(new Callback<ApiGeneralResponse>() {
                @Override
                public void onResponse(Call<ApiGeneralResponse> call, Response<ApiGeneralResponse> response) {
                    // onResponse also fires for HTTP error statuses, which reach the log with a
                    // null body instead of going to onFailure.
                    handleRegisterPNSettingSuccess(response);
                }

                @Override
                public void onFailure(Call<ApiGeneralResponse> call, Throwable t) {
                    RkLogger.e(TAG, "registerPNSetting failed:", t);
                }
            });
        }
    }

    private void handleRegisterPNSettingSuccess(Response<ApiGeneralResponse> response) {
        if (response != null) {
            RkLogger.d(TAG, "registerPNSetting response=" + response.body());
        }
    }


    private void sendNotification(RemoteMessage remoteMessage) {
        // Every value starts unset and absent keys keep these defaults; a type left at
        // Integer.MIN_VALUE later falls to the default branch of processFCM.
        String title = null, message = null, img = null, images = null;
        boolean vibrate = false;
        boolean lights = false;
        int type = Integer.MIN_VALUE;
        String code = null, entry = null, sound = null;
        int searchId = SearchHistory.SEARCH_ID_DEFAULT;

        Map<String, String> hashMap = remoteMessage.getData();

        for (Map.Entry<String, String> entry1 : hashMap.entrySet()) {
            RkLogger.d("RemoteMessage", entry1.getKey() + "=" + entry1.getValue());
        }
        // title
        if (remoteMessage.getData().containsKey("title")) {
            title = remoteMessage.getData().get("title");
        }
        // message_detail
        if (remoteMessage.getData().containsKey("message")) {
            message = remoteMessage.getData().get("message");
        }
        // image_url
        if (remoteMessage.getData().containsKey("img")) {
            img = remoteMessage.getData().get("img");
        }
        // image_urls
        if (remoteMessage.getData().containsKey("images")) {
            images = remoteMessage.getData().get("images");
        }
        // vibrate
        if (remoteMessage.getData().containsKey("vibrate")) {
            // parseBoolean accepts only "true" in any letter case; any other value, "1" included,
            // leaves vibrate false, and lights is read the same way.
            if (Boolean.parseBoolean(remoteMessage.getData().get("vibrate"))) {
                vibrate = true;
            }
        }
        // light
        if (remoteMessage.getData().containsKey("lights")) {
            if (Boolean.parseBoolean(remoteMessage.getData().get("lights"))) {
                lights = true;
            }
        }
        if (remoteMessage.getData().containsKey("type")) {
            // A non-numeric type throws NumberFormatException out of this method, so no
            // notification is built for that message.
            type = Integer.parseInt(remoteMessage.getData().get("type"));
        }
        // code
        if (remoteMessage.getData().containsKey("code")) {
            code = remoteMessage.getData().get("code");
        }

        // entry
        if (remoteMessage.getData().containsKey("entry")) {
            entry = remoteMessage.getData().get("entry");
        }

        // sound (read but not used)
        if (remoteMessage.getData().containsKey("sound")) {
            sound = remoteMessage.getData().get("sound");
        }

        // searchId
        if (remoteMessage.getData().containsKey("searchId")) {
            // Parsed the same way as type; any value other than SearchHistory.SEARCH_ID_DEFAULT
            // later routes the message to the search-history fetch and the custom layout.
            searchId = Integer.parseInt(remoteMessage.getData().get("searchId"));
        }

        // images
        String[] arrImage = null;
        try {
            // images
            if (images != null) {
                // images is a JSON array string, and each element is stringified, so
                // ["a.jpg","b.jpg"] becomes a two-element array; malformed JSON leaves arrImage
                // null.
                JSONArray jArray = new JSONArray(images);
                arrImage = new String[jArray.length()];
                for (int i = 0; i < jArray.length(); i++) {
                    arrImage[i] = jArray.get(i).toString();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The launcher icon serves twice: as the fallback large icon, and as the target size for
        // the downloaded image, which is scaled and center-cropped to the icon's pixel dimensions.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        if (TextUtils.isEmpty(img)) {
            sendNotification(title, message, img, bm, vibrate, lights, type, code, entry, arrImage, searchId);
        } else {
            try {
                // Copies into effectively final locals because the anonymous listener can only
                // capture those, and the originals were reassigned above.
                String finalTitle = title;
                String finalMessage = message;
                String finalImg = img;
                boolean finalVibrate = vibrate;
                boolean finalLights = lights;
                int finalType = type;
                String finalCode = code;
                String finalEntry = entry;
                String[] finalImages = arrImage;
                int finalSearchId = searchId;
                // into(width, height).get() blocks the calling thread until the load ends; both
                // the failure and the success callback post the notification, so the flow
                // continues with either the fetched bitmap or the launcher icon.
                Glide.with(this)
                        .load(img)
                        .asBitmap()
                        .override(bm.getWidth(), bm.getHeight())
                        .centerCrop()
                        .listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                Toast.makeText(MyFirebaseMessagingService.this, "canot load bitmap", Toast.LENGTH_SHORT).show();
                                sendNotification(finalTitle, finalMessage, finalImg, bm, finalVibrate, finalLights, finalType, finalCode, finalEntry, finalImages, finalSearchId);
                                return false;   // false: notify after loading : true: dont notify after loading
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                RkLogger.e("W:" + resource.getWidth() + " H:" + resource.getHeight());
                                sendNotification(finalTitle, finalMessage, finalImg, resource, finalVibrate, finalLights, finalType, finalCode, finalEntry, finalImages, finalSearchId);
                                return false;   // false: notify after loading : true: dont notify after loading

                            }
                        }).into(bm.getWidth(), bm.getHeight()).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendNotification(final String title, final String message, final String imgUrl, final Bitmap bm, final boolean vibrate, final boolean light, final int type, final String code, final String entry, final String[] image_urls, final int searchId) {
        RkLogger.e(TAG, "::sendNotification Title=" + title);
        RkLogger.e(TAG, "::sendNotification MessageDetail=" + message);
        RkLogger.e(TAG, "::sendNotification Code=" + code);
        RkLogger.e(TAG, "::sendNotification Type=" + type);

        // One Intent is created here and filled in by whichever path runs, including the
        // asynchronous callbacks below, before processFCM sets its action and target class.
        final Intent intent = new Intent();
        intent.putExtra("entry", entry);
        // Integer.MIN_VALUE marks no usable performer code: an absent code and one that fails to
        // parse, such as "abc", both end here and skip both API calls.
        int performerCode = Integer.MIN_VALUE;
        try {
            if (code != null) {
                performerCode = Integer.parseInt(code);
            }
        } catch (Exception e) {
            e.printStackTrace();
            performerCode = Integer.MIN_VALUE;
        }

        if (performerCode == Integer.MIN_VALUE /*there is not performer code*/) {
            processFCM(intent, type, imgUrl, performerCode, title, message, bm, vibrate, light, entry, image_urls, searchId);
        } else {
            // With a search id the performer code is not used for a lookup; instead the member's
            // saved search histories are fetched, and the one whose id matches is attached as
            // "search_history".
            if (searchId != SearchHistory.SEARCH_ID_DEFAULT /*intend to get search history*/) {
                final String MEMBER_ID = SettingManager.getInstance(this).getMemberInformation().getId();
                final String PASSWORD = SettingManager.getInstance(this).getMemberInformation().getPass();
                final int finalPerformerCode = performerCode;
                ApiInterface mApiMemberService = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
                Call<SearchHistoryResponse> call = mApiMemberService.getSearchHistories(MEMBER_ID, PASSWORD);
                call.enqueue(new Callback<SearchHistoryResponse>() {
                    @Override
                    public void onResponse(Call<SearchHistoryResponse> call, Response<SearchHistoryResponse> response) {
                        // A null body ends the flow here, so this message produces no notification
                        // or broadcast, whereas a network failure below still proceeds without the
                        // extra.
                        if (response == null || response.body() == null) {
                            return;
                        }
                        List<SearchHistory> listSH = response.body().getSearchHistories();
                        // Only the first match is attached; with no match the intent carries no
                        // search_history extra.
                        for (SearchHistory sh : listSH) {
                            if (sh.getSearchId() == searchId) {
                                intent.putExtra("search_history", sh);
                                break;
                            }
                        }
                        // Retrofit delivers this callback on the main thread on Android, so
                        // processFCM and its notify run there.
                        processFCM(intent, type, imgUrl, finalPerformerCode, title, message, bm, vibrate, light, entry, image_urls, searchId);
                    }

                    @Override
                    public void onFailure(Call<SearchHistoryResponse> call, Throwable t) {
                        processFCM(intent, type, imgUrl, finalPerformerCode, title, message, bm, vibrate, light, entry, image_urls, searchId);

                    }
                });
            } else {
                String MEMBER_ID = SettingManager.getInstance(this).getMemberInformation().getId();
                String PASSWORD = SettingManager.getInstance(this).getMemberInformation().getPass();
                final int finalPerformerCode = performerCode;
                ApiInterface mApiMemberService = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
                // Fetches the performer's detail by code and entry so the opened screen gets name,
                // age, status and image already filled.
                Call<PerfomerProfileDetailResponse> call = mApiMemberService.getPerformerDetail(MEMBER_ID, PASSWORD, performerCode, entry);
                call.enqueue(new Callback<PerfomerProfileDetailResponse>() {
                    @Override
                    public void onResponse(Call<PerfomerProfileDetailResponse> call, Response<PerfomerProfileDetailResponse> response) {
                        if (response == null || response.body() == null) {
                            return;
                        }
                        // A body without a performer still proceeds; processFCM then builds a
                        // minimal Performer for the profile case.
                        PerformerDetail performerDetail = response.body().getPerformer();
                        if (performerDetail != null) {
                            intent.putExtra("performer_age", performerDetail.getAge());
                            Performer performer = new Performer();
                            // The numeric chat status code is mapped to its status string by
                            // Define.OnlineStatus.
                            performer.setChatStatusString(Define.OnlineStatus.getStatus(performerDetail.getChatStatusCode()));
                            performer.setPrimaryName(performerDetail.getName());
                            performer.setAge(String.valueOf(performerDetail.getAge()));
                            performer.setCode(performerDetail.getCode());
                            performer.setEntry(performerDetail.getEntry());
                            // The same URL fills both profile image fields.
                            performer.setProfileImage(performerDetail.getProfileImageUrl());
                            performer.setProfileImageUrl(performerDetail.getProfileImageUrl());
                            intent.putExtra("performer", performer);
                        }
                        processFCM(intent, type, imgUrl, finalPerformerCode, title, message, bm, vibrate, light, entry, image_urls, searchId);
                    }

                    @Override
                    public void onFailure(Call<PerfomerProfileDetailResponse> call, Throwable t) {
                        processFCM(intent, type, imgUrl, finalPerformerCode, title, message, bm, vibrate, light, entry, image_urls, searchId);
                    }
                });
            }
        }
    }

    /**
     * Decides, per message type, which screen the notification opens and which extras it carries.
     * It then either posts a system notification or broadcasts the Intent locally for the screen
     * on display to show itself.
     */
    private void processFCM(final Intent intent, final int type, final String imgUrl, final int performerCode, final String Title, final String MessageDetail, final Bitmap LargeIcon, final boolean vibrate, final boolean light, String entry, String[] image_urls, final int searchId) {

        String title = Title;
        // Null title and message become empty strings before HTML parsing; spanTitle is taken from
        // the raw title, so the suffix stripping below changes only the performer_name extra, not
        // the notification title.
        Spanned spanTitle = fromHtml(title == null ? "" : title);
        RkLogger.d("PERFORMER_NAME", spanTitle + "");

        Spanned messageDetail = fromHtml(MessageDetail == null ? "" : MessageDetail);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        switch (type) {
            case 2: // chat
                // A chat message from the performer whose conversation is already on top is
                // dropped entirely: no event, notification or broadcast.
                if (isChattingPerformer(performerCode)) {
                    return;
                }
                EventBus.getDefault().post(new PropertyChangedEvent(1, 2));
                intent.setAction("jp.zensanor.videochat.CHAT");
                intent.setClass(this, MainActivity.class);
                intent.putExtra("performer_code", performerCode);
                // Cuts the title at the first of three chat suffix strings, tried in order, to get
                // the performer name; for example, NAME followed by the first suffix and more text
                // yields NAME, and a title with no suffix is used whole.
                if (!TextUtils.isEmpty(Title)) {
                    if (Title.contains(getString(R.string.nfc_performer_name_chat_suffix))) {
                        title = Title.substring(0, Title.indexOf(getString(R.string.nfc_performer_name_chat_suffix)));
                    } else if (Title.contains(getString(R.string.nfc_performer_name_chat_suffix_2))) {
                        title = Title.substring(0, Title.indexOf(getString(R.string.nfc_performer_name_chat_suffix_2)));
                    } else if (Title.contains(getString(R.string.nfc_performer_name_chat_suffix_3))) {
                        title = Title.substring(0, Title.indexOf(getString(R.string.nfc_performer_name_chat_suffix_3)));

                    }
                    intent.putExtra("performer_name", title);
                    RkLogger.d("PERFORMER_NAME", title);
                }
                intent.putExtra("performer_image", imgUrl);
                break;
            case 0: // performer profile or search result
                // Type 0 opens the performer profile when no search id came with the message, and
                // the search results screen otherwise.
                if (searchId == SearchHistory.SEARCH_ID_DEFAULT) {
                    intent.setAction("jp.zensanor.videochat.PERFORMER_DETAIL");
                    intent.setClass(this, PerformerProfileActivity.class);
                    // addParentStack adds the activity's declared parent, so Back from the opened
                    // screen leads there rather than out of the app.
                    stackBuilder.addParentStack(PerformerProfileActivity.class);
                    stackBuilder.addNextIntent(intent);
                    // A Performer attached from the detail response is kept; otherwise a minimal
                    // one is built from the code, entry and image URL carried by the message.
                    Performer p = intent.getParcelableExtra("performer");
                    if (p == null) {
                        Performer performer = new Performer();
                        performer.setCode(performerCode);
                        performer.setEntry(entry);
                        performer.setProfileImage(imgUrl);
                        performer.setProfileImageUrl(imgUrl);
                        intent.putExtra("performer", performer);
                    }
                    intent.putExtra("position", Integer.MIN_VALUE);
                } else {
                    intent.setAction("jp.zensanor.videochat.SEARCH_FROM_NOTIFICATION");
                    intent.setClass(this, SearchResultActivity.class);
                    stackBuilder.addParentStack(SearchResultActivity.class);
                    stackBuilder.addNextIntent(intent);
                }
                break;
            case 3: // home
                intent.setAction("jp.zensanor.videochat.OPEN_HOME");
                intent.setClass(this, MainActivity.class);
                break;
            // Any other type, including the unset Integer.MIN_VALUE, leaves the Intent without an
            // action or target class.
            default:
                break;
        }

        // && binds tighter than ||, so a system notification is posted when neither MainActivity
        // nor PerformerProfileActivity is active, or whenever MainActivity does not allow in-app
        // notices; otherwise the Intent goes out as a local broadcast.
        if (!MainActivity.active && !PerformerProfileActivity.active || !MainActivity.alowToShowInAppNotification()) {
            Bitmap bitmap = null;
            // Falls back to the launcher icon when no large icon was passed.
            if (LargeIcon == null)
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            else
                bitmap = LargeIcon;
            PendingIntent pendingIntent;
            // Only type 0 fills the stack builder, so profile and search notifications open with
            // their parent stack, while chat, home and other types use a single-activity
            // PendingIntent.
            if (stackBuilder.getIntentCount() != 0) {
                pendingIntent = stackBuilder.getPendingIntent(
                        (int) System.currentTimeMillis() /* Request code */,
                        PendingIntent.FLAG_ONE_SHOT);
            } else {
                pendingIntent = PendingIntent.getActivity(
                        this,
                        (int) System.currentTimeMillis() /* Request code */,
                        intent,
                        PendingIntent.FLAG_ONE_SHOT);
            }

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(getString(R.string.elephant_channel_id), getString(R.string.elephant_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(getApplicationContext().getApplicationContext(), getString(R.string.elephant_channel_id));
            if (vibrate) {
                // The pattern lists off and on durations in milliseconds, starting with off: wait
                // 1 s, vibrate 1 s, wait 1 s, vibrate 1 s, wait 1 s. On Android O and above the
                // channel's settings govern vibration and lights instead.
                noBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            }
            if (light) {
                // Red LED on for 3 s and off for 3 s, on devices that have one.
                noBuilder.setLights(Color.RED, 3000, 3000);
            }
            // A search-history message uses custom collapsed and expanded layouts instead of title
            // and text; both show the raw MessageDetail string, not the HTML-parsed one.
            if (searchId != SearchHistory.SEARCH_ID_DEFAULT) {
                // The id is fixed before building because the Glide targets below re-post the
                // notification under this same id when each image arrives.
                int notificationId = (int) System.currentTimeMillis();
                RemoteViews remoteViews = new RemoteViews(getPackageName(),
                        R.layout.notification_search_history_normal);
                remoteViews.setTextViewText(R.id.tv_message, MessageDetail);
                RemoteViews bitRemoteViews = new RemoteViews(getPackageName(),
                        R.layout.notification_search_history_expand);
                bitRemoteViews.setTextViewText(R.id.tv_message, MessageDetail);
                noBuilder.setSmallIcon(R.mipmap.notification_icon)
                        .setColor(getResources().getColor(R.color.btn_redpink))
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setCustomContentView(remoteViews)
                        .setCustomBigContentView(bitRemoteViews);
                // The Notification is built once and shared by every target, so each finished
                // image load updates its RemoteViews and re-notifies this one notification.
                Notification not = noBuilder.build();

                if (imgUrl != null) {
                    // The collapsed view's image1 gets the message image, or the launcher icon
                    // when imgUrl is null.
                    NotificationTarget target = new NotificationTarget(this, remoteViews, R.id.image1, not, notificationId);
                    Glide.with(this)
                            .load(imgUrl)
                            .asBitmap()
                            .into(target);
                } else {
                    NotificationTarget target = new NotificationTarget(this, remoteViews, R.id.image1, not, notificationId);
                    Glide.with(this)
                            .load(R.mipmap.ic_launcher)
                            .asBitmap()
                            .into(target);
                }
                // big view
                try {
                    // The expanded view shows up to three images in image1 to image3. A shorter
                    // array makes the next index throw ArrayIndexOutOfBoundsException, a subclass
                    // of the caught exception, so loads already started go on and the rest are
                    // skipped; two URLs fill image1 and image2 only.
                    if (image_urls != null && image_urls[0] != null) {
                        NotificationTarget target = new NotificationTarget(this, bitRemoteViews, R.id.image1, not, notificationId);
                        Glide.with(this)
                                .load(image_urls[0])
                                .asBitmap()
                                .into(target);
                    }
                    if (image_urls != null && image_urls[1] != null) {
                        NotificationTarget target = new NotificationTarget(this, bitRemoteViews, R.id.image2, not, notificationId);
                        Glide.with(this)
                                .load(image_urls[1])
                                .asBitmap()
                                .into(target);
                    }
                    if (image_urls != null && image_urls[2] != null) {
                        NotificationTarget target = new NotificationTarget(this, bitRemoteViews, R.id.image3, not, notificationId);
                        Glide.with(this)
                                .load(image_urls[2])
                                .asBitmap()
                                .into(target);
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // Posted right away without waiting for images; the targets replace the views as
                // loads finish.
                notificationManager.notify(notificationId, not);
            } else {
                noBuilder
                        .setLargeIcon(bitmap)
                        .setSmallIcon(R.mipmap.notification_icon)
                        .setColor(getResources().getColor(R.color.btn_redpink))
                        .setContentTitle(spanTitle)
                        .setContentText(messageDetail)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
                // The id is the truncated current time, so each message is a separate
                // notification.
                notificationManager.notify((int) System.currentTimeMillis(), noBuilder.build());
            }


        } else {
            // The receiving screen gets the raw title and message, the stripped performer name,
            // image, code and image list, and intent_type tells it which kind of message this is.
            intent.setAction("jp.zensanor.videochat.NOTIFICATION");
            intent.putExtra("intent_type", type);
            if (!TextUtils.isEmpty(Title)) {
                if (Title.contains(getString(R.string.nfc_performer_name_chat_suffix))) {
                    title = Title.substring(0, Title.indexOf(getString(R.string.nfc_performer_name_chat_suffix)));
                } else if (Title.contains(getString(R.string.nfc_performer_name_chat_suffix_2))) {
                    title = Title.substring(0, Title.indexOf(getString(R.string.nfc_performer_name_chat_suffix_2)));
                } else if (Title.contains(getString(R.string.nfc_performer_name_chat_suffix_3))) {
                    title = Title.substring(0, Title.indexOf(getString(R.string.nfc_performer_name_chat_suffix_3)));
                }
                intent.putExtra("performer_name", title);
                RkLogger.d("PERFORMER_NAME", title);
            }
            intent.putExtra("performer_image", imgUrl);
            intent.putExtra("performer_code", performerCode);
            intent.putExtra("performer_message", MessageDetail);
            intent.putExtra("performer_images", image_urls);
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .sendBroadcast(intent);
        }
    }

    private boolean isChattingPerformer(int performerCode) {
        Context context = getApplicationContext();
        // getRunningTasks(1) returns at most the most recent task, whose top activity is compared
        // by class name.
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        String CURRENT_CLASS_NAME = tasks.get(0).topActivity
                .getClassName();
        // True only when MessageDetailActivity is on top and its static PERFORMER_CODE equals this
        // code.
        return CURRENT_CLASS_NAME.equals(MessageDetailActivity.class.getName()) && MessageDetailActivity.PERFORMER_CODE == performerCode;
    }

    /**
     * @param url html text
     * @return html span string to support html tag
     */

    public static Spanned fromHtml(String url) {
        // Uses FROM_HTML_MODE_LEGACY on API 24 and above, and the one-argument form on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(url, Html.FROM_HTML_MODE_LEGACY);

        } else {
            return Html.fromHtml(url);
        }
    }

    /**
     * Static, so it keeps no reference to the service; it downloads one image off the main thread
     * and reports to the listener on the main thread.
     */
    private static class LoadImageInBackGround extends AsyncTask<String, Void, Bitmap> {
        private String imageUrl;
        private DownloadImageListener listener;

        LoadImageInBackGround(String imageUrl, DownloadImageListener listener) {
            this.imageUrl = imageUrl;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            // The execute() arguments are ignored; the URL comes from the constructor.
            return downloadImage(imageUrl);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Called with null when the download failed.
            if (listener != null) listener.onLoadDone(bitmap);
        }

        /**
         * Get Bitmap image From URL.
         *
         * @param imageUrl (String).
         * @return Bitmap image .
         */
        Bitmap downloadImage(String imageUrl) {
            Bitmap bitmap = null;
            InputStream stream = null;
            BitmapFactory.Options bmOptions;
            bmOptions = new BitmapFactory.Options();
            // inSampleSize 1 decodes at full resolution, with no downsampling.
            bmOptions.inSampleSize = 1;

            // A null URL returns null without any network call; any exception during fetch or
            // decode also yields null.
            if (imageUrl != null) {
                try {
                    stream = getHttpConnection(imageUrl);
                    if (stream != null) {
                        bitmap = BitmapFactory.
                                decodeStream(stream, null, bmOptions);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("downloadImage" + e.toString());
                } finally {
                    // Errors while closing are ignored, since a decoded bitmap is already complete
                    // by then.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
            return bitmap;
        }

        /**
         * Makes HttpURLConnection and returns InputStream
         *
         * @param urlString (String)
         * @return Inputstream response.
         */
        InputStream getHttpConnection(String urlString) throws IOException {
            InputStream stream = null;
            // A malformed URL throws MalformedURLException here, outside the inner try, and
            // downloadImage catches it.
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();

            try {
                // A URL that is not HTTP fails this cast; the ClassCastException is caught below
                // and null is returned.
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                httpConnection.setRequestMethod("GET");
                httpConnection.connect();

                // Only status 200 yields a stream; any other status, such as 404, returns null,
                // which downloadImage treats as no image.
                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    stream = httpConnection.getInputStream();
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("downloadImage" + e.toString());
            }
            return stream;
        }
    }

    /**
     * Callback for LoadImageInBackGround; onLoadDone receives the decoded bitmap or null.
     */
    public interface DownloadImageListener {
        void onLoadDone(Bitmap bitmap);
    }
}
