/*
 * Click handler for a back control that closes the CompDetailMsg activity by calling finish on it.
 */
package app.common;

import android.view.View;

import com.lorbetia.android.complaints.CompDetailMsg;

public class CompDetailBackListener implements View.OnClickListener {
    public final CompDetailMsg compDetailMsg;

    public CompDetailBackListener(CompDetailMsg compDetailMsg) {
        this.compDetailMsg = compDetailMsg;
    }

    @Override
    public void onClick(View v) {
        compDetailMsg.finish();
    }
}
