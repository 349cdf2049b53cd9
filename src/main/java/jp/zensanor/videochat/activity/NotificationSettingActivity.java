/*
 * Hosts the push notification settings fragment, and provides setUpHost, which other menu screens
 * call to build the same toolbar, title and fragment container.
 */
package jp.zensanor.videochat.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.fragment.menu.NotificationSettingFragment;
import jp.zensanor.videochat.utils.Helpers;

/**
 * The push notification settings (NotificationSettingFragment) under a toolbar with a back button.
 */
public class NotificationSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment is only created on first launch; after a recreation the fragment manager
        // restores the earlier one, so null is passed to avoid stacking a second copy on top.
        setUpHost(this, R.string.notification_setting_title,
                savedInstanceState == null ? new NotificationSettingFragment() : null);
    }

    /**
     * Shows activity_menu_host with the given title and puts the fragment (if any) in its container.
     */
    static void setUpHost(final BaseActivity activity, int titleRes, Fragment fragment) {
        activity.setContentView(R.layout.activity_menu_host);
        Toolbar toolbar = activity.findViewById(R.id.toolbar_menu_host);
        toolbar.setNavigationIcon(R.drawable.ic_back_profile);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow behaves like the system back key.
                activity.onBackPressed();
            }
        });
        ((TextView) activity.findViewById(R.id.tv_menu_host_title)).setText(titleRes);
        // With a null fragment only the layout, toolbar and title are set up, leaving the
        // container to whatever the fragment manager restores.
        if (fragment != null) {
            Helpers.replaceFragment(activity.getSupportFragmentManager(), R.id.fl_menu_host_container, fragment);
        }
    }
}
