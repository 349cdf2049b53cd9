/*
 * On view creation the switches get this fragment as their listener, the hours are shown, and
 * loadSetting fetches the stored values. Server values are written while mBinding is set, so those
 * setChecked calls send nothing. After that, every switch toggle and every new hour choice calls
 * saveSetting, which sends the full current state. A failed save shows a notice but does not put
 * the views back. The retry button of the connection dialog reloads.
 */
package jp.zensanor.videochat.fragment.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.Locale;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.fragment.BaseFragment;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.response.ApiGeneralResponse;
import jp.zensanor.videochat.http.response.ApiGetMemberPushNotificationList;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.ranking.Notice;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.NetworkUtils;
import jp.zensanor.videochat.utils.RkLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Push settings: login / performer message / news switches and a mute period given as start and
 * end hours (0-23). Loaded from api/notification/push/detail; every change sends all five values
 * to api/notification/push/update.
 */
public class NotificationSettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "NotificationSetting";

    /**
     * These views are filled by ButterKnife.bind in onViewCreated, and nothing here touches them
     * before that.
     */
    Switch mSwEnablePushLogin;
    Switch mSwEnablePushMessageFromWoman;
    Switch mSwEnablePushMessageNewFromProgram;
    TextView mEdtRejectPushTimeStart;
    TextView mEdtRejectPushTimeEnd;

    /**
     * Hours 0-23, and 0 until the server replies; each value is also the position in the hour
     * chooser's list.
     */
    private int mMuteStart;
    private int mMuteEnd;
    /** True while the views are filled from the server, so the switches' listener sends nothing. */
    private boolean mBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mSwEnablePushLogin.setOnCheckedChangeListener(this);
        mSwEnablePushMessageFromWoman.setOnCheckedChangeListener(this);
        mSwEnablePushMessageNewFromProgram.setOnCheckedChangeListener(this);
        // Shows "00:00" for both hours before the load returns, so the fields are never blank.
        showMuteTimes();
        loadSetting();
    }

    @Override
    public String getTitle() {
        return getString(R.string.notification_setting_title);
    }

    @Override
    protected void onRetryConnectionOk() {
        loadSetting();
    }

    private ApiInterface api() {
        // Builds a new interface from the client manager on every request; nothing is cached here.
        return ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
    }

    private void loadSetting() {
        // When offline, the retry dialog's button calls onRetryConnectionOk, which comes back
        // here.
        if (!NetworkUtils.hasConnection(mContext)) {
            showRetryConnectionDialog();
            return;
        }
        SettingManager setting = SettingManager.getInstance(mContext);
        // Uses the shared spinner in Helpers rather than the base class's mProgressDialog; both
        // callbacks dismiss it.
        Helpers.showCircleProgressDialog(getActivity());
        api().getPNSetting(setting.getID(), setting.getPassword()).enqueue(new Callback<ApiGetMemberPushNotificationList>() {
            @Override
            public void onResponse(Call<ApiGetMemberPushNotificationList> call, Response<ApiGetMemberPushNotificationList> response) {
                Helpers.dismissCircleProgressDialog();
                ApiGetMemberPushNotificationList body = response.body();
                // The spinner is dismissed before these checks so it never stays up. isAlive and
                // the null view guard a reply that arrives after the page is gone. A success flag
                // of false or null leaves the current values untouched.
                if (!isAlive || mSwEnablePushLogin == null || body == null
                        || !Boolean.TRUE.equals(body.isSuccess()) || body.getNotice() == null) {
                    return;
                }
                Notice notice = body.getNotice();
                // setChecked calls onCheckedChanged at once when the state changes, so the flag
                // must be up during these three calls and down again before the user can toggle.
                mBinding = true;
                mSwEnablePushLogin.setChecked(Boolean.TRUE.equals(notice.getPushLogin()));
                mSwEnablePushMessageFromWoman.setChecked(Boolean.TRUE.equals(notice.getPushMessage()));
                mSwEnablePushMessageNewFromProgram.setChecked(Boolean.TRUE.equals(notice.getPushNotice()));
                mBinding = false;
                // A missing hour from the server becomes 0, shown as "00:00".
                mMuteStart = notice.getRejectFr() != null ? notice.getRejectFr() : 0;
                mMuteEnd = notice.getRejectTo() != null ? notice.getRejectTo() : 0;
                showMuteTimes();
            }

            @Override
            public void onFailure(Call<ApiGetMemberPushNotificationList> call, Throwable t) {
                RkLogger.e(TAG, "getPNSetting failed", t);
                Helpers.dismissCircleProgressDialog();
                if (isAlive) {
                    showRetryConnectionDialog();
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A toggle by the user sends all five current values, not only the switch that changed.
        if (!mBinding) {
            saveSetting();
        }
    }

    /**
     * Opens the hour chooser for the mute start, with the current start hour preselected.
     */
    void onStartTimeClick(View view) {
        chooseHour(R.string.notification_setting_mute_start, true);
    }

    /**
     * Same as the start chooser, but for the mute end hour.
     */
    void onEndTimeClick(View view) {
        chooseHour(R.string.notification_setting_mute_end, false);
    }

    private void chooseHour(int titleRes, final boolean start) {
        // Index equals hour, e.g. position 7 is labelled "07:00", so the chosen position is stored
        // as the hour without conversion.
        String[] hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = formatHour(i);
        }
        DialogBuilder.showRadioDialog(getString(titleRes), hours, start ? mMuteStart : mMuteEnd, mContext,
                new DialogBuilder.OnClickRadioItemListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // Choosing the hour that is already set sends nothing.
                        if (pos == (start ? mMuteStart : mMuteEnd)) {
                            return;
                        }
                        if (start) {
                            mMuteStart = pos;
                        } else {
                            mMuteEnd = pos;
                        }
                        showMuteTimes();
                        saveSetting();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    private static String formatHour(int hour) {
        // Locale.JAPAN keeps the digits ASCII whatever the device locale; %02d pads, so 9 becomes
        // "09:00".
        return String.format(Locale.JAPAN, "%02d:00", hour);
    }

    private void showMuteTimes() {
        mEdtRejectPushTimeStart.setText(formatHour(mMuteStart));
        mEdtRejectPushTimeEnd.setText(formatHour(mMuteEnd));
    }

    private void saveSetting() {
        // When offline only a notice is shown; a switch the user just toggled keeps its new state
        // even though nothing was sent.
        if (!NetworkUtils.hasConnection(mContext)) {
            DialogBuilder.buildNoticeDialog(getString(R.string.can_not_connect_to_server), null)
                    .show(getChildFragmentManager(), TAG);
            return;
        }
        SettingManager setting = SettingManager.getInstance(mContext);
        // The order is message, login, news, then start and end hours, and it must match the
        // parameters of ApiInterface's updateMemberPushNotification; each switch is sent as 1 or
        // 0.
        api().updateMemberPushNotification(setting.getID(), setting.getPassword(),
                mSwEnablePushMessageFromWoman.isChecked() ? 1 : 0,
                mSwEnablePushLogin.isChecked() ? 1 : 0,
                mSwEnablePushMessageNewFromProgram.isChecked() ? 1 : 0,
                mMuteStart, mMuteEnd).enqueue(new Callback<ApiGeneralResponse>() {
            @Override
            public void onResponse(Call<ApiGeneralResponse> call, Response<ApiGeneralResponse> response) {
                ApiGeneralResponse body = response.body();
                // A successful save shows nothing. On failure the server's error text is used when
                // it is non-empty, and a generic message otherwise.
                if (isAlive && (body == null || !body.isSuccess())) {
                    String msg = body != null && !body.getErrorMsg().isEmpty() ? body.getErrorMsg()
                            : getString(R.string.update_profile_unsuccess);
                    Helpers.showDialogFragment(getChildFragmentManager(), DialogBuilder.buildNoticeDialog(msg, null));
                }
            }

            @Override
            public void onFailure(Call<ApiGeneralResponse> call, Throwable t) {
                // A transport failure is logged and, if the page is still alive, reported as
                // "cannot connect".
                RkLogger.e(TAG, "updateMemberPushNotification failed", t);
                if (isAlive) {
                    Helpers.showDialogFragment(getChildFragmentManager(),
                            DialogBuilder.buildNoticeDialog(getString(R.string.can_not_connect_to_server), null));
                }
            }
        });
    }
}
