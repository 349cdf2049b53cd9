package jp.zensanor.videochat.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the backend's real-time message socket, the config's webSocketUrl for each entry (ws://host/al,
 * ws://host/cp) that manager.chat.ChatClientManager opens. A member connects with ?login={"ownerName", "memberId",
 * "memberPass"}; when a performer's message is stored for that member (Backend.performerSends), the member's socket
 * of the performer's entry gets {"senderCode": performer code, "unreadCount": the member's unread count}.
 */
class MessageSocketServer extends WebSocketServer implements Backend.MailListener {
    /** Each open socket's member id and entry. */
    final Map<WebSocket, String[]> members = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final Backend backend;

    MessageSocketServer(int port, Backend backend) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.backend = backend;
    }

    /** Starts and waits until the server listens. */
    void startAndWait() throws InterruptedException {
        start();
        started.await();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        try {
            URI uri = URI.create(handshake.getResourceDescriptor());
            String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
            JsonObject login = new JsonParser().parse(URLDecoder.decode(query.substring(query.indexOf("login=") + 6), "UTF-8"))
                    .getAsJsonObject();
            String id = login.get("memberId").getAsString();
            boolean member;
            synchronized (backend) {
                member = backend.login(id, login.get("memberPass").getAsString()) != null;
            }
            if (!member) throw new IllegalArgumentException("IDまたはパスワードが正しくありません");
            members.put(conn, new String[]{id, uri.getPath().substring(1)});
        } catch (Exception e) {
            conn.close(1008, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void received(String memberId, int performerCode, String entry, long unreadCount) {
        String event = Backend.obj("senderCode", performerCode, "unreadCount", unreadCount).toString();
        members.forEach((conn, m) -> {
            if (m[0].equals(memberId) && m[1].equals(entry) && conn.isOpen()) conn.send(event);
        });
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        members.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        if (conn == null) started.countDown();
    }
}
