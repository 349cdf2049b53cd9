package jp.zensanor.videochat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.eventBus.ServerMaintainEvent;
import jp.zensanor.videochat.utils.Helpers;

/**
 * Base of the app's screens: the shared "cannot connect" retry dialogs, storing the signed-in
 * member and the way into the main screen.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Time of the last accepted click, shared by all screens (Utils.avoidDuplicateClick).
     */
    public static long lastClickTime;

    /**
     * True from onCreate until onDestroy, so late network callbacks can skip UI work.
     */
    public boolean isAlive;

    private DialogBuilder.NoticeDialog mRetryDialog;
    private DialogBuilder.NoticeDialog mRetryConnectionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAlive = true;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isAlive = true;
    }

    @Override
    protected void onDestroy() {
        isAlive = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * The server is under maintenance: every screen gives way to MaintainActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerMaintainEvent(ServerMaintainEvent event) {
        if (event.isMaintain()) {
            startActivity(new Intent(this, MaintainActivity.class));
            finish();
        }
    }

    /**
     * One retry dialog at a time for the whole screen; while it is up, further requests are
     * dropped. The listener's OK runs the retry and calls dismissRetryDialog.
     */
    public void showRetryDialog(final DialogBuilder.OnClickListener listener) {
        if (mRetryDialog != null || isFinishing()) {
            return;
        }
        mRetryDialog = DialogBuilder.buildRetryConnectionDialog(this);
        mRetryDialog.setOnClickListener(new DialogBuilder.OnClickListener() {
            @Override
            public void onOkClick(Object which) {
                mRetryDialog = null;
                if (listener != null) {
                    listener.onOkClick(which);
                }
            }

            @Override
            public void onCancelClick() {
                mRetryDialog = null;
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });
        Helpers.showDialogFragment(getSupportFragmentManager(), mRetryDialog);
    }

    public void dismissRetryDialog() {
        if (mRetryDialog != null) {
            if (mRetryDialog.isAdded()) {
                mRetryDialog.dismissAllowingStateLoss();
            }
            mRetryDialog = null;
        }
    }

    /**
     * "Cannot connect" with a retry button that calls onRetryConnectionOk.
     */
    public void showRetryConnectionDialog() {
        if (mRetryConnectionDialog != null || isFinishing()) {
            return;
        }
        mRetryConnectionDialog = DialogBuilder.buildRetryConnectionDialog(this);
        mRetryConnectionDialog.setOnClickListener(new DialogBuilder.OnClickListener() {
            @Override
            public void onOkClick(Object which) {
                mRetryConnectionDialog = null;
                onRetryConnectionOk();
            }

            @Override
            public void onCancelClick() {
                mRetryConnectionDialog = null;
            }
        });
        Helpers.showDialogFragment(getSupportFragmentManager(), mRetryConnectionDialog);
    }


    /**
     * Called when the user taps retry in the connection dialog.
     */
    protected void onRetryConnectionOk() {
    }

    /**
     * Stores the member with the id and password it signs in with.
     */
    protected void doSaveMemberInfo(MemberInformation member, String id, String pass) {
        member.setId(id);
        member.setPass(pass);
        SettingManager.getInstance(this).save(member);
    }

    /**
     * As above, and records whether the member's name is already set: true after a login to an
     * existing account, false for an account just registered.
     */
    protected void doSaveMemberInfo(MemberInformation member, String id, String pass, boolean isNameSet) {
        doSaveMemberInfo(member, id, pass);
        SettingManager.getInstance(this).setIsNameSet(isNameSet);
    }

    /**
     * Opens the main screen as the start of a fresh task and closes this one.
     */
    protected void gotoMainScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
