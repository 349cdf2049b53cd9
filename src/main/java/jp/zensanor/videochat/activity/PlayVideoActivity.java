/*
 * Plays a performer's live video in a popup screen by chaining three network steps. First it loads
 * a chat configuration JSON chosen by the performer's entry. Then it opens a WebSocket to the chat
 * server with a login request, and on the first accepted server message it connects a media-server
 * session and plays the performer's stream into a renderer. startLoadVideo tears down any earlier
 * run, waits two seconds in a background task, and each later step starts from the previous step's
 * callback. The renderer, socket manager, media client and stream fields are shared by these
 * callbacks, and the needClose flags on both nested managers keep late callbacks from acting after
 * doLogout.
 */
package jp.zensanor.videochat.activity;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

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

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.custom.CustomSurfaceViewRenderer;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.model.PerformerDetail;
import jp.zensanor.videochat.utils.RkLogger;
import jp.welrano.app.livechatapp.JsonLoaderManager;
import jp.welrano.app.livechatapp.fragment.AlertDialogFragment;
import jp.welrano.app.livechatapp.util.JettyUtils;
import jp.welrano.app.livechatapp.util.RkLog;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SurfaceViewRenderer;

/**
 * Popup activity that owns the whole load, play and teardown cycle and handles the socket-error
 * dialog's clicks; the empty protected hooks below let a subclass react to chat status, ratio
 * reset and playback start.
 */
public class PlayVideoActivity extends BasePopupActivity implements AlertDialogFragment.DialogInterface {


    /**
     * Upper bound for mPlayRetryCount in retryPlayStream; since connectJetty starts the count at
     * 1, a failing stream is retried three times before logout.
     */
    public static final int PLAY_RETRY_TIMES = 3;
    private static final String TAG_DEBUG = "devlog-debug";
    private static final String TAG = PlayVideoActivity.class.getSimpleName() + " - devlog";
    private String mJettyUrl; // jettyUrl from Json
    private String mAppKey; // appKey from Json
    private String mOwnerName; // return from Json,
    /**
     * Id of the most recent socket built in connectJetty; handleMessage compares it with a
     * manager's own id so chat-status messages from a replaced socket are ignored.
     */
    private String mCurrSocketChatId;
    private PerformerDetail mPerformerDetail;
    private CustomSurfaceViewRenderer mRemoteRender;
    private Stream mPublishStream;
    private Stream mPlayStream;
    private MediaServerManager mMediaServerClient;
    /**
     * Package-private so doLogout can reach the manager's client and id directly; set to null
     * after every teardown.
     */
    JettyWebSocketManager jettyWebSocketManager;
    private ImageView mImagePerformer;
    /**
     * Set when the socket-error dialog could not be shown, so onResume can try to show it again.
     */
    private boolean isErrorPay;
    private DialogFragment mDialogFragment;
    private WaitingBeforLoad waitingBeforLoad;

    private Handler mMyHandler;
    /**
     * Play attempts made for the current connection; reset to 1 by connectJetty and raised by
     * retryPlayStream.
     */
    private int mPlayRetryCount;

    // lưu streamName
    private String mStreamName=null;

    @Override
    public void onDialogFirstTimeClick(boolean isFirst, boolean isChecked) {

    }

    @Override
    protected void onClickOpenDetail(Intent intent) {

    }

    /**
     * Only creates the handler that retryPlayStream uses for its delayed replay; because it is
     * built here, it posts to the UI thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMyHandler = new Handler();
    }


    /**
     * Entry point for showing a performer: doLogout(false) releases any earlier renderer, socket,
     * streams and media session first, so only one chain runs at a time. The placeholder image and
     * loading indicator are then shown, and loading starts after the background delay.
     */
    protected void startLoadVideo(ImageView mImagePerformer, CustomSurfaceViewRenderer remoteRender, PerformerDetail performerDetail) {
        doLogout(false);
        // doLogout already cancels and clears this task, so this check normally finds null.
        if (waitingBeforLoad != null)
            waitingBeforLoad.cancel(true);
        this.mRemoteRender = remoteRender;
        this.mImagePerformer = mImagePerformer;
        mImagePerformer.setVisibility(View.VISIBLE);
        mRemoteRender.showLoading(true);

        // A new task is created on each call because an AsyncTask instance can run only once.
        waitingBeforLoad = new WaitingBeforLoad(remoteRender, performerDetail);
        waitingBeforLoad.execute();
    }

