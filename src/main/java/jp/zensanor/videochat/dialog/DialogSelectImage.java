/*
 * Builds an AlertDialog with two items whose positions map to the listener's two callbacks: item 0
 * goes to the gallery callback and any other item to the camera one. The listener is kept in a
 * plain field that is set after construction, so with none set a tap only closes the list.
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
 * Lets the member choose where a new profile picture comes from: the gallery or the camera.
 */
public class DialogSelectImage extends DialogFragment {

    public interface OnOptionSelectListener {
        void onSelectFromGallery();

        void onSelectTakePicture();
    }

    /**
     * Not saved with the fragment, so after the system recreates it no callback fires until it is
     * set again.
     */
    private OnOptionSelectListener mListener;

    public void setSelectListener(OnOptionSelectListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The order of this array fixes which index means the gallery in the click handler.
        String[] options = {getString(R.string.dialog_select_image_gallery), getString(R.string.dialog_select_image_camera)};
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.dialog_select_image_title)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener == null) {
                            return;
                        }
                        if (which == 0) {
                            mListener.onSelectFromGallery();
                        } else {
                            mListener.onSelectTakePicture();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
