/*
 * Checks WebviewActivity: the URL it loads from the WEBVIEW_URL extra, how its WebViewClient sends
 * app links to screens, the browser or other pages, and the JavaScript "ok" bridge that closes the
 * page. page builds and sets up a fresh activity for each URL. Links are passed straight to
 * shouldOverrideUrlLoading, and the intent that results is read with getNextStartedActivity. The
 * menu test instead reaches the page through MainActivity's menu.
 */
package jp.zensanor.videochat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.model.Performer;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    /**
     * Start page for most tests; appLinksInAPageOpenTheirScreens also expects it to be loaded
     * unchanged.
     */
    private static final String MISSIONS = "https://app-host.example/webview/member/point/mission/start";

    private WebviewActivity page(String url) {
        return Robolectric.buildActivity(WebviewActivity.class, new Intent().putExtra("WEBVIEW_URL", url)).setup().get();
    }

    private static WebView webView(WebviewActivity page) {
        return page.findViewById(R.id.wv_content);
    }

    @Test
    public void menuGuidePageOpensWithTheMembersToken() throws Exception {
        MainActivity main = backend.startMain();
        main.findViewById(R.id.rl_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = main.findViewById(R.id.recycle_menu);
        // Scrolling to position 7 and idling first is needed because
        // findViewHolderForAdapterPosition returns null for an item that is not laid out.
        menu.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.rl_item_menu).performClick();

        Intent terms = shadowOf(main).getNextStartedActivity();
        assertEquals("https://app-host.example/webview/member/guide/terms", terms.getStringExtra("WEBVIEW_URL"));
        // The WebviewActivity is built from the intent the menu started, so it receives exactly
        // the URL asserted above.
        ShadowWebView web = shadowOf(webView(Robolectric.buildActivity(WebviewActivity.class, terms).setup().get()));
        StandInBackend.waitUntil(() -> web.getLastLoadedUrl() != null);
        // The token and secret are checked only by length, 32 and 16 characters, and the path must
        // match the guide page.
        Uri loaded = Uri.parse(web.getLastLoadedUrl());
        assertEquals("/webview/member/guide/terms", loaded.getPath());
        assertEquals(32, loaded.getQueryParameter("token").length());
        assertEquals(16, loaded.getQueryParameter("secret").length());
    }

    @Test
    public void appLinksInAPageOpenTheirScreens() {
        WebviewActivity page = page(MISSIONS);
        assertEquals(MISSIONS, shadowOf(webView(page)).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView(page)).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(webView(page), "zensanor://performer?id=1003&entry=cp"));
        Intent profile = shadowOf(page).getNextStartedActivity();
        assertEquals(PerformerProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("cp", ((Performer) profile.getParcelableExtra("performer")).getEntry());
        // Opening a profile from a link also finishes the page.
        assertTrue(page.isFinishing());

        page = page(MISSIONS);
        // The client taken from the first page is reused here with the new page's WebView.
        client.shouldOverrideUrlLoading(webView(page), "zensanor://link?id=1001&trial=true&endTime=22:00");
        Intent trial = shadowOf(page).getNextStartedActivity();
        // trial=true becomes the boolean trial_event extra, and endTime is passed through
        // unchanged as trial_chat.
        assertTrue(trial.getBooleanExtra("trial_event", false));
        assertEquals("22:00", trial.getStringExtra("trial_chat"));

        page = page(MISSIONS);
        client = shadowOf(webView(page)).getWebViewClient();
        // browser.open decodes its url parameter into the intent's data, while reward passes its
        // decoded url on as the WEBVIEW_URL extra.
        assertTrue(client.shouldOverrideUrlLoading(webView(page), "zensanor://browser.open?url=https%3A%2F%2Fshop.example%2F"));
        assertEquals("https://shop.example/", shadowOf(page).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView(page), "zensanor://reward?url=https%3A%2F%2Fad.example%2Fwall"));
        assertEquals("https://ad.example/wall", shadowOf(page).getNextStartedActivity().getStringExtra("WEBVIEW_URL"));

        page = page(MISSIONS);
        client = shadowOf(webView(page)).getWebViewClient();
        // A link with no parameters falls back to the point link. An ordinary https URL returns
        // false, so the WebView loads it itself and the page stays open.
        assertTrue(client.shouldOverrideUrlLoading(webView(page), "zensanor://link"));
        assertEquals("zensanor://point", shadowOf(page).getNextStartedActivity().getDataString());
        assertFalse(client.shouldOverrideUrlLoading(webView(page), "https://app-host.example/next"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void thePagesOkButtonClosesIt() throws Exception {
        WebviewActivity page = page(MISSIONS);
        // Returns the object registered under the name "ok". Because the test holds it only as an
        // Object, performClick is found and called by reflection.
        Object bridge = shadowOf(webView(page)).getJavascriptInterface("ok");

        bridge.getClass().getMethod("performClick").invoke(bridge);

        assertTrue(page.isFinishing());
    }
}
