/*
 * Only displays values that the host pushes in through setEmailAddress and setPassUpdate, and
 * hands every tap back through ChangeMemberInfo. The values may arrive before or after the view
 * exists. The setters store them, and showValues writes them out once the text views are there.
 * The password itself is never displayed: the row shows either a fixed mask or the not-set label.
 */
package jp.zensanor.videochat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.zensanor.videochat.R;

/**
 * Shows the email address and password chosen so far for an account that has none; the rows open
 * the editors and the button saves both, all through the host's ChangeMemberInfo.
 */
public class ChangeEmailPasswordFragment extends Fragment implements View.OnClickListener {

    public interface ChangeMemberInfo {
        void openEmailUpdate();

        void openPassUpdate();

        void onSaveEmailPass();
    }

    /**
     * While no host callback is set, every tap on the rows or the button is ignored.
     */
    private ChangeMemberInfo mChangeMemberInfo;
    private String mEmail;
    private String mPass;
    private TextView mTvEmail;
    private TextView mTvPass;

    public void setChangeMemberInfo(ChangeMemberInfo changeMemberInfo) {
        mChangeMemberInfo = changeMemberInfo;
    }

    public void setEmailAddress(String email) {
        mEmail = email;
        showValues();
    }

    public void setPassUpdate(String pass) {
        mPass = pass;
        showValues();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_email_password, container, false);
        mTvEmail = view.findViewById(R.id.tv_change_email_value);
        mTvPass = view.findViewById(R.id.tv_change_pass_value);
        view.findViewById(R.id.rl_change_email).setOnClickListener(this);
        view.findViewById(R.id.rl_change_pass).setOnClickListener(this);
        view.findViewById(R.id.btn_save_email_pass).setOnClickListener(this);
        showValues();
        return view;
    }

    private void showValues() {
        // The setters may run before onCreateView; the values are then only stored and shown when
        // the view is built. Both text views are assigned together, so checking one is enough.
        if (mTvEmail == null) {
            return;
        }
        mTvEmail.setText(TextUtils.isEmpty(mEmail) ? getString(R.string.change_email_pass_not_set) : mEmail);
        // The mask is always eight asterisks whatever the password's length; an empty or null
        // password shows the not-set label instead.
        mTvPass.setText(TextUtils.isEmpty(mPass) ? getString(R.string.change_email_pass_not_set) : "********");
    }

    @Override
    public void onClick(View v) {
        if (mChangeMemberInfo == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_change_email) {
            mChangeMemberInfo.openEmailUpdate();
        } else if (id == R.id.rl_change_pass) {
            mChangeMemberInfo.openPassUpdate();
        } else {
            mChangeMemberInfo.onSaveEmailPass();
        }
    }
}
