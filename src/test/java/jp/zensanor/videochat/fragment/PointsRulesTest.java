/*
 * Robolectric tests of two rules behind the points jobs. The docomo button opens a consent form
 * until the member's consent has been posted, and after that it opens the purchase page with the
 * web token. The limited sale dialog's countdown and buy button follow the time since the first
 * tap on its banner, which is read from shared preferences.
 */
package jp.zensanor.videochat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.dialog.DialogLimitedSale;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.RkSharedPreferencesUtils;

/** The rules under the points jobs: docomo consent, and the limited-time sale's 30-minute window. */
@RunWith(RobolectricTestRunner.class)
public class PointsRulesTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    private static Intent docomoPage(MainActivity main) throws Exception {
        // Past the guard against double taps, which goes by the wall clock.
        Thread.sleep(600);
        // The same button is tapped before and after consent, so the returned intent shows how its
        // result changes.
        main.findViewById(R.id.img_docomo).performClick();
        return StandInBackend.nextIntent(main);
    }

    @Test
    public void docomoOpensThePurchasePageOnceTheMemberHasConsented() throws Exception {
        MainActivity main = PointsTest.openPurchasePage(backend);
        // Pulls the form's action URL and the numeric member value out of the consent HTML, in
        // that order.
        Matcher form = Pattern.compile("action=\"([^\"]+)\".*name=\"member\" value=\"(\\d+)\"")
                .matcher(docomoPage(main).getStringExtra("web_html"));
        assertTrue(form.find());

        // The member agrees: the consent page's form posts, as its button does in the WebView.
        HttpURLConnection consent = (HttpURLConnection) new URL(form.group(1)).openConnection();
        // HttpURLConnection switches a GET to a POST once the output stream is written, which
        // sends member=<id> the way the form would.
        consent.setDoOutput(true);
        consent.getOutputStream().write(("member=" + form.group(2)).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, consent.getResponseCode());

        Intent page = docomoPage(main);
        assertEquals("https://purchase-site.example/webview/member/point/docomo/purchase", page.getStringExtra("WEBVIEW_URL"));
        assertTrue(page.getBooleanExtra("WEBVIEW_TOKEN", false));
    }

    /**
     * Marks the sale banner as first tapped the given number of minutes ago, opens the sale dialog
     * through banner action 8 on page 9, and reads its countdown; for example, 10 minutes ago
     * gives 30 − 10 = "残り 20:00".
     */
    private static String saleCountdownAfterFirstTap(MainActivity main, long minutesAgo) {
        RkSharedPreferencesUtils prefs = RkSharedPreferencesUtils.getInstance();
        prefs.saveBoolean("firstTabBannerLimitedSale", true);
        prefs.saveLong("timeFirstTab", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutesAgo));
        PerformersListFragment list = PerformerGrid.page(main, 9);
        list.setOnclickItemBanner(8);
        // Idling commits the dialog fragment, so the tag lookup below finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogLimitedSale dialog = (DialogLimitedSale) list.getChildFragmentManager().findFragmentByTag("DialogLimitedSale");
        // The buy button is enabled only under 30 minutes, so 30 itself already counts as ended.
        assertEquals(minutesAgo < 30, dialog.getView().findViewById(R.id.btn_limited_sale_buy).isEnabled());
        String countdown = ((TextView) dialog.getView().findViewById(R.id.tv_limited_sale_countdown)).getText().toString();
        // Dismissing ensures the next call finds the dialog that it opens itself.
        dialog.dismissAllowingStateLoss();
        return countdown;
    }

    @Test
    public void saleIsOfferedForThirtyMinutesFromTheFirstTapOnItsBanner() throws Exception {
        MainActivity main = backend.startMain();
        assertTrue(Helpers.canDisplayLimitedTimeSaleBanner());

        assertEquals("残り 20:00", saleCountdownAfterFirstTap(main, 10));
        assertTrue(Helpers.canDisplayLimitedTimeSaleBanner());

        assertEquals(main.getString(R.string.dialog_limited_sale_ended), saleCountdownAfterFirstTap(main, 30));
        assertFalse(Helpers.canDisplayLimitedTimeSaleBanner());
    }
}
