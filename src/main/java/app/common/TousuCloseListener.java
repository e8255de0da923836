/*
 * Click handler that finishes its TousuAct, closing that screen; it keeps only the activity
 * reference passed in.
 */
package app.common;

import android.view.View;

import com.lorbetia.android.complaints.TousuAct;

public class TousuCloseListener implements View.OnClickListener {
	public final TousuAct activity;

	public TousuCloseListener(TousuAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
