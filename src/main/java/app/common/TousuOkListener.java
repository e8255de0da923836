/*
 * Dialog confirm handler for TousuAct that closes the dialog and calls Tools.takePhoto with the
 * activity and the position captured when the listener was created.
 */
package app.common;

import android.content.DialogInterface;

import app.util.Tools;

import com.lorbetia.android.complaints.TousuAct;

public class TousuOkListener implements DialogInterface.OnClickListener {
    public final TousuAct tousuAct;
    public final int position;

    public TousuOkListener(TousuAct act, int position) {
        this.tousuAct = act;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Tools.takePhoto(tousuAct, position);
    }
}
