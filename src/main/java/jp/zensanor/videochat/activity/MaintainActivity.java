/*
 * Shows a maintenance screen with a dialog the user cannot dismiss. Its OK button sends the user
 * to the device home screen, and Back does nothing, so this activity can only be left by going
 * home.
 */
package jp.zensanor.videochat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.dialog.DialogMaintain;
import jp.zensanor.videochat.utils.Helpers;

public class MaintainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_maintain);
        showDialog();
    }

    private void showDialog() {
        DialogMaintain dialogMaintain = new DialogMaintain();
        // Non-cancelable, so tapping outside or pressing Back does not dismiss the dialog.
        dialogMaintain.setCancelable(false);
        dialogMaintain.setOnClickListener(new DialogBuilder.OnClickListener() {
            @Override
            public void onOkClick(Object which) {
                // OK launches the home screen in a new task but does not finish this activity,
                // which stays underneath.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            }

            @Override
            public void onCancelClick() {
            }
        });
        Helpers.showDialogFragment(getSupportFragmentManager(), dialogMaintain);
    }

    /**
     * The empty body blocks Back, so it neither finishes the activity nor closes the dialog.
     */
    @Override
    public void onBackPressed() {
    }
}
