package jp.zensanor.videochat.dialog;

import android.support.v7.app.AlertDialog;
import android.view.View;

import jp.zensanor.videochat.R;

/**
 * Maintenance notice that cannot be closed: OK tells the listener and the dialog stays up.
 */
public class DialogMaintain extends DialogBuilder.NoticeDialog {

    public DialogMaintain() {
        arguments().putInt(ARG_MESSAGE, R.string.dialog_maintain_message);
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkButton(AlertDialog.BUTTON_POSITIVE);
            }
        });
    }
}
