/*
 * Drives a call screen whose favourite, purchase and tracking hooks subclasses supply. onCreate
 * reads the intent, builds the gift list and chat fragment, arms the trial timer and loads the
 * config JSON. Its success opens the chat socket, whose messages return to the UI thread through
 * handleMessage, and the login answer there starts the media session. The socket and the session
 * are each held in one field that closeJetty and stopVideo clear before closing, so their close
 * callbacks can tell a deliberate shutdown from a dropped connection. logout, endTrial and
 * onDestroy all go through those two methods.
 */
package jp.welrano.app.livechatapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flashphoner.fpwcsapi.Flashphoner;
import com.flashphoner.fpwcsapi.bean.Connection;
import com.flashphoner.fpwcsapi.bean.Data;
import com.flashphoner.fpwcsapi.bean.StreamStatus;
import com.flashphoner.fpwcsapi.session.Session;
import com.flashphoner.fpwcsapi.session.SessionEvent;
import com.flashphoner.fpwcsapi.session.SessionOptions;
import com.flashphoner.fpwcsapi.session.Stream;
import com.flashphoner.fpwcsapi.session.StreamOptions;
import com.flashphoner.fpwcsapi.session.StreamStatusEvent;

import java.net.URI;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.welrano.app.livechatapp.adapter.NotifyGiftAdapter;
import jp.welrano.app.livechatapp.custom.LinearManager;
import jp.welrano.app.livechatapp.fragment.AlertDialogFragment;
import jp.welrano.app.livechatapp.fragment.BottomSheetGift;
import jp.welrano.app.livechatapp.fragment.BottomSheetGiftVerticalCast;
import jp.welrano.app.livechatapp.fragment.FragmentChat;
import jp.welrano.app.livechatapp.model.ChatMessage;
import jp.welrano.app.livechatapp.model.ItemGift;
import jp.welrano.app.livechatapp.util.AnimatorChat;
import jp.welrano.app.livechatapp.util.Define;
import jp.welrano.app.livechatapp.util.JettyUtils;
import jp.welrano.app.livechatapp.util.RkLog;
import jp.welrano.app.livechatapp.util.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SurfaceViewRenderer;

import static jp.zensanor.videochat.configs.Define.IntentExtras.TRIAL_END_TIME;
import static jp.zensanor.videochat.configs.Define.IntentExtras.TRIAL_EVENT;
import static jp.zensanor.videochat.configs.Define.IntentExtras.TRIAL_URL_IMAGE;

/**
 * Base of the call screen: the performer's video, chat log, gift picker, gift feed and
 * animations, points, favourite state and the chat (Jetty) socket.
 * Socket: the config JSON at EXTRA_CONFIG_URL gives jettyUrl, appKey and ownerName; the server
 * sends objects with memberCode, point, chat/whisper (new log lines), the login's answer also
 * mediaServerIP, sessionCode and streamName (the video, played as PlayVideoActivity plays the
 * peep), a gift's answer the gift, a refusal {result: NG, error}; the app sends {gift, point} and
 * {point, yen}. A free-trial call (TRIAL_EVENT) ends at TRIAL_END_TIME (yyyy-MM-dd HH:mm:ss,
 * Japan time) and then shows the TRIAL_URL_IMAGE image.
 */
public abstract class ChatActivity extends AppCompatActivity implements AlertDialogFragment.DialogInterface {
    public static final String EXTRA_CONFIG_URL = "configUrl";
    public static final String EXTRA_ENTRY = "entry";
    public static final String EXTRA_PERFORMER_CODE = "performerCode";
    public static final String EXTRA_MEMBER_ID = "memberId";
    public static final String EXTRA_MEMBER_PASS = "memberPass";
    public static final String EXTRA_USER_NAME = "userName";
    public static final String EXTRA_IS_FAVORITE = "isFavorite";
    public static final String EXTRA_IS_VERTICAL_CAST = "isVerticalCast";
    public static final String EXTRA_AGE = "age";
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_CUP = "cup";
    /**
     * Codes passed to onBottomBarClick; in this class only ACTION_GIFT does anything.
     */
    public static final int ACTION_GIFT = 13;
    public static final int ACTION_ADD_POINT = 14;
    private static final int DIALOG_SOCKET_ERROR = 7;
    private static final String TAG = "ChatActivity";

    protected String mPerformerEntry;
    protected String mPerformerCode;
    protected String mMemberId;
    protected String mMemberPass;
    protected boolean mIsVerticalCast;
    protected boolean mIsLiked;
    protected boolean mIsHidingBySwipe;
    protected View mAddPointLayout;
    protected View mBottomBarLayout;
    protected ImageView mIvLike;
    protected FrameLayout mPurchaseContainer;