    /**
     * Delays the start of loading by two seconds off the UI thread. A cancelled task does not get
     * onPostExecute under AsyncTask rules, so cancelling it in doLogout stops a stale load from
     * starting.
     */
    class WaitingBeforLoad extends AsyncTask {

        CustomSurfaceViewRenderer remoteRender;
        PerformerDetail performerDetail;

        WaitingBeforLoad(CustomSurfaceViewRenderer remoteRender, PerformerDetail performerDetail) {
            this.remoteRender = remoteRender;
            this.performerDetail = performerDetail;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Wain before load
            try {
                // cancel(true) interrupts this sleep; the interrupt is only printed, and the
                // cancelled state still keeps onPostExecute from running.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Runs on the UI thread with the renderer and performer captured when the task was
            // created.
            startLoadVideo1(remoteRender, performerDetail);

        }
    }

    /**
     * Second stage of loading: it records the performer and asks the JSON loader for the chat
     * config. Success goes to connectJetty and failure goes to logout.
     */
    protected void startLoadVideo1(CustomSurfaceViewRenderer remoteRender, PerformerDetail performerDetail) {
        if (mPerformerDetail != null && mPerformerDetail.getCode() == performerDetail.getCode()) {
            RkLogger.e(TAG_DEBUG, "startLoadVideo " + performerDetail.getName() + " code " + performerDetail.getCode());
        }
        RkLogger.e(TAG_DEBUG, "startLoadVideo " + performerDetail.getName() + " code " + performerDetail.getCode());

        // A doLogout during the two-second wait clears mRemoteRender, so a load that still arrives
        // here stops before any network work.
        if (mRemoteRender == null)
            return;

        this.mPerformerDetail = performerDetail;

        JsonLoaderManager jsonLoaderManager = new JsonLoaderManager(this, new JsonLoaderManager.JsonLoaderListener() {
            @Override
            public void onLoadSuccess(JSONObject jsonUrl) {
                connectJetty(jsonUrl);
            }

            @Override
            public void onLoadError() {
                showToast(getString(R.string.toast_error_chat_config));
                // When load json fail
                logout();
            }
        });

        // clentCode => json url
        switch (mPerformerDetail.getEntry()) {
            // Entries "al" and "gg" each have their own configuration file; every other entry
            // value, including unknown ones, uses the default file.
            case "al":
                jsonLoaderManager.runDataLoader(ApiClientManager.base("https://config-al.example/nativeAppChatInitialSettings.json"));
                break;
            case "gg":
                jsonLoaderManager.runDataLoader(ApiClientManager.base("https://config-gg.example/incChatConfig.json"));
                break;
            default:
                jsonLoaderManager.runDataLoader(ApiClientManager.base("https://config-default.example/nativeAppChatInitialSettings.json"));
                break;
        }
    }

