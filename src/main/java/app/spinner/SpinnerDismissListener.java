/*
 * When the dropdown popup closes, sets the spinner's open state to false through
 * NiceSpinner.setOpen, but only when NiceSpinner.isArrowHidden returns false for it.
 */
package app.spinner;

import android.widget.PopupWindow;

import com.lorbetia.android.complaints.nicespinner.NiceSpinner;

public class SpinnerDismissListener implements PopupWindow.OnDismissListener{
    public final NiceSpinner spinner;

    public SpinnerDismissListener(final NiceSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onDismiss() {
        if (!NiceSpinner.isArrowHidden(spinner)) {
            NiceSpinner.setOpen(spinner, false);
        }
    }
}
