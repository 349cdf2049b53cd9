package jp.zensanor.videochat.custom;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker dialog themed by the caller; the date is delivered only through the buttons the
 * caller sets.
 */
public class MyDatePickerDialog extends DatePickerDialog {

    public MyDatePickerDialog(Context context, int themeResId, OnDateSetListener listener,
                              int year, int monthOfYear, int dayOfMonth) {
        super(context, themeResId, listener, year, monthOfYear, dayOfMonth);
    }
}
