/*
 * Click handler that delegates to ApplyResultAct.closeFrom with its activity, so the closing
 * behaviour lives in that activity rather than here.
 */
package app.common;

import android.view.View;

import com.lorbetia.android.complaints.ApplyResultAct;

public class ApplyResultClickListener implements View.OnClickListener {
	public final ApplyResultAct activity;

	public ApplyResultClickListener(ApplyResultAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ApplyResultAct.closeFrom(activity);
	}
}
