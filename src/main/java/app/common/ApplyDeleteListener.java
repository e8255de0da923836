/*
 * Dialog button handler that closes the dialog and then has the apply activity request a gallery
 * image for the slot position given at construction.
 */
package app.common;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.ApplyAct;

public class ApplyDeleteListener implements DialogInterface.OnClickListener {

    public final ApplyAct applyAct;
    public final int position;

    public ApplyDeleteListener(ApplyAct applyAct, int position) {
        this.applyAct = applyAct;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ApplyAct.requestGallery(applyAct, position);
    }

}
