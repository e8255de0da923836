/*
 * Dialog button handler that closes the dialog and then passes the apply activity and the slot
 * position given at construction to Tools.takePhoto.
 */
package app.common;

import android.content.DialogInterface;

import app.util.Tools;

import com.lorbetia.android.complaints.ApplyAct;

public class ApplyDeleteConfirmListener implements DialogInterface.OnClickListener {

    public final ApplyAct applyAct;

    /**
     * The slot index is fixed when the dialog is built and is passed on unchanged.
     */
    public final int position;

    public ApplyDeleteConfirmListener(ApplyAct applyAct, int position) {
        this.applyAct = applyAct;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Tools.takePhoto(applyAct, position);

    }

}
