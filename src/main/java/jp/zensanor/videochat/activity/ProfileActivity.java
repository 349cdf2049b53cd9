package jp.zensanor.videochat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.Locale;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.fragment.menu.ProfileFragment;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.utils.Helpers;

/**
 * The member's own profile (ProfileFragment) under a toolbar that shows the current points; the
 * points area leads to the point purchase screen.
 */
public class ProfileActivity extends BaseActivity {

    Toolbar mToolbar;
    TextView mTvPoint;
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.drawable.ic_back_profile);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitle.setText(R.string.my_profile_title);
        if (savedInstanceState == null) {
            Helpers.replaceFragment(getSupportFragmentManager(), R.id.fl_profile_container, ProfileFragment.newInstance());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MemberInformation member = SettingManager.getInstance(this).getMemberInformation();
        if (member != null) {
            mTvPoint.setText(String.format(Locale.US, getString(R.string.main_action_bar_n_pts), member.getPoint()));
        }
    }

    /**
     * MainActivity (singleTask) comes back to the front, dropping this screen, and opens the point
     * purchase page for this action.
     */
    void goBuyPointScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(Define.IntentActions.ACTION_PURCHASE_POINT);
        startActivity(intent);
        finish();
    }
}
