/*
 * Robolectric tests of the point flows reached from MainActivity: the purchase page by card,
 * docomo and free points, the missions page and the limited-time sale. openPurchasePage and
 * loadedUrl are package-level so that PointsRulesTest can reuse them, and openSale waits for the
 * billing product list before it opens the sale dialog. The two sale tests differ only in
 * PlayStore.paid, which decides whether the store's purchase result is OK or canceled, and so
 * whether points are added.
 */
package jp.zensanor.videochat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.activity.WebviewActivity;
import jp.zensanor.videochat.dialog.DialogLimitedSale;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.manager.InAppBillingManager;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.Performer;
import jp.zensanor.videochat.stub.billing.PlayStore;

/** The point purchase pages, docomo, free points, missions and the limited-time sale. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    /** T0's point icon moves the category pager to the purchase page. */
    static MainActivity openPurchasePage(StandInBackend backend) throws Exception {
        MainActivity main = backend.startMain();
        main.findViewById(R.id.iv_point).performClick();
        // The visa button appears only once the purchase page is shown, so its presence marks the
        // end of the move.
        StandInBackend.waitUntil(() -> main.findViewById(R.id.img_visa) != null);
        return main;
    }

    /** Starts the WebView screen the given intent names and returns the URL its page loads. */
    static String loadedUrl(Intent intent) throws Exception {
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.wv_content);
        // The page loads its URL after setup, so the wait polls until the WebView shadow records
        // one.
        StandInBackend.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void cardPaymentOpensThePurchasePageWithTheWebTokenAndClosingItRefreshesThePoints() throws Exception {
        MainActivity main = openPurchasePage(backend);
        SettingManager settings = SettingManager.getInstance(main);
        MemberInformation stale = settings.getMemberInformation();
        // Saving 0 points first means the later reading of 1000 can only come from a refresh after
        // the page closes.
        stale.setPoint(0);
        settings.save(stale);

        main.findViewById(R.id.img_visa).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.wv_content);
        StandInBackend.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("https://purchase-site.example/webview/member/point/credit/purchase",
                loaded.buildUpon().clearQuery().build().toString());
        assertEquals(32, loaded.getQueryParameter("token").length());
        assertEquals(16, loaded.getQueryParameter("secret").length());

        page.findViewById(R.id.iv_close).performClick();
        // Closing the page starts a points refresh, and the wait holds until the stored member
        // shows the server's 1000.
        StandInBackend.waitUntil(() -> settings.getMemberInformation().getPoint() == 1000);

        assertTrue(page.isFinishing());
        assertEquals(1000, settings.getMemberInformation().getPoint());
        assertTrue(settings.hasMember());
    }

    @Test
    public void docomoWithoutConsentOpensTheConsentPage() throws Exception {
        MainActivity main = openPurchasePage(backend);

        main.findViewById(R.id.img_docomo).performClick();

        Intent intent = StandInBackend.nextIntent(main);
        // Without consent the intent carries HTML instead of a URL, naming the consent path and
        // member 10000001.
        assertNull(intent.getStringExtra("WEBVIEW_URL"));
        String html = intent.getStringExtra("web_html");
        assertTrue(html.contains(main.getString(R.string.docomo_description)));
        assertTrue(html.contains("webview/member/point/docomo/accept"));
        assertTrue(html.contains("value=\"10000001\""));
    }

    @Test
    public void freePointsOpenTheAdWallWithoutAToken() throws Exception {
        MainActivity main = openPurchasePage(backend);

        main.findViewById(R.id.ct_RegisterFree).performClick();

        Intent intent = StandInBackend.nextIntent(main);
        // Defaulting to true makes a missing extra fail the check, so this asserts the extra is
        // present and false.
        assertFalse(intent.getBooleanExtra("WEBVIEW_TOKEN", true));
        // The ad wall URL points at the local server's port and carries the member id as a query.
        assertEquals("http://127.0.0.1:" + backend.server.port() + "/webview/member/point/adwall?member=10000001",
                loadedUrl(intent));
    }

    @Test
    public void missionsButtonOpensTheMissionsPageWithTheWebToken() throws Exception {
        MainActivity main = backend.startMain();

        main.findViewById(R.id.fab).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("https://livechat.example/webview/member/point/mission/start", intent.getStringExtra("WEBVIEW_URL"));
        assertTrue(intent.getBooleanExtra("WEBVIEW_TOKEN", false));
    }

    /** Taps the sale banner of the first page once the store's product list has come in. */
    private static DialogLimitedSale openSale(MainActivity main) throws Exception {
        // The dialog shows a store product, so it is opened only after the product list has
        // arrived.
        StandInBackend.waitUntil(() -> InAppBillingManager.getInstance().getProductList() != null);
        PerformersListFragment list = PerformerGrid.page(main, 9);
        list.setOnclickItemBanner(8);
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogLimitedSale) list.getChildFragmentManager().findFragmentByTag("DialogLimitedSale");
    }

    @Test
    public void limitedSaleBannerOffersTheSaleProductForThirtyMinutesAndTheUnpaidStoreAddsNoPoints() throws Exception {
        MainActivity main = backend.startMain();
        DialogLimitedSale dialog = openSale(main);
        assertEquals("2,400pts ／ 1,200円", StandInBackend.text(dialog.getView(), R.id.tv_limited_sale_product));
        // The countdown starts at a full 30:00 because no earlier banner tap is recorded.
        assertEquals("残り 30:00", StandInBackend.text(dialog.getView(), R.id.tv_limited_sale_countdown));

        dialog.getView().findViewById(R.id.btn_limited_sale_buy).performClick();
        assertEquals(Activity.RESULT_CANCELED, StandInBackend.storeAnswers(main));
        // The lambda becomes true only on its eleventh call, so pending work gets ten polling
        // rounds before the asserts.
        int[] turns = {0};
        StandInBackend.waitUntil(() -> ++turns[0] > 10);

        assertFalse(dialog.isAdded());
        // A canceled purchase sends no once/add call, so the points stay at the starting 1000.
        assertFalse(backend.server.answered.contains("api/point/once/add"));
        assertEquals(1000, SettingManager.getInstance(main).getMemberInformation().getPoint());
    }

    @Test
    public void limitedSaleBoughtFromThePaidStoreAddsItsPointsAndRebuildsTheBanners() throws Exception {
        PlayStore.paid = true;
        PerformerGrid grid = PerformerGrid.open(backend);
        // Keeps the page's own list and its first element, so a rebuilt banner shows up later as a
        // different object at index 0.
        List<Performer> cells = ReflectionHelpers.getField(grid.page(9), "peformerList");
        Performer banner = cells.get(0);
        SettingManager settings = SettingManager.getInstance(grid.main);

        openSale(grid.main).getView().findViewById(R.id.btn_limited_sale_buy).performClick();
        assertEquals(Activity.RESULT_OK, StandInBackend.storeAnswers(grid.main));
        // 1000 starting points plus the sale's 2400 gives 3400.
        StandInBackend.waitUntil(() -> settings.getMemberInformation().getPoint() == 3400);

        assertEquals(3400, settings.getMemberInformation().getPoint());
        assertNotSame(banner, cells.get(0));
        // An empty purchase list means the bought item was consumed after the points were added.
        assertTrue(PlayStore.getPurchases().isEmpty());
    }
}
