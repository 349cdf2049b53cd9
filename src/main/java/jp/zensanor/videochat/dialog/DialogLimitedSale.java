package jp.zensanor.videochat.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.AddPointLimited;
import jp.zensanor.videochat.model.LimitedSalePointAdditionEvent;
import jp.zensanor.videochat.model.eventBus.SelectTabPointPurchaseEvent;
import jp.zensanor.videochat.model.eventBus.UpdateMissionInfoEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The limited-time point sale offer with the time left of its 30-minute window. Buying asks the
 * server to add the sale points once (api/point/once/add); when it refuses, the member is sent to
 * the point purchase page.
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
        mEndTime = SystemClock.elapsedRealtime() + getArguments().getInt(ARG_SECONDS) * 1000L;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_limited_sale, container, false);
        mTvCountdown = view.findViewById(R.id.tv_limited_sale_countdown);
        mBtnBuy = view.findViewById(R.id.btn_limited_sale_buy);
        mBtnBuy.setOnClickListener(this);
        view.findViewById(R.id.btn_limited_sale_close).setOnClickListener(this);
        showTimeLeft();
        return view;
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacks(mTick);
        super.onDestroyView();
    }

    private void showTimeLeft() {
        long left = (mEndTime - SystemClock.elapsedRealtime() + 999) / 1000;
        if (left <= 0) {
            mTvCountdown.setText(R.string.dialog_limited_sale_ended);
            mBtnBuy.setEnabled(false);
            return;
        }
        mTvCountdown.setText(getString(R.string.dialog_limited_sale_time_left,
                String.format(Locale.US, "%02d:%02d", left / 60, left % 60)));
        mHandler.postDelayed(mTick, 1000);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_limited_sale_buy) {
            dismiss();
            return;
        }
        mBtnBuy.setEnabled(false);
        SettingManager setting = SettingManager.getInstance(getContext());
        ApiInterface api = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
        api.getPointOnceAdd(setting.getID(), setting.getPassword(), "Android").enqueue(new Callback<AddPointLimited>() {
            @Override
            public void onResponse(Call<AddPointLimited> call, Response<AddPointLimited> response) {
                onAdded(response.body() != null && response.body().isSuccess());
            }

            @Override
            public void onFailure(Call<AddPointLimited> call, Throwable t) {
                onAdded(false);
            }
        });
    }

    /** Result 0 tells the performer lists the sale points were added; they rebuild their banners. */
    private void onAdded(boolean added) {
        dismissAllowingStateLoss();
        EventBus.getDefault().post(new LimitedSalePointAdditionEvent(added ? 0 : 1));
        EventBus.getDefault().post(added ? new UpdateMissionInfoEvent() : new SelectTabPointPurchaseEvent());
    }
}
