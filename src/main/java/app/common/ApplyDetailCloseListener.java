/*
 * Click handler that closes its ApplyDetialMsg activity by calling finish, which returns the user
 * to the screen beneath it.
 */
package app.common;

import android.view.View;

import com.lorbetia.android.complaints.ApplyDetialMsg;

public class ApplyDetailCloseListener implements View.OnClickListener {
	public final ApplyDetialMsg activity;

	public ApplyDetailCloseListener(ApplyDetialMsg activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