    /**
     * Tears everything down in a fixed order: the pending wait task, the renderer, the chat
     * socket, the play and publish streams, then the media session. Each group has its own try
     * block so one failing release does not skip the rest. With true it also finishes the
     * activity; every other caller passes false.
     */
    public void doLogout(boolean isGoToGaGaVoice) {
        if (waitingBeforLoad != null)
            waitingBeforLoad.cancel(true);
        waitingBeforLoad = null;
        if (mRemoteRender != null) {
            // mImagePerformer is only touched when a renderer exists, because startLoadVideo sets
            // both together.
            mImagePerformer.setVisibility(View.VISIBLE);
            mRemoteRender.showLoading(false);
        }
        try {
            if (mRemoteRender != null)
                mRemoteRender.release();
            returnDefaultVideoRatio();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the renderer makes startLoadVideo1, connectedJetty and the delayed PLAYING
        // handler return early if their callbacks arrive after teardown.
        mRemoteRender = null;

        if (mPerformerDetail != null) {
            RkLogger.e(TAG_DEBUG, "Do logout " + mPerformerDetail.getName() + " code " + mPerformerDetail.getCode());
        }

        try {
            if (jettyWebSocketManager != null) {
                RkLogger.d(TAG, "Do logout: mWSClient " + jettyWebSocketManager.mSocketId);
                // Set before closing so any message that still arrives makes the socket close
                // itself instead of reaching handleMessage and starting a media connection.
                jettyWebSocketManager.setNeedClose(true);
                // A manager without a client is treated as already CLOSED; only an OPEN connection
                // is closed explicitly.
                WebSocket.READYSTATE readyState = jettyWebSocketManager.mWSClient != null ? jettyWebSocketManager.mWSClient.getConnection().getReadyState() : WebSocket.READYSTATE.CLOSED;
                RkLogger.d(TAG, "Do logout: mWSClient status = " + readyState.name());
                if (readyState == WebSocket.READYSTATE.OPEN) {
                    RkLogger.d(TAG, "Do logout: Do close");
                    jettyWebSocketManager.mWSClient.close();
                } else {
                    RkLogger.d(TAG, "Do logout: do nothing");
                }
            }
            jettyWebSocketManager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mPlayStream != null) {
                mPlayStream.stop();
                mPlayStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mPublishStream != null) {
                mPublishStream.stop();
                mPublishStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mMediaServerClient != null) {
                // needClose is raised before disconnect so the resulting onDisconnection callback
                // does not call logout and run this teardown again.
                mMediaServerClient.setNeedClose(true);
                mMediaServerClient.disconnect();
                mMediaServerClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        long start = System.currentTimeMillis();
        // Requests a garbage collection after the native resources are released and logs how many
        // milliseconds that call took.
        Runtime.getRuntime().gc();
        RkLogger.e("time_release", "" + (System.currentTimeMillis() - start));

        if (isGoToGaGaVoice) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RkLog.d(TAG, "onResume");
        try {
            // Re-initialises the renderer when the screen returns; an IllegalStateException from
            // init is only logged.
            if (mRemoteRender != null)
                mRemoteRender.init(Flashphoner.context, null);
        } catch (IllegalStateException e) {
            RkLog.d(TAG, "onResume " + e);
        }

        // A socket-error dialog that failed to show earlier is retried here, now that the activity
        // is in the foreground.
        if (isErrorPay) {
            isErrorPay = false;
            onNetworkClose();
        }
    }

    /**
     * Handles the loaded config: jettyUrlPeep, appKey and ownerName must all be present and
     * non-null, otherwise the load ends with logout. It then builds the login request, replaces
     * any existing socket manager and opens a new WebSocket.
     */
    public void connectJetty(JSONObject jsonUrl) {
        // Each new connection starts its stream retry count again from 1.
        mPlayRetryCount = 1;
        if (jsonUrl == null || jsonUrl.isNull("jettyUrlPeep") || jsonUrl.isNull("appKey") || jsonUrl.isNull("ownerName")) {
            showToast(getString(R.string.toast_error_chat_config));
            // When load json fail
            logout();
            return;
        }

        try {
            mJettyUrl = jsonUrl.getString("jettyUrlPeep");
            mAppKey = jsonUrl.getString("appKey");
            mOwnerName = jsonUrl.getString("ownerName");
            String loginPeep = createLoginJettyString();
            String loginJetty = JettyUtils.createJettyLoginRequest(mJettyUrl, loginPeep);

            if (jettyWebSocketManager != null) {
                // Marks the old manager as closing before closing it, so a message already in
                // flight is not handled as a login reply.
                jettyWebSocketManager.setNeedClose(true);
                jettyWebSocketManager.mWSClient.close();
            }

            // The id joins the current time in milliseconds with the performer's code, name and
            // entry, e.g. "1700000000000 - 42 - name - al", so two connections to the same
            // performer still get different ids.
            mCurrSocketChatId = System.currentTimeMillis() + " - " + mPerformerDetail.getCode() + " - " + mPerformerDetail.getName() + " - " + mPerformerDetail.getEntry();
            jettyWebSocketManager = new JettyWebSocketManager(mCurrSocketChatId);
            WebSocketClient mWSClient = jettyWebSocketManager.getWSClient(loginJetty);
            RkLogger.d(TAG, "connectJetty: mWSClient = " + mWSClient);
            // getWSClient returns null only when building or starting the socket threw, so this
            // path covers bad URLs and TLS setup errors.
            if (mWSClient == null) {
                showToast(getString(R.string.toast_error_jetty_connect));
                logout();
            }
        } catch (JSONException e) {
            showToast(getString(R.string.toast_error_chat_config));
            // When load json fail
            logout();
        }
    }

    /**
     * Builds the login payload with the performer code as a string, e.g. code 42 and owner "x"
     * give {"pcd":"42","ownerName":"x"}.
     */
    private String createLoginJettyString() throws JSONException {
        JSONObject loginJson = new JSONObject();
        loginJson.put("pcd", String.valueOf(mPerformerDetail.getCode()));
        loginJson.put("ownerName", mOwnerName);

        return loginJson.toString();
    }

    /**
     * Called once, from the first non-rejected chat-server message. memberCode, sessionCode,
     * streamName and peepAclAuth are optional, but a missing mediaServerIP throws JSONException,
     * which handleMessage turns into logout. isRetry is not read here.
     */
    public void connectedJetty(JSONObject jsonUrl, boolean isRetry) throws JSONException {

        RkLogger.e(TAG_DEBUG, "WebSocketClient connectedJetty " + mPerformerDetail.getName() + " code " + mPerformerDetail.getCode());

        String memberCode = jsonUrl.has("memberCode") ? jsonUrl.getString("memberCode") : null;
        String sessionCode = jsonUrl.has("sessionCode") ? jsonUrl.getString("sessionCode") : null;

        String mediaServerUrl = jsonUrl.getString("mediaServerIP");

        // mStreamName is only overwritten when the key is present; nothing in this class resets
        // it, so otherwise it keeps its previous value.
        if (jsonUrl.has("streamName")){
            mStreamName = jsonUrl.getString("streamName");
        }

        String mPeepAclAuth = jsonUrl.has("peepAclAuth") ? jsonUrl.getString("peepAclAuth") : null;
        RkLog.d("mPeepAclAuth", "" + mPeepAclAuth);
        RkLog.d("streamName", "" + mStreamName);
        RkLog.d("mediaServerUrl", "" + mediaServerUrl);

        if (mediaServerUrl != null && !mediaServerUrl.trim().isEmpty()) {
            mediaServerUrl = "wss://" + mediaServerUrl;

            // Log view state
            if (mRemoteRender == null) {
                RkLogger.d(TAG_DEBUG, "mRemoteRender==null");
                // A teardown that ran while the login reply was in flight leaves no renderer, so
                // no media session is started.
                return;
            }
            if (mRemoteRender.getVisibility() == View.VISIBLE) {
                RkLogger.d(TAG_DEBUG, "mRemoteRender.getVisibility()==View.VISIBLE");
            }

            // Connect mediaServer
            mMediaServerClient = new MediaServerManager(mediaServerUrl, mAppKey, mRemoteRender, null, memberCode, String.valueOf(mPerformerDetail.getCode()), mPeepAclAuth, sessionCode);
            mMediaServerClient.connect();
        } else {
            // A missing, empty or blank media server address ends the session.
            logout();
        }
    }

    /**
     * Empty here; doLogout calls it to restore the video's aspect ratio, and a subclass can
     * override it.
     */
    protected void returnDefaultVideoRatio() {

    }

    /**
     * Empty here; called on the UI thread from handleMessage with any chatStatus other than 1 from
     * the current socket.
     */
    protected void updateChatStatus(int chatStatus) {

    }

    /**
     * Empty here; called on the UI thread after the PLAYING status, once the renderer has been
     * re-initialised.
     */
    protected void updateVideoInVertical() {

    }

    /**
     * Thread-safe route into doLogout(false) for socket and media callbacks, which arrive off the
     * UI thread. Destroyed and finishing states are checked again inside the runnable because they
     * can change before it runs.
     */
    public void logout() {
        if (isDestroyed())
            return;

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed())
                    return;

                if (isFinishing())
                    return;

                doLogout(false);
            }
        });
    }

    /**
     * Shows the socket-error dialog with request code 7, which onDialogClick handles. If showing
     * throws, isErrorPay is set so onResume can try again.
     */
    public void onNetworkClose() {
        try {
            mDialogFragment = AlertDialogFragment.newInstance(7);
            mDialogFragment.show(getFragmentManager(), "DIALOG_SOCKET_ERROR");
            isErrorPay = false;
        } catch (Exception e) {
            isErrorPay = true;
        }
    }

    /**
     * Only writes the message to the log under a fixed tag; no toast appears.
     */
    public void showToast(String msg) {
        RkLogger.d("devlog-message", msg);
    }

    @Override
    public void onDialogClick(int requestCode, boolean isLeft) {
        // Only request code 7, the socket-error dialog, is handled: its left button tears down and
        // finishes the activity, and its other button leaves the screen open.
        switch (requestCode) {
            case 7: {
                if (isLeft)
                    doLogout(true);
                break;
            }
            default:
                RkLogger.d(TAG, "onDialogClick Warning button not known");
        }

    }

    /**
     * Creates and starts the play stream on the current media session; called from onConnected and
     * again by each delayed retry.
     */
    public void connectedMediaServer() {
        RkLogger.d("" + TAG, "connected MediaServer");
        if (mMediaServerClient != null) {
            mPlayStream = mMediaServerClient.getPlayStream();
        }
    }

    /**
     * Example with the count starting at 1: failures move it to 2, 3 and 4, each scheduling a
     * replay one second later. The fourth failure finds 4 > 3 and logs out. The log prints count
     * minus one, so it reads retry 1, 2 and 3.
     */
    public void retryPlayStream() {
        RkLogger.d("" + TAG, "Play stream retry");

        if (mPlayRetryCount <= PLAY_RETRY_TIMES) {
            mPlayRetryCount++;
            //play stream again
            if (mPlayStream != null) {
                // The failed stream is stopped and cleared before the delay, so doLogout during
                // the wait has nothing stale to stop.
                mPlayStream.stop();
            }
            mPlayStream = null;
            mMyHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed replay is skipped if the activity is closing, because
                    // connectedMediaServer would otherwise create a stream for a screen that is
                    // going away.
                    if (!isFinishing() && !isDestroyed()) {
                        RkLogger.d("retryPlayStream", "ChatActivity==========retry count = " + (mPlayRetryCount - 1));
                        connectedMediaServer();
                    }
                }
            }, 1000l);
        } else {
            RkLogger.d("retryPlayStream", "Play stream was retried 3 times");
            logout();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Runs the full teardown so sockets, streams and the media session do not outlive the
            // activity; any exception is printed so super.onDestroy still runs.
            doLogout(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    // Nested class
    public class MediaServerManager {
        private final String TAG = MediaServerManager.class.getSimpleName() + " devlog ";

        private Connection mConnection;
        private SessionOptions mSessionOptions;
        private Session mSession;
        private boolean needClose;
        private String mPerformerCode;
        private String mMemberCode;
        private String mSessionCode;


        /**
         * The performer, member and session codes are stored because createCustomStreamOptions
         * sends them again with each stream; aclAuth is added to the connection only when the
         * server supplied it.
         */
        public MediaServerManager(String mediaServerUrl, String appKey, SurfaceViewRenderer remoteRender, SurfaceViewRenderer localRender, String memberCode, String performerCode, String aclAuth, String sessionCode) {
            this.mPerformerCode = performerCode;
            this.mMemberCode = memberCode;
            this.mSessionCode = sessionCode;


            this.mSessionOptions = new SessionOptions(mediaServerUrl);
            this.mSessionOptions.setRemoteRenderer(remoteRender);
            this.mSessionOptions.setLocalRenderer(localRender);

            this.mConnection = new Connection();
            this.mConnection.setAppKey(appKey);
            this.mConnection.setCustom("performerCode", performerCode);
            this.mConnection.setCustom("memberCode", memberCode);
            this.mConnection.setCustom("sessionCode", sessionCode);
            this.mConnection.setCustom("sessionCode", sessionCode);

            if (aclAuth != null) {
                this.mConnection.setCustom("aclAuth", aclAuth);
            }
        }

        public void setNeedClose(boolean needClose) {
            this.needClose = needClose;
        }

        /**
         * The event handler is registered before connect so that no session event can arrive
         * unhandled. onConnected starts playback and onDisconnection logs out, and both do nothing
         * once needClose is set.
         */
        public void connect() {
            mSession = Flashphoner.createSession(mSessionOptions);
            mSession.on(new SessionEvent() {
                @Override
                public void onAppData(Data data) {
                    RkLogger.d(TAG, "MediaServer onAppData");
                    RkLogger.d(TAG, "data.getOperationId() = " + data.getOperationId());

                }

                @Override
                public void onConnected(Connection connection) {
                    RkLogger.d(TAG, "MediaServer onConnected");
                    RkLogger.e(TAG_DEBUG, "MediaServerManager onConnected mSession " + connection.getStatus() + " , performer code = " + mPerformerCode);
                    if (!needClose) {
                        connectedMediaServer();
                    }
                }

                @Override
                public void onRegistered(Connection connection) {
                    RkLogger.d(TAG, "MediaServer onRegistered");
                }

                @Override
                public void onDisconnection(Connection connection) {
                    RkLogger.e(TAG_DEBUG, "MediaServerManager onDisconnection mSession " + connection.getStatus() + " , performer code = " + mPerformerCode);
                    RkLogger.d(TAG, "MediaServer onDisconnection");

                    if (!needClose) {
                        showToast(getString(R.string.toast_error_media_disconnect));
                        logout();
                    }
                }
            });
            mSession.connect(mConnection);
        }

        /**
         * Safe to call more than once: the session is cleared after disconnecting, so a second
         * call does nothing.
         */
        public void disconnect() {
            if (mSession != null) {
                if (mConnection != null)
                    RkLogger.e(TAG_DEBUG, "disconnect mSession " + mConnection.getStatus() + " " + mPerformerCode);
                mSession.disconnect();
                mSession = null;
            }
        }

        /**
         * Requires connect to have created mSession, which holds because it is only reached
         * through onConnected. Without a server-sent name the stream is named from the performer
         * code, e.g. code 42 gives "stream-peep-42". Status events are handled on the UI thread
         * because they touch views.
         */
        public Stream getPlayStream() {
            Stream playStream;
            if (mStreamName != null){
                playStream = mSession.createStream(createCustomStreamOptions(mStreamName));
            }else{
                playStream = mSession.createStream(createCustomStreamOptions("stream-peep-" + mPerformerCode));
            }
            playStream.on(new StreamStatusEvent() {

                @Override
                public void onStreamStatus(Stream stream, final StreamStatus streamStatus) {
                    RkLogger.d(TAG, "Play StreamStatus:" + streamStatus.toString());
                    RkLogger.e(TAG_DEBUG, "onStreamStatus " + streamStatus.toString() + " , performer code = " + mPerformerCode);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (streamStatus) {
                                case PLAYING:
                                    //Hide progress bar
                                    if (mRemoteRender != null) {
                                        // The one-second delay runs before the placeholder is
                                        // hidden; the renderer is checked again inside because
                                        // doLogout may have cleared it during that second.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                if (mRemoteRender == null)
                                                    return;
                                                mRemoteRender.showLoading(false);
                                                mImagePerformer.setVisibility(View.GONE);
                                                try {
                                                    if (mRemoteRender != null)
                                                        mRemoteRender.init(Flashphoner.context, null);
                                                } catch (IllegalStateException e) {
                                                    RkLog.d(TAG, "onResume " + e);
                                                }
                                                updateVideoInVertical();
                                            }
                                        }, 1000l);
                                    }

                                    Log.d(TAG, "Play StreamStatus:" + streamStatus.toString());
                                    break;
                                // Stopped and playback-problem statuses are ignored here; only
                                // FAILED leads to a retry.
                                case STOPPED:
                                case PLAYBACK_PROBLEM:
                                    break;
                                case FAILED:
                                    // A failure caused by teardown is not retried.
                                    if (!needClose) {
                                        // retry playing when play stream failed
                                        retryPlayStream();
                                    }
                                    break;
                                default: {
                                    RkLogger.d(TAG, "Play StreamStatus Unknown streamStatus:" + streamStatus);
                                }
                            }
                        }
                    });
                }
            });
            // play is started after the status listener is attached so the first status events are
            // received.
            playStream.play();
            return playStream;
        }

        /**
         * Adds the performer, member and session codes to each stream request, matching the custom
         * fields sent on the connection.
         */
        private StreamOptions createCustomStreamOptions(String streamName) {
            StreamOptions streamOptions = new StreamOptions(streamName);
            streamOptions.setCustom("performerCode", mPerformerCode);
            streamOptions.setCustom("memberCode", mMemberCode);
            streamOptions.setCustom("sessionCode", mSessionCode);
            return streamOptions;
        }
    }

    // Nested class
    public class JettyWebSocketManager {
        private final String TAG = "devlog";
        private boolean mIsAuth;
        private String mSocketId;
        private boolean needClose;

        WebSocketClient mWSClient = null;


        public JettyWebSocketManager(String socketId) {
            this.mIsAuth = false;
            this.mWSClient = null;
            this.mSocketId = socketId;
            this.needClose = false;
        }

        public void setNeedClose(boolean needClose) {
            this.needClose = needClose;
        }

        public WebSocketClient getmWSClient() {
            return mWSClient;
        }

        /**
         * Builds and starts the socket, sending an origin header derived from the URL, and returns
         * the client, or null if URI parsing or TLS setup threw. Draft_17 selects the standard
         * WebSocket handshake, and 1000 is the connect timeout in milliseconds.
         */
        public WebSocketClient getWSClient(String wsUrl) {
            try {
                //Connect WebSocket
                Map<String, String> mSocketHeaders = new HashMap<>();
                mSocketHeaders.put("origin", JettyUtils.createJettyOrigin(wsUrl));

                URI wsServerUrl = new URI(wsUrl);
                mWSClient = new WebSocketClient(wsServerUrl, new Draft_17(), mSocketHeaders, 1000) {

                    @Override
                    public void onOpen(ServerHandshake serverHandshake) {
                        RkLogger.d("devlog-" + mSocketId, "jettyWS onOpen");
                    }

                    @Override
                    public void onMessage(String message) {
                        RkLogger.d("devlog-" + mSocketId, "jettyWS onMessage:" + message);
                        if (needClose) {
                            RkLogger.e("devlog-" + mSocketId, "need Close, status  =" + mWSClient.getConnection().getReadyState() + ", close now...");
                            mWSClient.close();
                        } else {
                            handleMessage(message);
                        }
                    }

                    @Override
                    public void onClose(int code, String reason, boolean b) {
                        RkLogger.e(TAG_DEBUG, mSocketId + "jettyWS onClose code:" + code + " reason:" + reason + " boolean:" + b);
                        if (mWSClient != null)
                            RkLogger.e("devlog-" + mSocketId, "onClose jettyWS socket status:" + mWSClient.getConnection().getReadyState());
                        // 1000 is a normal close
                        if (1000 != code)
                            logout();
                    }

                    @Override
                    public void onError(Exception e) {
                        RkLog.e(TAG_DEBUG, mSocketId + "jettyWS onError: " + e);
                        showToast(getString(R.string.toast_error_jetty_onerror));
                        // Debug socket
                        int closeCode = 1006;
                        closeConnection(closeCode, e.getMessage());

                        logout();
                    }
                };
                // For wss URLs the socket comes from a TLS context built with the default key and
                // trust managers.
                if (wsServerUrl.getScheme() != null && wsServerUrl.getScheme().equals("wss")) {
                    RkLog.d(TAG, "jetty connect with wss");
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    // Default trust managers verify the server certificate
                    sslContext.init(null, null, null);
                    SSLSocketFactory factory = sslContext.getSocketFactory();
                    SSLSocket sslSocket = (SSLSocket) factory.createSocket();
                    // Hostname checking through the HTTPS endpoint identification algorithm is set
                    // only on Android N and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        SSLParameters sslParameters = sslSocket.getSSLParameters();
                        sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
                        sslSocket.setSSLParameters(sslParameters);
                    }
                    mWSClient.setSocket(sslSocket);
                }

                // connect starts the connection on the library's own thread and returns at once;
                // the result arrives through onOpen, onError or onClose.
                mWSClient.connect();
                return mWSClient;

            } catch (URISyntaxException | NoSuchAlgorithmException | IOException | KeyManagementException e) {
                RkLog.e(TAG, "e:" + e);
            }

            return null;
        }

        /**
         * Checks run in a fixed order: a rejected result, then errorStatus 0, then chatStatus,
         * then the one-time login step. Text that is not valid JSON is only logged.
         */
        private void handleMessage(final String message) {
            try {
                final JSONObject jsonMessage = new JSONObject(message);
                RkLog.d("myMessage", "" + message);

                if (jsonMessage.has("result") && jsonMessage.getString("result").equals("NG") && jsonMessage.has("error")) {
                    try {
                        RkLogger.d("devlog-message1", "handleMessage " + message);
                        showToast(jsonMessage.getString("error"));
                    } catch (JSONException e) {
                        RkLogger.d(TAG, "JSONException " + e);
                        showToast(getString(R.string.toast_error_jetty_onerror));
                    }
                    // A rejection before login ends the session; after login, a rejection is only
                    // reported and the later checks still run.
                    if (!mIsAuth) {
                        logout();
                        return;
                    }
                }

                if (jsonMessage.has("errorStatus") && jsonMessage.getInt("errorStatus") == 0) {
                    logout();
                    return;
                }

                if (jsonMessage.has("chatStatus")) {
                    final int chatStatus = jsonMessage.getInt("chatStatus");
                    // A status of 1 is not forwarded, and updates from a socket other than the
                    // current one are dropped.
                    if (chatStatus != 1 && mSocketId.equals(mCurrSocketChatId)) {
                        //handle chat Status
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //handle chat Status
                                updateChatStatus(chatStatus);
                            }
                        });
                    }

                }


                if (!mIsAuth) {
                    try {
                        // The flag is set before calling connectedJetty, so a JSON error there
                        // leads to logout rather than another login attempt on the next message.
                        mIsAuth = true;
                        //Update chatId and connect mediaServer
                        connectedJetty(jsonMessage, false);
                    } catch (JSONException e) {
                        logout();
                    }
                }
            } catch (JSONException e) {
                RkLogger.d(TAG, "JSONException " + e);
                e.printStackTrace();
            }
        }
    }

}
