/*
 * Robolectric tests of in-app point purchases against a stub store. buy builds the purchase intent
 * for a product and returns the result code that the stub store answers with. settlements counts
 * how many settlement requests the backend's server has answered. With an unpaid store the
 * purchase is cancelled, nothing is owned or settled, and the points stay at 1000. With a paid
 * store the purchase is settled but stays owned and the points stay at 1000. A purchases-updated
 * broadcast then settles it once more.
 */
package jp.zensanor.videochat.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.model.PurchasePointOption;
import jp.zensanor.videochat.stub.billing.PlayStore;
import jp.zensanor.videochat.utils.HimecasUtils;

/** Store purchases, and the rule that only a purchase the store reports is settled. */
@RunWith(RobolectricTestRunner.class)
public class InAppBillingManagerTest {
    /**
     * Request path that settlements counts among the server's answered requests.
     */
    private static final String SETTLEMENT = "_app/AndroidSettlement.do";

    @Rule
    public StandInBackend backend = new StandInBackend();

    /** Buys through the store's purchase screen and hands its result back to the main screen. */
    private static int buy(MainActivity main, String productId) {
        HimecasUtils.buildBuyPointIntent(productId, main);
        return StandInBackend.storeAnswers(main);
    }

    private int settlements() {
        // Counts each answered entry equal to the settlement path, so repeated settlements are
        // each counted.
        return (int) backend.server.answered.stream().filter(SETTLEMENT::equals).count();
    }

    @Test
    public void listedProductBoughtFromTheUnpaidStoreIsCancelledAndNotSettled() throws Exception {
        MainActivity main = backend.startMain();
        // The product list stays null until the store's product query has come back.
        StandInBackend.waitUntil(() -> InAppBillingManager.getInstance().getProductList() != null);
        List<PurchasePointOption> products = InAppBillingManager.getInstance().getProductList();
        assertEquals(4, products.size());

        assertEquals(Activity.RESULT_CANCELED, buy(main, products.get(0).getProductId()));
        // The counter passes the wait on its eleventh poll. This gives pending work some turns
        // when there is no condition to wait for, so a late settlement would show in the asserts.
        int[] turns = {0};
        StandInBackend.waitUntil(() -> ++turns[0] > 10);

        assertTrue(PlayStore.getPurchases().isEmpty());
        assertEquals(0, settlements());
        assertEquals(1000, SettingManager.getInstance(main).getMemberInformation().getPoint());
    }

    @Test
    public void paidPurchaseIsSettledAndStaysOwnedWhileTheServerAnswersNg() throws Exception {
        // The stub store's static paid flag is set before the main screen starts so the purchase
        // completes.
        PlayStore.paid = true;
        MainActivity main = backend.startMain();

        assertEquals(Activity.RESULT_OK, buy(main, "point_1000"));
        StandInBackend.waitUntil(() -> settlements() > 0);
        int[] turns = {0};
        StandInBackend.waitUntil(() -> ++turns[0] > 10);

        assertEquals(1, PlayStore.getPurchases().size());
        assertEquals(1000, SettingManager.getInstance(main).getMemberInformation().getPoint());
        // Records the count so far, so that the broadcast must add exactly one more settlement for
        // the purchase still owned.
        int settled = settlements();
        main.sendBroadcast(new Intent(PlayStore.ACTION_PURCHASES_UPDATED));
        StandInBackend.waitUntil(() -> settlements() > settled);
        assertEquals(settled + 1, settlements());
    }
}
