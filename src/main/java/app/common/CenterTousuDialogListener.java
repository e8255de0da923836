/*
 * Dialog button handler that dismisses the dialog and calls CenterTousuAct.pickImageFor with its
 * stored position, for the same kind of slot that CenterTousuConfirmListener uses.
 */
package app.common;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.CenterTousuAct;

public class CenterTousuDialogListener implements DialogInterface.OnClickListener {
	public final CenterTousuAct activity;
	/**
	 * Captured at construction and passed as is, so the listener must be built per slot.
	 */
	public final int position;

	public CenterTousuDialogListener(CenterTousuAct activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CenterTousuAct.pickImageFor(this.activity, this.position);
	}
}
