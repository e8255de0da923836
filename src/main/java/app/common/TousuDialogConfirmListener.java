/*
 * Dialog confirm handler for TousuAct that closes the dialog and then starts a gallery pick for
 * the position captured at construction.
 */
package app.common;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.TousuAct;

public class TousuDialogConfirmListener implements DialogInterface.OnClickListener {
    public final TousuAct tousuAct;
    /**
     * This value is fixed when the listener is built, so each dialog passes on the index it was
     * opened for.
     */
    public final int position;

    public TousuDialogConfirmListener(TousuAct act, int position) {
        this.tousuAct = act;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        TousuAct.launchGalleryPick(tousuAct, position);
    }
}
