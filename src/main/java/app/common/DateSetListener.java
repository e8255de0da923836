/*
 * Date-picker callback that writes the chosen date into the CenterTousuAct's flight-time view as
 * year-month-day text.
 */
package app.common;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lorbetia.android.complaints.CenterTousuAct;

public class DateSetListener implements DatePickerDialog.OnDateSetListener {
	public final CenterTousuAct activity;

	public DateSetListener(CenterTousuAct activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
		// DatePicker months run from 0 to 11, so one is added, and no zero padding is applied:
		// month 0 with day 7 gives "-1-7" after the year.
		CenterTousuAct.getFlightTimeView(this.activity).setText(year + "-" + (month + 1) + "-" + dayOfMonth);
	}
}