    private String mUserName;
    /**
     * Empty until a server message carries memberCode; the media connection sends whatever value
     * it holds at that moment as a custom field.
     */
    private String mMemberCode = "";
    private String mAppKey;
    /**
     * Null until the first point message. The gift sheet gets the current value when it opens and
     * later updates while it stays open.
     */
    private String mPointText;
    private String[] mIdPointServey;
    private String[] mPointServey;
    private List<ChatMessage> mChatMessage = new ArrayList<>();
    /**
     * Index i holds the gift with id i, so a gift number from the server picks both its entry here
     * and its animation.
     */
    private final ArrayList<ItemGift> mGifts = new ArrayList<>();
    private FragmentChat mFragmentChat;
    /**
     * Non-null exactly while a gift sheet is attached; onBottomBarClick and closeGiftDialog use it
     * as the open or closed flag.
     */
    private Fragment mGiftFragment;
    private TextView mTvPoint;
    private AnimatorChat mAnimatorChat;
    private NotifyGiftAdapter mNotifyGiftAdapter;
    /**
     * Held only while the socket is in use; closeJetty nulls it before closing so onClose can
     * compare itself against it.
     */
    private WebSocketClient mWSClient;
    private SurfaceViewRenderer mRemoteRender;
    /**
     * Held only while the session is in use; stopVideo nulls it before disconnecting so the
     * session callbacks can check it.
     */
    private Session mSession;
    private Stream mPlayStream;
    private final Handler mHandler = new Handler();
    /**
     * Posted for the trial's end time and removed in onDestroy, so it cannot run on a destroyed
     * screen.
     */
    private final Runnable mTrialEnd = new Runnable() {
        @Override
        public void run() {
            endTrial();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Intent intent = getIntent();
        mPerformerEntry = intent.getStringExtra(EXTRA_ENTRY);
        mPerformerCode = intent.getStringExtra(EXTRA_PERFORMER_CODE);
        mMemberId = intent.getStringExtra(EXTRA_MEMBER_ID);
        mMemberPass = intent.getStringExtra(EXTRA_MEMBER_PASS);
        mUserName = intent.getStringExtra(EXTRA_USER_NAME);
        mIsLiked = intent.getBooleanExtra(EXTRA_IS_FAVORITE, false);
        mIsVerticalCast = intent.getBooleanExtra(EXTRA_IS_VERTICAL_CAST, false);

        mAddPointLayout = findViewById(R.id.add_point_layout);
        mBottomBarLayout = findViewById(R.id.bottom_bar_layout);
        mIvLike = findViewById(R.id.iv_favorite);
        mPurchaseContainer = findViewById(R.id.purchase_point_container);
        mTvPoint = findViewById(R.id.tv_point);
        mRemoteRender = findViewById(R.id.remote_video_view);
        // The renderer is initialised with the library's context before any stream can draw into
        // it, and it is released in onDestroy.
        mRemoteRender.init(Flashphoner.context, null);
        updateFavoriteStatus(mIsLiked);
        View.OnClickListener bottomBarListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBottomBarClick(v.getId() == R.id.btn_gift ? ACTION_GIFT : ACTION_ADD_POINT);
            }
        };
        findViewById(R.id.btn_gift).setOnClickListener(bottomBarListener);
        findViewById(R.id.btn_point).setOnClickListener(bottomBarListener);

        // Builds gifts 0 to COUNT_ITEM-1 from the parallel Define arrays, so each array needs at
        // least COUNT_ITEM entries.
        for (int i = 0; i < Define.COUNT_ITEM; i++) {
            ItemGift gift = new ItemGift();
            gift.setId(i);
            gift.setImg(Define.IC_GIFT[i]);
            gift.setPoint(Define.POINT_GIFT[i]);
            gift.setLabel(Define.CONTENT_GIFT[i]);
            mGifts.add(gift);
        }
        Bundle args = new Bundle();
        args.putBoolean(FragmentChat.IS_VERTICAL_CAST, mIsVerticalCast);
        mFragmentChat = FragmentChat.newInstance(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.chat_container, mFragmentChat).commit();

        RecyclerView giftList = findViewById(R.id.notify_gift_list);
        LinearManager linearManager = new LinearManager(this);
        giftList.setLayoutManager(linearManager);
        mNotifyGiftAdapter = new NotifyGiftAdapter(this, giftList, linearManager);
        giftList.setAdapter(mNotifyGiftAdapter);
        mAnimatorChat = new AnimatorChat(this);

        // Matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        tracking(Define.ReproEventType.viewVideoCallChatScreen.text);
        // The timer is armed only for a trial call that also has an end time.
        if (intent.getBooleanExtra(TRIAL_EVENT, false) && intent.getStringExtra(TRIAL_END_TIME) != null) {
            try {
                long end = TimeUtils.convertToMilisecond(TimeUtils.DATE_FORMAT_TYPE3, intent.getStringExtra(TRIAL_END_TIME)).getTime();
                // An end time already past gives a negative delay, and the handler runs endTrial
                // as soon as it can; an end 5000 ms ago posts with a delay of -5000.
                mHandler.postDelayed(mTrialEnd, end - System.currentTimeMillis());
            } catch (ParseException e) {
                // An end time that cannot be parsed leaves the call without a trial limit.
                RkLog.e(TAG, "trial end time: " + e);
            }
        }
        // The socket opens only after the config JSON loads; a failed load ends the screen through
        // logout.
        new JsonLoaderManager(this, new JsonLoaderManager.JsonLoaderListener() {
            @Override
            public void onLoadSuccess(JSONObject json) {
                connectJetty(json);
            }

            @Override
            public void onLoadError() {
                logout();
            }
        }).runDataLoader(intent.getStringExtra(EXTRA_CONFIG_URL));
    }

    private void connectJetty(JSONObject config) {
        try {
            JSONObject login = new JSONObject();
            login.put("pcd", mPerformerCode);
            // getString throws when ownerName, appKey or jettyUrl is missing, which lands in the
            // catch below and logs out.
            login.put("ownerName", config.getString("ownerName"));
            login.put("memberId", mMemberId);
            login.put("memberPass", mMemberPass);
            mAppKey = config.getString("appKey");
            String url = JettyUtils.createJettyLoginRequest(config.getString("jettyUrl"), login.toString());
            Map<String, String> headers = new HashMap<>();
            // The origin header is derived from the login URL itself.
            headers.put("origin", JettyUtils.createJettyOrigin(url));
            // The last argument is the connect timeout in milliseconds.
            mWSClient = new WebSocketClient(URI.create(url), new Draft_17(), headers, 1000) {
                @Override
                public void onOpen(ServerHandshake serverHandshake) {
                }

                @Override
                public void onMessage(final String message) {
                    // Socket callbacks come on the client's own thread, and handleMessage touches
                    // views and fragments, so it runs on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleMessage(message);
                        }
                    });
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // 1000 is a normal close; a socket closed by closeJetty is no longer mWSClient
                    if (code != 1000 && mWSClient == this) {
                        // The dialog is shown from the UI thread and is skipped once the screen is
                        // finishing.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    AlertDialogFragment.newInstance(DIALOG_SOCKET_ERROR).show(getFragmentManager(), "DIALOG_SOCKET_ERROR");
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(Exception e) {
                    RkLog.e(TAG, "jetty onError: " + e);
                }
            };
            // connect returns at once; the handshake runs in the background and messages then
            // arrive through onMessage.
            mWSClient.connect();
        } catch (JSONException e) {
            logout();
        }
    }

    /**
     * Reads one server object. An NG refusal with an error only shows a toast, in place of any
     * gift, while the later keys are checked separately, so one answer can carry several.
     * memberCode is read before mediaServerIP, so a login answer carrying both connects with the
     * new code. Example: {memberCode: m, mediaServerIP: h, sessionCode: s, streamName: n, point:
     * 500} stores m, starts the media session, then shows 500 points.
     */
    private void handleMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            if ("NG".equals(json.optString("result")) && json.has("error")) {
                Toast.makeText(this, json.getString("error"), Toast.LENGTH_LONG).show();
            } else if (json.has("gift")) {
                // The gift number indexes mGifts, and that gift's id then picks its animation from
                // ANIMATION_LIST.
                ItemGift gift = mGifts.get(json.getInt("gift"));
                mAnimatorChat.pushAnimGift(Define.ANIMATION_LIST[gift.getId()]);
                mNotifyGiftAdapter.addData(gift, String.valueOf(mMemberId));
                trackingChip(Define.ReproEventType.transmissionChipCompleted.text, gift.getPoint());
            }
            if (json.has("memberCode")) {
                mMemberCode = json.getString("memberCode");
            }
            if (json.has("mediaServerIP")) {
                connectMediaServer(json);
            }
            if (json.has("point")) {
                changePointText(json);
            }
            if (json.has("chat") || json.has("whisper")) {
                mFragmentChat.bindMessageJson(json);
            }
        } catch (JSONException e) {
            RkLog.e(TAG, "chat message: " + e);
        }
    }

    /**
     * Connects to the media server that the login's answer names and plays the performer's stream
     * into the renderer, shown while it plays.
     */
    private void connectMediaServer(JSONObject answer) throws JSONException {
        // The media server is reached over a secure websocket on the host the answer names.
        SessionOptions options = new SessionOptions("wss://" + answer.getString("mediaServerIP"));
        options.setRemoteRenderer(mRemoteRender);
        Connection connection = new Connection();
        connection.setAppKey(mAppKey);
        connection.setCustom("performerCode", mPerformerCode);
        connection.setCustom("memberCode", mMemberCode);
        connection.setCustom("sessionCode", answer.getString("sessionCode"));
        // Built before connecting so that the onConnected callback can create the play stream from
        // it.
        final StreamOptions streamOptions = new StreamOptions(answer.getString("streamName"));
        mSession = Flashphoner.createSession(options);
        mSession.on(new SessionEvent() {
            @Override
            public void onAppData(Data data) {
            }

            @Override
            public void onConnected(Connection connection) {
                // stopVideo may have cleared the session before the connection completed; in that
                // case no stream is created.
                if (mSession != null) {
                    mPlayStream = mSession.createStream(streamOptions);
                    mPlayStream.on(new StreamStatusEvent() {
                        @Override
                        public void onStreamStatus(Stream stream, final StreamStatus status) {
                            // Stream status arrives off the UI thread. The renderer is visible
                            // only while PLAYING and hidden in every other status.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRemoteRender.setVisibility(status == StreamStatus.PLAYING ? View.VISIBLE : View.INVISIBLE);
                                }
                            });
                        }
                    });
                    mPlayStream.play();
                }
            }

            @Override
            public void onRegistered(Connection connection) {
            }

            @Override
            public void onDisconnection(Connection connection) {
                // A session closed by stopVideo is no longer mSession
                if (mSession != null) {
                    logout();
                }
            }
        });
        mSession.connect(connection);
    }

    /**
     * Calling this again does nothing, since both fields are null after the first call.
     */
    private void stopVideo() {
        if (mPlayStream != null) {
            mPlayStream.stop();
            mPlayStream = null;
        }
        if (mSession != null) {
            Session session = mSession;
            // Clearing the field before disconnect is what lets onDisconnection skip logout.
            mSession = null;
            session.disconnect();
        }
    }

    /**
     * The free trial's end: the call ends and the trial's logout image is shown.
     */
    private void endTrial() {
        // The socket closes first, so its onClose sees a cleared field and shows no error dialog;
        // the screen stays open behind the image.
        closeJetty();
        stopVideo();
        ImageView image = findViewById(R.id.iv_trial_logout);
        Glide.with(this).load(getIntent().getStringExtra(TRIAL_URL_IMAGE)).into(image);
        image.setVisibility(View.VISIBLE);
    }

    private void sendJetty(Map<String, Object> data) {
        // Messages are dropped when the socket is not open, with no retry; a gift sent before the
        // handshake completes is lost.
        if (mWSClient != null && mWSClient.isOpen()) {
            mWSClient.send(new JSONObject(data).toString());
        }
    }

    /**
     * Sends the gift's id and point cost; the animation and feed entry come only when the server's
     * answer reaches handleMessage.
     */
    public void sendGift(ItemGift gift) {
        Map<String, Object> data = new HashMap<>();
        data.put("gift", gift.getId());
        data.put(Define.FIELD_POINT, gift.getPoint());
        sendJetty(data);
    }

    public void buyCreditCard(int point, int price) {
        Map<String, Object> data = new HashMap<>();
        data.put(Define.FIELD_POINT, point);
        data.put(Define.FIELD_YEN, price);
        sendJetty(data);
    }

    /**
     * Pressing gift again while a sheet is open closes it. The vertical-cast sheet gets only the
     * gift list; the other sheet also gets the content height and the current points text.
     */
    public void onBottomBarClick(int action) {
        if (action != ACTION_GIFT) {
            return;
        }
        if (mGiftFragment != null) {
            closeGiftDialog();
            return;
        }
        if (mIsVerticalCast) {
            BottomSheetGiftVerticalCast sheet = BottomSheetGiftVerticalCast.newInstance();
            sheet.setData(mGifts);
            mGiftFragment = sheet;
        } else {
            BottomSheetGift sheet = BottomSheetGift.getInstance();
            sheet.setHeightBottomSheet(findViewById(android.R.id.content).getHeight());
            sheet.setData(mGifts);
            sheet.setPointCurrent(mPointText);
            mGiftFragment = sheet;
        }
        findViewById(R.id.gift_container).setVisibility(View.VISIBLE);
        // replace keeps at most one sheet in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.gift_container, mGiftFragment).commit();
    }

    public void closeGiftDialog() {
        if (mGiftFragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().remove(mGiftFragment).commit();
        // Clearing the field marks the sheet as closed for the next press.
        mGiftFragment = null;
        findViewById(R.id.gift_container).setVisibility(View.GONE);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so it works whichever view has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public void changePointText(JSONObject json) {
        try {
            // getString also returns a numeric value as text, so both 500 and "500" give 500; a
            // value such as "12.5", or a missing key, is logged and the text stays as it was.
            changePointText(Integer.parseInt(json.getString("point")));
        } catch (JSONException | NumberFormatException e) {
            RkLog.e(TAG, "point: " + e);
        }
    }

    public void changePointText(int point) {
        // The string resource is formatted with the number, and "pts" is appended. The result is
        // kept so that a sheet opened later starts with it.
        mPointText = String.format(Locale.US, getString(R.string.action_bar_n_pts), point) + "pts";
        mTvPoint.setText(mPointText);
        // Only the non-vertical sheet shows points, so only that sheet is updated.
        if (mGiftFragment instanceof BottomSheetGift) {
            ((BottomSheetGift) mGiftFragment).setPointCurrent(mPointText);
        }
    }

    public void updateFavoriteStatus(boolean isLiked) {
        // When not liked, the icon is dimmed to 40% opacity.
        mIvLike.setAlpha(isLiked ? 1f : 0.4f);
    }

    public abstract void addFavorite();

    public abstract void unFavorite();

    public abstract void hidePurchasePointDialog();

    /**
     * A chat-log "buy points" button; the subclass starts the purchase of this product.
     */
    public void buyPointServey(String productId) {
    }

    public void setPointServey(String[] idPointServey, String[] pointServey) {
        mIdPointServey = idPointServey;
        mPointServey = pointServey;
    }

    public String[] getIdPointServey() {
        return mIdPointServey;
    }

    public String[] getPointServey() {
        return mPointServey;
    }

    /**
     * Returns the live list, so callers that add to it change what this screen holds;
     * setChatMessage swaps in a whole new list.
     */
    public List<ChatMessage> getChatMessage() {
        return mChatMessage;
    }

    public void setChatMessage(List<ChatMessage> chatMessage) {
        mChatMessage = chatMessage;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getMemberCode() {
        return mMemberCode;
    }

    public Object getPerformertAge() {
        // Gives null when the extra is absent, and the value is passed on without a type, like the
        // two getters below.
        return getIntent().getSerializableExtra(EXTRA_AGE);
    }

    public Object getPerformerStatus() {
        return getIntent().getSerializableExtra(EXTRA_STATUS);
    }

    public Object getPerformerCup() {
        return getIntent().getSerializableExtra(EXTRA_CUP);
    }

    // Event tracking (Repro) is not part of this build; events are logged.
    public void tracking(String event) {
        RkLog.d("tracking", event);
    }

    /**
     * The one-argument form only logs; the two-argument form is left to subclasses.
     */
    public void trackingWithParam(String event) {
        RkLog.d("tracking", event);
    }

    public abstract void trackingWithParam(String event, int numViewer);

    public abstract void trackingChip(String event, int stampValue);

    /**
     * Ends the call: closes the chat socket, the video and the screen.
     */
    public void logout() {
        // closeJetty runs first so the socket's onClose no longer matches and no error dialog
        // appears; stopVideo then clears the session before disconnecting, so onDisconnection does
        // not call logout a second time.
        closeJetty();
        stopVideo();
        finish();
    }

    private void closeJetty() {
        if (mWSClient != null) {
            WebSocketClient client = mWSClient;
            // Cleared before close, so that onClose, which compares itself with mWSClient, treats
            // this close as deliberate.
            mWSClient = null;
            client.close();
        }
    }

    @Override
    public void onDialogClick(int id, boolean isLeft) {
        // Only the left button of the socket error dialog logs out; other dialogs and buttons do
        // nothing here.
        if (id == DIALOG_SOCKET_ERROR && isLeft) {
            logout();
        }
    }

    @Override
    public void onDialogFirstTimeClick(boolean isFirst, boolean isChecked) {
    }

    @Override
    protected void onDestroy() {
        // Unregisters, cancels the trial timer and shuts down the socket and the video before
        // releasing the renderer the stream drew into.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacks(mTrialEnd);
        closeJetty();
        stopVideo();
        mRemoteRender.release();
        super.onDestroy();
    }
}
