package jp.zensanor.videochat.manager.chat;

import android.content.Context;
import android.os.Build;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import jp.welrano.app.livechatapp.util.JettyUtils;
import jp.zensanor.videochat.http.response.ApiIncConfigResponse;
import jp.zensanor.videochat.http.response.ApiIncConfigWebSocket;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.eventBus.chat.WsSendEvent;
import jp.zensanor.videochat.utils.RkLogger;

/**
 * The member's real-time message events: one web socket per config entry (al, cp), logged in as
 * the member. A message notice {"senderCode": int, "unreadCount": int} is posted as a WsSendEvent;
 * other messages are ignored.
 */
public class ChatClientManager {
    private static final String TAG = "ChatClientManager";

    private static ChatClientManager sInstance;
    private final Context mContext;
    private final List<WebSocketClient> mClients = new ArrayList<>();
    private boolean mInitialized;

    private ChatClientManager(Context context) {
        mContext = context;
    }

    public static synchronized ChatClientManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ChatClientManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void initialize() {
        close();
        mInitialized = true;
        ApiIncConfigResponse config = SettingManager.getInstance(mContext).getConfig();
        if (config != null) {
            connect(config.getAl());
            connect(config.getCp());
        }
    }

    /** Reconnects when a socket has closed. */
    public void onResume() {
        if (!mInitialized) {
            return;
        }
        for (WebSocketClient client : mClients) {
            if (client.isClosed()) {
                initialize();
                return;
            }
        }
    }

    public void close() {
        mInitialized = false;
        for (WebSocketClient client : mClients) {
            client.close();
        }
        mClients.clear();
    }

    private void connect(ApiIncConfigWebSocket entry) {
        if (entry == null || entry.getWebSocketUrl() == null) {
            return;
        }
        SettingManager setting = SettingManager.getInstance(mContext);
        try {
            JSONObject login = new JSONObject();
            login.put("ownerName", entry.getOwnerName());
            login.put("memberId", setting.getID());
            login.put("memberPass", setting.getPassword());
            String url = JettyUtils.createJettyLoginRequest(entry.getWebSocketUrl(), login.toString());
            Map<String, String> headers = new HashMap<>();
            headers.put("origin", JettyUtils.createJettyOrigin(url));
            WebSocketClient client = new WebSocketClient(URI.create(url), new Draft_17(), headers, 1000) {
                @Override
                public void onOpen(ServerHandshake serverHandshake) {
                }

                @Override
                public void onMessage(String message) {
                    try {
                        JSONObject json = new JSONObject(message);
                        if (json.has("unreadCount")) {
                            EventBus.getDefault().post(new WsSendEvent(json.optInt("senderCode", -1), json.getInt("unreadCount")));
                        }
                    } catch (JSONException e) {
                        RkLogger.e(TAG, "message: " + e);
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                }

                @Override
                public void onError(Exception e) {
                    RkLogger.e(TAG, "onError: " + e);
                }
            };
            if ("wss".equals(URI.create(url).getScheme())) {
                SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    SSLParameters parameters = socket.getSSLParameters();
                    parameters.setEndpointIdentificationAlgorithm("HTTPS");
                    socket.setSSLParameters(parameters);
                }
                client.setSocket(socket);
            }
            client.connect();
            mClients.add(client);
        } catch (JSONException | IOException | IllegalArgumentException e) {
            RkLogger.e(TAG, "connect: " + e);
        }
    }
}
