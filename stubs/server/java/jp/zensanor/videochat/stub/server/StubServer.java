package jp.zensanor.videochat.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend: the member API hosts of http.ApiClientManager (videochat-host, livechat,
 * purchase-site, cdn-host) and the cdn word lists that RegisterActivity and BaseProfileActivity fetch with
 * AsyncHttpClient. Point the app at it with -Dvideochat.api.base=http://127.0.0.1:PORT/. It reads form, multipart
 * and JSON bodies and answers from the in-memory data of {@link Backend}, seeded from stubs/server/seed.json.
 * Beside it runs the live-chat socket server, {@link ChatSocketServer}, on a free port or -Dvideochat.chat.port;
 * "{chat}" in a reply becomes its address.
 * Run: java -cp ... jp.zensanor.videochat.stub.server.StubServer PORT [seed.json]
 */
public class StubServer {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private final Gson gson = new Gson();
    private final String seedPath;
    private HttpServer server;
    private Backend backend;
    private MessageSocketServer messages;
    /** Paths of the requests answered, in order, for tests to see what the app asked. */
    public final List<String> answered = new CopyOnWriteArrayList<>();
    private ChatSocketServer chat;

    public StubServer() {
        this(System.getProperty("videochat.stub.seed", "stubs/server/seed.json"));
    }

    public StubServer(String seedPath) {
        this.seedPath = seedPath;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = args.length > 1 ? new StubServer(args[1]) : new StubServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on http://127.0.0.1:" + s.server.getAddress().getPort() + "/, chat on port "
                + s.chat.getPort() + ", message socket on port " + s.messages.getPort());
    }

    /**
     * Starts on 127.0.0.1:port (0 picks a free port, see {@link #port()}) with fresh data from the seed, and the message
     * socket beside it on the port of videochat.ws.base when that is set, else on a free port; the config's
     * webSocketUrl values point at it.
     */
    public void start(int port) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(seedPath), StandardCharsets.UTF_8)) {
            backend = new Backend(new JsonParser().parse(in).getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        chat = new ChatSocketServer(backend, Integer.getInteger("videochat.chat.port", freePort()));
        chat.start();
        String ws = System.getProperty("videochat.ws.base");
        int wsPort = ws != null ? URI.create(ws).getPort() : freePort();
        backend.webSocketBase(ws != null ? ws : "ws://127.0.0.1:" + wsPort + "/");
        backend.mailListener = messages = new MessageSocketServer(wsPort, backend);
        try {
            messages.startAndWait();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    /** How many member sockets are open on the message socket. */
    public int messageSockets() {
        return messages.members.size();
    }

    /** The performer side: a performer's message to the member with that id (see Backend.performerSends). */
    public void performerSends(String memberId, int performerCode, String body) {
        synchronized (backend) {
            backend.performerSends(memberId, performerCode, body);
        }
    }

    /** The config that api/setting/define serves, for tests that change it (a newer version, maintenance). */
    public JsonObject config() {
        return backend.config;
    }

    /** A performer's data, for tests that change it (her chat status). */
    public JsonObject performer(int code) {
        return backend.perf(code);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The push token that the member's app registered last, or null. */
    public String pushToken(String memberId) {
        return backend.pushToken(memberId);
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
        try {
            if (chat != null) chat.stop(1000);
            if (messages != null) messages.stop();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        chat = null;
        messages = null;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Backend.Req r = new Backend.Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath().substring(1);
            form(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
            } else if (type.contains("json")) {
                r.json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : r.json.entrySet())
                    if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
            } else {
                form(new String(body, StandardCharsets.UTF_8), r.p);
            }
            Object out;
            synchronized (backend) {
                out = backend.handle(r);
            }
            String ctype = out instanceof byte[] ? "image/png" : out instanceof String ? "text/plain; charset=utf-8"
                    : "application/json; charset=utf-8";
            if (!(out instanceof byte[])) {
                String text = out instanceof String ? (String) out : gson.toJson(out);
                out = text.replace("{base}", "http://" + ex.getRequestHeaders().getFirst("Host") + "/")
                        .replace("{chat}", "ws://127.0.0.1:" + chat.getPort() + "/")
                        .getBytes(StandardCharsets.UTF_8);
            }
            reply(ex, r.status, ctype, (byte[]) out);
            answered.add(r.path);
        } catch (Exception e) {
            JsonObject err = Backend.fail(String.valueOf(e));
            reply(ex, 500, "application/json; charset=utf-8", gson.toJson(err).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Text parts go to r.p, file parts (those with a filename) to r.files, each under its part name. */
    private static void multipart(byte[] body, String boundary, Backend.Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = NAME.matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) continue;
            String v = part.substring(h + 4);
            byte[] bytes = (v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, h).contains("filename=")) r.files.put(m.group(1), bytes);
            else r.p.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }
}
