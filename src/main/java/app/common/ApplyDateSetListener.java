/*
 * Fills the apply screen's flight-time field with the date picked in a date dialog.
 */
package app.common;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lorbetia.android.complaints.ApplyAct;

public class ApplyDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final ApplyAct applyAct;

    public ApplyDateSetListener(ApplyAct applyAct) {
        this.applyAct = applyAct;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so it gets +1. Nothing is zero-padded, so month 0, day
        // 5 shows as year-1-5.
        ApplyAct.getFlightTimeView(applyAct).setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
    }
}
