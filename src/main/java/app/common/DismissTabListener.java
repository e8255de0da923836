/*
 * Dialog button handler for TabChooseAct that only dismisses the dialog, leaving the activity and
 * the app running unchanged.
 */
package app.common;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.TabChooseAct;

public class DismissTabListener implements DialogInterface.OnClickListener {
	public final TabChooseAct activity;

	public DismissTabListener(TabChooseAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
