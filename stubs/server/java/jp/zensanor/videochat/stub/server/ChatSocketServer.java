package jp.zensanor.videochat.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the live-chat ("Jetty") web socket server that the chat settings files name (jettyUrl, jettyUrlPeep):
 * the video call's chat (jp.welrano.app.livechatapp.ChatActivity) and the profile's live preview (PlayVideoActivity).
 * The login JSON comes URL-encoded in the "login" query parameter: {pcd, ownerName} for a preview, plus memberId and
 * memberPass for a call. Both are answered with the media server (Flashphoner's stand-in takes any) and a session code; a
 * call is checked against the members of {@link Backend} and its answer adds the stream's name, memberCode, point and
 * the performer's chat log (chat, newest first; whisper). In a call, {gift, point} takes the points from the member's
 * points held in Backend, is answered with the gift and the points left, and is relayed as a chat line to every call in
 * the performer's room; a card purchase {point, yen} is answered unpaid. A refused login gets {result: NG, error} and
 * the socket is closed. StubServer starts it.
 */
final class ChatSocketServer extends WebSocketServer {
    private static final String MEMBER_COLOR = "#000000";

    private final Backend backend;
    private final Map<WebSocket, Backend.Acct> members = new ConcurrentHashMap<>();
    private final Map<WebSocket, Integer> rooms = new ConcurrentHashMap<>();
    private final Map<Integer, List<String>> logs = new HashMap<>();
    private int sessions;

    ChatSocketServer(Backend backend, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.backend = backend;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        JsonObject login;
        try {
            String uri = handshake.getResourceDescriptor();
            login = new JsonParser().parse(URLDecoder.decode(uri.substring(uri.indexOf("login=") + 6), "UTF-8"))
                    .getAsJsonObject();
        } catch (Exception e) {
            refuse(conn, "ログイン情報が正しくありません");
            return;
        }
        synchronized (backend) {
            JsonObject p = login.has("pcd") ? backend.perf(login.get("pcd").getAsInt()) : null;
            boolean call = login.has("memberId");
            Backend.Acct a = call ? backend.login(text(login, "memberId"), text(login, "memberPass")) : null;
            int status = p == null ? 0 : p.get("chatStatusCode").getAsInt(), code = p == null ? 0 : p.get("code").getAsInt();
            String error = p == null || text(login, "ownerName") == null ? "出演者が見つかりません"
                    : call && a == null ? "IDまたはパスワードが正しくありません"
                    : status < 1 || status > 4 ? "現在オフラインです"
                    : a != null && a.block.containsKey(code) ? "ブロック中の出演者です" : null;
            if (error != null) {
                refuse(conn, error);
                return;
            }
            JsonObject reply = Backend.obj("result", "OK", "chatStatus", status);
            reply.addProperty("mediaServerIP", "127.0.0.1:" + getPort());
            reply.addProperty("sessionCode", String.valueOf(++sessions));
            if (call) {
                members.put(conn, a);
                rooms.put(conn, code);
                JsonArray chat = new JsonArray();
                List<String> log = logs.getOrDefault(code, new ArrayList<>());
                for (int i = log.size() - 1; i >= 0; i--) chat.add(log.get(i));
                reply.add("memberCode", a.m.get("code"));
                reply.add("point", a.m.get("point"));
                reply.add("chat", chat);
                reply.add("whisper", new JsonArray());
                reply.addProperty("streamName", "stream-" + code);
            }
            conn.send(reply.toString());
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Backend.Acct a = members.get(conn);
        if (a == null) {
            return;
        }
        JsonObject in = new JsonParser().parse(message).getAsJsonObject();
        synchronized (backend) {
            int point = a.m.get("point").getAsInt();
            String name = a.m.get("name").getAsString();
            if (in.has("gift")) {
                int cost = in.get("point").getAsInt();
                if (cost <= 0 || cost > point) {
                    conn.send(Backend.obj("result", "NG", "error", "ポイントが不足しています", "point", point).toString());
                    return;
                }
                a.m.addProperty("point", point - cost);
                conn.send(Backend.obj("gift", in.get("gift"), "point", point - cost).toString());
                relay(rooms.get(conn), name + "\t" + MEMBER_COLOR + "\t" + cost + "ptのギフトを贈りました");
            } else if (in.has("yen")) {
                // No card payment is ever made here: the purchase is answered unpaid and no points are added.
                conn.send(Backend.obj("result", "NG", "error", "カード決済が完了しませんでした", "point", point).toString());
            }
        }
    }

    /** Adds the line to the performer's log and sends it to every call in that room. */
    private void relay(int performer, String line) {
        logs.computeIfAbsent(performer, k -> new ArrayList<>()).add(line);
        JsonArray chat = new JsonArray();
        chat.add(line);
        String out = Backend.obj("chat", chat).toString();
        rooms.forEach((conn, room) -> {
            if (room == performer && conn.isOpen()) {
                conn.send(out);
            }
        });
    }

    private static void refuse(WebSocket conn, String error) {
        conn.send(Backend.obj("result", "NG", "error", error).toString());
        conn.close(1008, error);
    }

    private static String text(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        members.remove(conn);
        rooms.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn != null) {
            conn.close(1011, String.valueOf(ex));
        }
    }

    @Override
    public void onStart() {
    }
}
