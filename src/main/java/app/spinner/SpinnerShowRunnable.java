/*
 * Runnable that calls showDropDown on the spinner when run, so opening the dropdown can be
 * scheduled as a task.
 */
package app.spinner;

import com.lorbetia.android.complaints.nicespinner.NiceSpinner;

public class SpinnerShowRunnable implements Runnable{
    public final NiceSpinner spinner;

    public SpinnerShowRunnable(final NiceSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void run() {
        spinner.showDropDown();
    }
}
