/*
 * Dialog button handler for ApplyAct that only dismisses the dialog; the stored activity is never
 * read, so nothing else happens.
 */
package app.common;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.ApplyAct;

public class ApplyDismissListener implements DialogInterface.OnClickListener {
	public final ApplyAct activity;

	public ApplyDismissListener(ApplyAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
