/*
 * Shows the block list fragment in the shared menu host layout, reusing
 * NotificationSettingActivity.setUpHost with its own title.
 */
package jp.zensanor.videochat.activity;

import android.os.Bundle;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.fragment.menu.UnFavoritePerfomerFragment;

/**
 * The block list (UnFavoritePerfomerFragment) under a toolbar with a back button.
 */
public class UnFavoriteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null after a recreation, so the restored fragment is not added twice.
        NotificationSettingActivity.setUpHost(this, R.string.block_list_screen_title,
                savedInstanceState == null ? UnFavoritePerfomerFragment.newInstance() : null);
    }
}
