/*
 * Dialog button handler that closes the dialog and then passes the advice activity and a stored
 * slot position to Tools.takePhoto.
 */
package app.common;

import android.content.DialogInterface;

import app.util.Tools;

import com.lorbetia.android.complaints.AdviceAct;

public class AdviceDeleteConfirmListener implements DialogInterface.OnClickListener {

	public final AdviceAct adviceAct;
	/**
	 * The slot index is fixed when the dialog is built and is passed on unchanged.
	 */
	public final int position;

	public AdviceDeleteConfirmListener(AdviceAct adviceAct, int position) {
		this.adviceAct = adviceAct;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Tools.takePhoto(adviceAct, position);
	}

}
