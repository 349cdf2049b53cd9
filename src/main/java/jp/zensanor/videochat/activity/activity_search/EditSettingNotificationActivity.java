/*
 * Lets the user edit a saved search's name and timer notification settings, then stores them on
 * the server. onCreate looks up the views first and then loads the SearchHistory from the intent
 * into them. After that, the switch listener and the Set button both write into that same shared
 * object. handleSet checks the name and copies the chosen frequency. saveSearchHistory sends the
 * object; on success it posts a reload event and closes the screen.
 */
package jp.zensanor.videochat.activity.activity_search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.BaseActivity;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.custom.views.ZensaNorButton;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.response.BaseResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.eventBus.LoadData;
import jp.zensanor.videochat.model.search.SearchHistory;
import jp.zensanor.videochat.utils.Helpers;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditSettingNotificationActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private RadioGroup rgNotificationFrequency;
    private TextView tvGuide;
    private View viewDivider;
    private Switch swReceiveNewNotification;
    private EditText etSearchName;
    /**
     * This one object is filled from the intent, changed by the switch listener and handleSet, and
     * finally sent to the server.
     */
    private SearchHistory searchHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_setting_notification);
        // initView must run first because setData writes into the views it finds. Because the
        // switch listener is already registered, setData's setChecked can trigger
        // onCheckedChanged.
        initView();
        initData();
    }

    private void initData() {
        Intent receiveIntent = this.getIntent();
        if (receiveIntent != null) {
            // The caller passes the search being edited under the key "search_history". Its name,
            // flag and pace fill the form.
            searchHistory = receiveIntent.getParcelableExtra("search_history");
            setData(searchHistory);
        }
    }

    private void initView() {
        rgNotificationFrequency = findViewById(R.id.rg_notification_frequency);
        tvGuide = findViewById(R.id.tv_guide);
        ImageView btnExit = findViewById(R.id.btn_exit);
        etSearchName = findViewById(R.id.edit_search_name);
        viewDivider = findViewById(R.id.view_three);
        swReceiveNewNotification = findViewById(R.id.sw_receive_new_notification);

        ZensaNorButton btnSet = findViewById(R.id.btn_set);
        // This local variable looks up the same id as the field, so the listener below is attached
        // to the same Switch view.
        Switch swReceiveNewNotification = findViewById(R.id.sw_receive_new_notification);
        btnExit.setOnClickListener(this);
        btnSet.setOnClickListener(this);

        swReceiveNewNotification.setOnCheckedChangeListener(this);
    }

    private void setData(SearchHistory searchHistory) {
        etSearchName.setText(searchHistory.getName());
        // Android calls onCheckedChanged only when this actually changes the checked state. The
        // same flag is then written back into searchHistory.
        swReceiveNewNotification.setChecked(searchHistory.isTimerNotify());
        if (searchHistory.isTimerNotify()) {
            rgNotificationFrequency.setVisibility(View.VISIBLE);
            tvGuide.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
            // Pace: 1 = less, 2 = normal, 3 = more
            switch (searchHistory.getTimerNotifyPace()) {
                case 3:
                    rgNotificationFrequency.check(R.id.rb_frequency_more);
                    break;
                case 1:
                    rgNotificationFrequency.check(R.id.rb_frequency_less);
                    break;
                case 2:
                    rgNotificationFrequency.check(R.id.rb_frequency_normal);
            }
        } else {
            // INVISIBLE keeps the group's layout space, while the guide text and divider appear in
            // its place.
            rgNotificationFrequency.setVisibility(View.INVISIBLE);
            tvGuide.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // b is the switch's new state. The flag goes straight into searchHistory, but only the Set
        // button sends anything to the server.
        if (b) {
            rgNotificationFrequency.setVisibility(View.VISIBLE);
            tvGuide.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
            searchHistory.setTimerNotify(true);
        } else {
            rgNotificationFrequency.setVisibility(View.INVISIBLE);
            tvGuide.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.VISIBLE);
            searchHistory.setTimerNotify(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_exit:
                finish();
                break;
            case R.id.btn_set:
                handleSet();
                break;
        }
    }

    private void handleSet() {
        String searchName = etSearchName.getText().toString();
        // An empty name shows a toast, and nothing is saved or closed.
        if (TextUtils.isEmpty(searchName)) {
            Toast.makeText(this, getString(R.string.search_conditions_name_error), Toast.LENGTH_SHORT).show();
        } else {
            searchHistory.setName(searchName);
            // The pace is read from the radio group only when notifications are on. Otherwise the
            // pace that was loaded is sent unchanged.
            if (searchHistory.isTimerNotify()) {
                searchHistory.setTimerNotifyPace(getTimerNotifyPace());
            }
            saveSearchHistory(searchHistory);
        }
    }

    private int getTimerNotifyPace() {
        // When no button is checked, the id is -1, which falls through to the normal pace 2.
        switch (rgNotificationFrequency.getCheckedRadioButtonId()) {
            case R.id.rb_frequency_more:
                return 3;
            case R.id.rb_frequency_less:
                return 1;
            default:
                return 2;
        }
    }

    private void saveSearchHistory(SearchHistory searchHistory) {
        // The stored member id and password are attached to the request alongside the search data.
        String memberId = SettingManager.getInstance(this).getMemberInformation().getId();
        String pass = SettingManager.getInstance(this).getMemberInformation().getPass();
        searchHistory.setUserId(memberId);
        searchHistory.setPass(pass);

        ApiInterface apiInterface = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
        Call<BaseResponse> storeSearchHistoryCall = apiInterface.storeSearchHistory(searchHistory);
        // The progress dialog is shown before the call is queued and is dismissed in both
        // callbacks, so it never outlives the request.
        Helpers.showCircleProgressDialog(this);
        storeSearchHistoryCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Helpers.dismissCircleProgressDialog();
                // A response without a body shows the retry dialog, and the screen stays open.
                if (response.body() == null) {
                    showRetryConnectionDialog();
                    return;
                }

                if (response.body().getIsSuccess()) {
                    // Success posts a search-history loading event on the default EventBus so that
                    // subscribers can reload, then closes this screen.
                    LoadData e = new LoadData(Define.PerformerUtils.TYPE_LOADING_SEARCH_HISTORY);

                    EventBus.getDefault().post(e);
                    finish();
                } else {
                    // Server error messages are turned into JSON text and shown as is. The screen
                    // stays open so the user can try again.
                    DialogBuilder.NoticeDialog noticeDialog = DialogBuilder.buildNoticeDialog(new Gson().toJson(response.body().getErrorMessages()), null);
                    Helpers.showDialogFragment(getSupportFragmentManager(), noticeDialog);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A network failure also shows the retry dialog and leaves the form as it is.
                Helpers.dismissCircleProgressDialog();
                showRetryConnectionDialog();
            }
        });
    }
}
