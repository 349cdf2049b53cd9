/*
 * The factory methods create DialogFragment subclasses, put their texts into the fragment's
 * argument Bundle and keep the listener in a plain field. ConfirmDialog builds an AlertDialog in
 * onCreateDialog from those arguments, and reads each text either as a string or as a string
 * resource id. Subclasses change the behaviour only by overriding hasCancelButton or the two
 * button hooks. Listeners are not stored in the Bundle, so a fragment the system recreates keeps
 * its texts but has no listener, and every hook checks for null.
 */
package jp.zensanor.videochat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import jp.zensanor.videochat.R;

/**
 * Builds the app's common dialogs: confirm (OK / cancel), notice (OK only), the update prompt and
 * a single-choice list. A button closes its dialog first and then tells the listener.
 */
public class DialogBuilder {

    public interface OnClickListener {
        void onOkClick(Object which);

        void onCancelClick();
    }

    public interface OnClickRadioItemListener {
        void onItemClick(int position);

        void onCancelClick();
    }

    public static ConfirmDialog buildConfirmDialog(String message, OnClickListener listener) {
        ConfirmDialog dialog = new ConfirmDialog();
        // arguments() creates the Bundle on first use, so the factory can fill it before the
        // fragment is shown.
        dialog.arguments().putString(ConfirmDialog.ARG_MESSAGE, message);
        dialog.setOnClickListener(listener);
        return dialog;
    }

    /**
     * A forced update has no cancel button.
     */
    public static UpdateDialog buildUpdateDialog(String title, boolean forced, String message, OnClickListener listener) {
        UpdateDialog dialog = new UpdateDialog();
        Bundle args = dialog.arguments();
        args.putString(ConfirmDialog.ARG_TITLE, title);
        args.putString(ConfirmDialog.ARG_MESSAGE, message);
        // hasCancelButton reads this flag when the dialog is built, so it must be set before the
        // dialog is shown.
        args.putBoolean(UpdateDialog.ARG_FORCED, forced);
        dialog.setOnClickListener(listener);
        return dialog;
    }

    public static NoticeDialog buildNoticeDialog(String message, OnClickListener listener) {
        // Passing null for the OK text leaves the key unset, so the default OK string is used.
        NoticeDialog dialog = NoticeDialog.newInstance(message, null);
        dialog.setOnClickListener(listener);
        return dialog;
    }

    /**
     * "Cannot connect" with a retry button. Only that button closes it.
     */
    public static NoticeDialog buildRetryConnectionDialog(Context context) {
        NoticeDialog dialog = NoticeDialog.newInstance(
                context.getString(R.string.can_not_connect_to_server), context.getString(R.string.retry));
        // Back presses and taps outside do not close it. No listener is set, so the retry button
        // only dismisses it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Picking an item closes the list and reports its position; cancel keeps the old choice.
     */
    public static void showRadioDialog(String title, String[] items, int checked, Context context,
                                       final OnClickRadioItemListener listener) {
        // A plain AlertDialog, not a fragment, so nothing brings it back after the activity is
        // recreated.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list is closed before the listener runs, so the listener can open
                        // another dialog without this one still on screen.
                        dialog.dismiss();
                        listener.onItemClick(which);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog buttons dismiss the dialog by themselves, so here the
                        // listener is only told.
                        listener.onCancelClick();
                    }
                })
                .show();
    }

    /**
     * Message with OK and cancel. Texts come from the arguments, as strings or string resource ids.
     */
    public static class ConfirmDialog extends DialogFragment {
        /**
         * Under each key the value is either a String or an Integer resource id, and text() tells
         * the two apart.
         */
        static final String ARG_TITLE = "title";
        static final String ARG_MESSAGE = "message";
        static final String ARG_OK = "ok";
        static final String ARG_CANCEL = "cancel";

        /**
         * Kept only in memory, so a fragment restored by the system has no listener until this is
         * set again.
         */
        protected OnClickListener mListener;

        public void setOnClickListener(OnClickListener listener) {
            mListener = listener;
        }

        public void setTextOkButton(String text) {
            arguments().putString(ARG_OK, text);
        }

        /**
         * Creates the Bundle on demand, so that constructors and factories can write texts into it
         * before the fragment is shown.
         */
        Bundle arguments() {
            if (getArguments() == null) {
                setArguments(new Bundle());
            }
            return getArguments();
        }

        /**
         * An Integer is resolved as a resource id. A missing value falls back to defaultRes when
         * that is non-zero. Anything else is cast to String. For example, a missing title with
         * defaultRes 0 gives null, while a missing OK text gives the confirm_dialog_default_ok
         * string.
         */
        String text(String key, int defaultRes) {
            Object value = arguments().get(key);
            if (value instanceof Integer) {
                return getString((Integer) value);
            }
            if (value == null && defaultRes != 0) {
                return getString(defaultRes);
            }
            // Null when the key is absent and there is no default. A value of any other type fails
            // this cast.
            return (String) value;
        }

        protected boolean hasCancelButton() {
            return true;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The message has no default, so a dialog built without ARG_MESSAGE shows no message.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                    .setMessage(text(ARG_MESSAGE, 0))
                    .setPositiveButton(text(ARG_OK, R.string.confirm_dialog_default_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onOkButton(which);
                        }
                    });
            // A missing or empty title is skipped entirely rather than set to an empty title.
            String title = text(ARG_TITLE, 0);
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            // Decided by the subclass when the dialog is created. UpdateDialog reads its forced
            // flag here, so the choice is fixed until the dialog is created again.
            if (hasCancelButton()) {
                builder.setNegativeButton(text(ARG_CANCEL, R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancelButton();
                    }
                });
            }
            return builder.create();
        }

        /**
         * Called after the AlertDialog has already closed itself. Subclasses override these hooks
         * to send the clicks somewhere else.
         */
        protected void onOkButton(int which) {
            if (mListener != null) {
                mListener.onOkClick(which);
            }
        }

        protected void onCancelButton() {
            if (mListener != null) {
                mListener.onCancelClick();
            }
        }
    }

    /**
     * Message with a single button.
     */
    public static class NoticeDialog extends ConfirmDialog {

        /**
         * The OK text is stored only when given, so text() otherwise falls back to the default OK
         * string.
         */
        public static NoticeDialog newInstance(String message, String okText) {
            NoticeDialog dialog = new NoticeDialog();
            dialog.arguments().putString(ARG_MESSAGE, message);
            if (okText != null) {
                dialog.setTextOkButton(okText);
            }
            return dialog;
        }

        @Override
        protected boolean hasCancelButton() {
            return false;
        }

        /**
         * getDialog is null before onCreateDialog has run, so both checks are needed.
         */
        public boolean isShowing() {
            return getDialog() != null && getDialog().isShowing();
        }
    }

    /**
     * Asks to install a newer version; OK updates, cancel postpones.
     */
    public static class UpdateDialog extends ConfirmDialog {
        static final String ARG_FORCED = "forced";

        /**
         * Button texts are stored as resource ids, which text() turns into strings when the dialog
         * is built.
         */
        public UpdateDialog() {
            arguments().putInt(ARG_OK, R.string.dialog_update_ok);
            arguments().putInt(ARG_CANCEL, R.string.dialog_update_later);
        }

        @Override
        protected boolean hasCancelButton() {
            // A missing flag reads as false, so the cancel button is shown unless forced was set
            // to true.
            return !arguments().getBoolean(ARG_FORCED);
        }
    }
}
