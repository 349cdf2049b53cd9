package jp.zensanor.videochat.dialog;

import jp.zensanor.videochat.R;

/**
 * Logout for a member who still has the built-in mail address: logging out now loses the
 * account. OK registers a mail address and password instead; cancel logs out anyway.
 */
public class DialogLogOut extends DialogBuilder.ConfirmDialog {

    public DialogLogOut() {
        arguments().putInt(ARG_TITLE, R.string.dialog_log_out_title);
        arguments().putInt(ARG_MESSAGE, R.string.dialog_log_out_message);
        arguments().putInt(ARG_OK, R.string.dialog_log_out_register);
        arguments().putInt(ARG_CANCEL, R.string.dialog_log_out_ok);
    }
}
