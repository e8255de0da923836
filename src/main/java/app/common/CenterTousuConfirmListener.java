/*
 * Dialog button handler that dismisses the dialog and then asks Tools.takePhoto to capture a
 * picture for the stored position of a CenterTousuAct.
 */
package app.common;

import android.content.DialogInterface;

import app.util.Tools;

import com.lorbetia.android.complaints.CenterTousuAct;

public class CenterTousuConfirmListener implements DialogInterface.OnClickListener {
	public final CenterTousuAct activity;
	/**
	 * Fixed when the dialog is built, so each confirm button always targets one slot and forwards
	 * it unchanged.
	 */
	public final int position;

	public CenterTousuConfirmListener(CenterTousuAct activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Tools.takePhoto(this.activity, this.position);
	}
}
