package com.galveza.component.datepicker.datetime;

import androidx.fragment.app.DialogFragment;

import java.util.Date;

/**
 * Receives results from SlideDateTimeBottomSheet.
 */
public abstract class SlideDateTimeListener {

    /**
     * Called when the picker is cancelled; dismisses the dialog by default.
     * @param dialog the date picker associated with the dialog
     */
    public void onDateTimeCancel(DialogFragment dialog){
        // An override that skips super leaves the dialog open.
        dialog.dismiss();
    }

    /**
     * Called when the user confirms or clears the selection.
     * @param dialog the date picker associated with the dialog
     * @param date The selected date, or null when cleared
     */
    public abstract void onDateTimeSet(DialogFragment dialog, Date date);

}
