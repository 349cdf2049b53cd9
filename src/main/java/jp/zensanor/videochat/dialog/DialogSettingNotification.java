/*
 * A dialog with its own layout collects a name, an on/off switch and a pace choice, and gives them
 * to the listener on OK. The name is filled in from the arguments under the search result screen's
 * key. The pace group is shown only while the switch is on. When a listener is set, neither button
 * closes the dialog, so the listener must dismiss it. With no listener, each button simply
 * dismisses it.
 */
package jp.zensanor.videochat.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.Toast;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.activity_search.SearchResultActivity;

/**
 * Names a search before it is saved and sets its alert: on or off, and how often (pace 1 = less,
 * 2 = normal, 3 = more, as in EditSettingNotificationActivity).
 */
public class DialogSettingNotification extends DialogFragment implements View.OnClickListener {

    public interface OnClickListener {
        void onOkClick(String name, boolean onTimerNotify, int timerNotifyPace);

        void onCancelClick();
    }

    private OnClickListener mListener;
    private EditText mEdtName;
    private Switch mSwNotify;
    private RadioGroup mRgPace;

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_setting_notification, container, false);
        mEdtName = view.findViewById(R.id.edt_setting_notification_name);
        mSwNotify = view.findViewById(R.id.sw_setting_notification);
        mRgPace = view.findViewById(R.id.rg_setting_notification_pace);
        // Arguments are optional. Without them the name field starts empty.
        if (getArguments() != null) {
            mEdtName.setText(getArguments().getString(SearchResultActivity.BUNDLE_NAME_SEARCH_CONDITIONS));
        }
        // Keeps the pace group's visibility in step with the switch.
        mSwNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mRgPace.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // Applies the switch's starting state, since the listener fires only on later changes.
        mRgPace.setVisibility(mSwNotify.isChecked() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btn_setting_notification_ok).setOnClickListener(this);
        view.findViewById(R.id.btn_setting_notification_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_setting_notification_cancel) {
            if (mListener != null) {
                mListener.onCancelClick();
            } else {
                dismiss();
            }
            return;
        }
        // The name is trimmed, so a name of only spaces counts as empty. It is refused with a
        // toast and the dialog stays open.
        String name = mEdtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getContext(), R.string.search_conditions_name_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mListener != null) {
            // The pace is sent even while the alert is off.
            mListener.onOkClick(name, mSwNotify.isChecked(), getPace());
        } else {
            dismiss();
        }
    }

    /**
     * Maps the checked button to a pace value. When no button is checked, or any button other than
     * less or more is checked, the result is 2.
     */
    private int getPace() {
        switch (mRgPace.getCheckedRadioButtonId()) {
            case R.id.rb_frequency_less:
                return 1;
            case R.id.rb_frequency_more:
                return 3;
            default:
                return 2;
        }
    }
}
