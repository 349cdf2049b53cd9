/*
 * Builds the tutorial's alert dialog from the "tutorial" argument stored by newInstance, picking
 * one of two messages. The host registers its onTutorialAttack callback through
 * setOnTutorialAttack. The start button forwards to that callback, and skip only closes the
 * dialog.
 */
package jp.zensanor.videochat.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import jp.zensanor.videochat.R;

/**
 * Entry of the main-tabs tutorial, shown first and again when the user backs out of its first
 * step ("step_two"). Starting hands over to the host (onAttack), which opens the walkthrough.
 */
public class MainTutorialDialogFragment extends DialogFragment {

    private static final String ARG_TUTORIAL = "tutorial";

    public interface onTutorialAttack {
        void onAttack();
    }

    /**
     * Held only in memory, not in the arguments, so after the fragment is recreated this stays
     * null until the host sets it again; start then just closes the dialog.
     */
    private onTutorialAttack mOnTutorialAttack;

    public static MainTutorialDialogFragment newInstance(String tutorial) {
        MainTutorialDialogFragment fragment = new MainTutorialDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TUTORIAL, tutorial);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnTutorialAttack(onTutorialAttack onTutorialAttack) {
        mOnTutorialAttack = onTutorialAttack;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Comparing from the literal side means a missing argument (null) or any other value picks
        // the first-time message without a null check; getArguments() itself assumes the fragment
        // came from newInstance.
        boolean again = "step_two".equals(getArguments().getString(ARG_TUTORIAL));
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.dialog_tutorial_title)
                .setMessage(again ? R.string.dialog_tutorial_message_again : R.string.dialog_tutorial_message)
                .setPositiveButton(R.string.dialog_tutorial_start, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnTutorialAttack != null) {
                            mOnTutorialAttack.onAttack();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_tutorial_skip, null)
                .create();
    }

    /**
     * dismissAllowingStateLoss lets the host close the dialog even after its state was saved,
     * where a plain dismiss would throw IllegalStateException.
     */
    public void dismissDialog() {
        dismissAllowingStateLoss();
    }
}
