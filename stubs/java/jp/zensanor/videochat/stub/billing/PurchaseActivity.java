// Stand-in for the Google Play Store's purchase screen: it shows nothing and returns at once,
// RESULT_CANCELED while the store stand-in is unpaid (PlayStore.paid is set only by tests).
package jp.zensanor.videochat.stub.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String purchase = PlayStore.buy(this, getIntent().getStringExtra(PlayStore.EXTRA_PRODUCT_ID));
        setResult(purchase == null ? RESULT_CANCELED : RESULT_OK,
                new Intent().putExtra(PlayStore.EXTRA_PURCHASE, purchase));
        finish();
    }
}
