package app.common;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lorbetia.android.complaints.PraiseAct;
import com.lorbetia.android.complaints.R;

/**
 * Date handler for the praise form; the date comes from the picker, the time from when it opened.
 */
public class PraiseDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final PraiseAct praiseAct;
    public final int month;
    public final int day;
    public final int hour;
    public final int minute;
    public final int second;

    /**
     * The time of day is captured here and follows the picked date.
     */
    public PraiseDateSetListener(PraiseAct praiseAct, int month, int day, int hour, int minute, int second) {
        this.praiseAct = praiseAct;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // Month is shifted by one from its zero-based form; no zero padding, so 5:3:9 prints as
        // written.
        PraiseAct.getDateView(praiseAct).setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + hour + ":" + minute + ":" + second);
        // Once a date is set, the text switches to the origgray color.
        PraiseAct.getDateView(praiseAct).setTextColor(praiseAct.getResources().getColor(R.color.origgray));
    }
}
