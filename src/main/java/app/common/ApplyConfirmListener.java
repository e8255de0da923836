/*
 * Dialog button handler that dismisses the dialog and starts a new SubmitTask on the ApplyAct,
 * storing what execute returns through setSubmitTask.
 */
package app.common;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.ApplyAct;

public class ApplyConfirmListener implements DialogInterface.OnClickListener {
	public final ApplyAct activity;

	public ApplyConfirmListener(ApplyAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		 ApplyAct.setSubmitTask(this.activity, activity.new SubmitTask().execute());
	}
}
