/*
 * A countdown dialog. onCreate turns the seconds argument into an end time on the elapsed-realtime
 * clock. showTimeLeft then repaints the remaining time each second by reposting itself through a
 * Handler, and stops once the time is up or the view is destroyed. The product text is found by id
 * in the billing manager's product list. The buy button passes that id to the purchase intent
 * builder, and then the dialog closes.
 */
package jp.zensanor.videochat.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.manager.InAppBillingManager;
import jp.zensanor.videochat.model.PurchasePointOption;
import jp.zensanor.videochat.utils.HimecasUtils;

/**
 * The limited-time point sale offer: the sale product as the store's product list gives it, with
 * the time left of its 30-minute window. Buying starts the store purchase of that product; the
 * billing manager has the server add its points once the store has completed it.
 */
public class DialogLimitedSale extends DialogFragment implements View.OnClickListener {

    private static final String ARG_SECONDS = "seconds";

    private final Handler mHandler = new Handler();
    private long mEndTime;
    private TextView mTvCountdown;
    private View mBtnBuy;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            showTimeLeft();
        }
    };

    /**
     * @param seconds what is left of the sale window, in seconds
     */
    public static DialogLimitedSale getInstance(int seconds) {
        DialogLimitedSale dialog = new DialogLimitedSale();
        Bundle args = new Bundle();
        args.putInt(ARG_SECONDS, seconds);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // elapsedRealtime keeps counting through sleep and ignores changes to the wall clock. The
        // end time is computed here from the argument, so a recreated fragment starts the count
        // again from the full value.
        mEndTime = SystemClock.elapsedRealtime() + getArguments().getInt(ARG_SECONDS) * 1000L;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_limited_sale, container, false);
        mTvCountdown = view.findViewById(R.id.tv_limited_sale_countdown);
        mBtnBuy = view.findViewById(R.id.btn_limited_sale_buy);
        mBtnBuy.setOnClickListener(this);
        view.findViewById(R.id.btn_limited_sale_close).setOnClickListener(this);
        showProduct((TextView) view.findViewById(R.id.tv_limited_sale_product));
        // Paints the first value at once and starts the one-second chain.
        showTimeLeft();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Ends the chain so that no tick touches the views after they are gone.
        mHandler.removeCallbacks(mTick);
        super.onDestroyView();
    }

    private void showTimeLeft() {
        // Rounds up to whole seconds. 61,500 ms left gives 62, shown as 01:02, and 200 ms left
        // gives 1, so 00:00 never shows while time remains.
        long left = (mEndTime - SystemClock.elapsedRealtime() + 999) / 1000;
        // Nothing is posted again on this path, so the chain ends here and buying is disabled.
        if (left <= 0) {
            mTvCountdown.setText(R.string.dialog_limited_sale_ended);
            mBtnBuy.setEnabled(false);
            return;
        }
        mTvCountdown.setText(getString(R.string.dialog_limited_sale_time_left,
                String.format(Locale.US, "%02d:%02d", left / 60, left % 60)));
        // Each tick schedules the next one. The value is always recomputed from the clock, so any
        // drift in the delay never builds up in the text.
        mHandler.postDelayed(mTick, 1000);
    }

    /** The sale product's points and price, as the store's product list gives them. */
    private void showProduct(TextView view) {
        // With no list, the text view keeps the text from its layout.
        List<PurchasePointOption> products = InAppBillingManager.getInstance().getProductList();
        if (products == null) {
            return;
        }
        for (PurchasePointOption product : products) {
            // If more than one entry has the sale id, the last one's text is kept.
            if (Define.LIMITED_SALE_PRODUCT_ITEM.equals(product.getProductId())) {
                view.setText(getString(R.string.dialog_limited_sale_product, product.getPoint(), product.getPrice()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_limited_sale_buy) {
            // Only the buy button starts a purchase. Both buttons then dismiss the dialog.
            HimecasUtils.buildBuyPointIntent(Define.LIMITED_SALE_PRODUCT_ITEM, getActivity());
        }
        dismiss();
    }
}
