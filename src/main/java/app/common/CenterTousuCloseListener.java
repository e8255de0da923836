/*
 * Click handler that finishes its CenterTousuAct, ending that screen; it holds no state beyond the
 * activity passed in.
 */
package app.common;

import android.view.View;

import com.lorbetia.android.complaints.CenterTousuAct;

public class CenterTousuCloseListener implements View.OnClickListener {
	public final CenterTousuAct activity;

	public CenterTousuCloseListener(CenterTousuAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
