package jp.welrano.app.livechatapp.util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;

/**
 * Builds the chat (Jetty) web socket login URL and the origin header sent with it.
 */
public class JettyUtils {

    /**
     * The login JSON goes URL-encoded in the "login" query parameter of the socket URL.
     */
    public static String createJettyLoginRequest(String jettyUrl, String loginJson) {
        try {
            return jettyUrl + (jettyUrl.contains("?") ? "&" : "?") + "login=" + URLEncoder.encode(loginJson, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * ws://host:port/... gives http://host:port, wss:// gives https://.
     */
    public static String createJettyOrigin(String wsUrl) {
        URI uri = URI.create(wsUrl);
        String scheme = "wss".equals(uri.getScheme()) ? "https" : "http";
        return scheme + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
    }
}
