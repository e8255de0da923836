/*
 * Dialog button handler that dismisses the dialog and starts a fresh SubmitTask on the
 * CenterTousuAct, storing what execute returns through setSubmitTask.
 */
package app.common;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.CenterTousuAct;

public class CenterTousuTaskListener implements DialogInterface.OnClickListener {
	public final CenterTousuAct activity;

	public CenterTousuTaskListener(CenterTousuAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Each click builds a new task instance, and the previous one is not reused.
		CenterTousuAct.setSubmitTask(this.activity, activity.new SubmitTask().execute());
	}
}
