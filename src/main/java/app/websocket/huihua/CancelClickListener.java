/*
 * Negative-button handler for the delete dialog; it does nothing itself, so the dialog just closes
 * without deleting anything.
 */
package app.websocket.huihua;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public final KefuItemLongClickHandler handler;

    public CancelClickListener(KefuItemLongClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
