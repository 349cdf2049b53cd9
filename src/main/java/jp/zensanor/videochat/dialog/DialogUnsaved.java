package jp.zensanor.videochat.dialog;

import jp.zensanor.videochat.R;

/**
 * Shown when leaving a profile editor with unsaved changes: discard leaves the screen, the other
 * button hands back to the editor (cancel), which saves.
 */
public class DialogUnsaved extends DialogBuilder.ConfirmDialog {

    public interface ActionDataSaving {
        void discard();

        void cancel();
    }

    private ActionDataSaving mActionDataSaving;

    public DialogUnsaved() {
        arguments().putInt(ARG_MESSAGE, R.string.dialog_unsaved_message);
        arguments().putInt(ARG_OK, R.string.dialog_save);
        arguments().putInt(ARG_CANCEL, R.string.dialog_unsaved_discard);
    }

    public void setActionDataSaving(ActionDataSaving actionDataSaving) {
        mActionDataSaving = actionDataSaving;
    }

    @Override
    protected void onOkButton(int which) {
        if (mActionDataSaving != null) {
            mActionDataSaving.cancel();
        }
    }

    @Override
    protected void onCancelButton() {
        if (mActionDataSaving != null) {
            mActionDataSaving.discard();
        }
    }
}
