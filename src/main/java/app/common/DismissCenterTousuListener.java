/*
 * Dialog button handler for CenterTousuAct that only dismisses the dialog; onClick never uses the
 * stored activity reference.
 */
package app.common;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.CenterTousuAct;

public class DismissCenterTousuListener implements DialogInterface.OnClickListener {
	public final CenterTousuAct activity;

	public DismissCenterTousuListener(CenterTousuAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
