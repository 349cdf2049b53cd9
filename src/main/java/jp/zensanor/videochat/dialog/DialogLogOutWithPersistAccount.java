package jp.zensanor.videochat.dialog;

import jp.zensanor.videochat.R;

/**
 * Logout for a member with a registered mail address, who can log in again with it. OK logs out,
 * cancel stays.
 */
public class DialogLogOutWithPersistAccount extends DialogBuilder.ConfirmDialog {

    public DialogLogOutWithPersistAccount() {
        arguments().putInt(ARG_TITLE, R.string.dialog_log_out_title);
        arguments().putInt(ARG_MESSAGE, R.string.dialog_log_out_persist_message);
        arguments().putInt(ARG_OK, R.string.dialog_log_out_ok);
    }
}
