/*
 * Dialog button handler for TabChooseAct that dismisses the dialog and then ends the whole process
 * with System.exit(0), without finishing any activity first.
 */
package app.common;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.TabChooseAct;

public class ExitAppListener implements DialogInterface.OnClickListener {
	public final TabChooseAct activity;

	public ExitAppListener(TabChooseAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		System.exit(0);
	}
}
