/*
 * Builds a one-button alert whose message is always the same string resource. The id given to
 * newInstance is stored in the fragment arguments, so it survives the framework re-creating the
 * fragment. A tap on OK hands the id back to the hosting activity.
 */
package jp.welrano.app.livechatapp.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import jp.welrano.app.livechatapp.R;

/**
 * A dialog identified by an id; its OK button reports onDialogClick(id, true) to the activity.
 * Only the chat socket error (7) is shown.
 */
public class AlertDialogFragment extends DialogFragment {
    private static final String ARG_ID = "id";

    /**
     * The host activity implements this; onDialogClick receives the id passed to newInstance, with
     * true for the OK button.
     */
    public interface DialogInterface {
        void onDialogFirstTimeClick(boolean isFirst, boolean isChecked);

        void onDialogClick(int id, boolean isLeft);
    }

    public static AlertDialogFragment newInstance(int id) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The id is read from the arguments rather than from a field, so it is still there after
        // re-creation.
        final int id = getArguments().getInt(ARG_ID);
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.toast_error_jetty_onerror)
                .setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // The activity is checked on every tap, so a host that does not implement
                        // the interface just sees the dialog close with no callback.
                        if (getActivity() instanceof DialogInterface)
                            ((DialogInterface) getActivity()).onDialogClick(id, true);
                    }
                })
                .create();
    }
}
