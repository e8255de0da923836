/*
 * Date-picker callback for TousuAct that writes the chosen date into the flight-time view as
 * year-month-day text.
 */
package app.common;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lorbetia.android.complaints.TousuAct;

public class TousuDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final TousuAct tousuAct;

    public TousuDateSetListener(TousuAct act) {
        this.tousuAct = act;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // DatePicker months are zero-based, hence the +1; no zero padding is added, so month index
        // 0 and day 5 give "-1-5" after the year.
        TousuAct.getFlightTimeView(tousuAct).setText(year + "-" + (monthOfYear + 1)
                + "-" + dayOfMonth);
    }
}
