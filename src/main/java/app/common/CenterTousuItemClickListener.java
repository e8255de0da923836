/*
 * Item-click handler for a CenterTousuAct list that opens the photo-choice prompt for the tapped
 * row.
 */
package app.common;

import android.view.View;
import android.widget.AdapterView;

import com.lorbetia.android.complaints.CenterTousuAct;

public class CenterTousuItemClickListener implements AdapterView.OnItemClickListener {
	public final CenterTousuAct activity;

	public CenterTousuItemClickListener(CenterTousuAct activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The adapter position is zero-based, but the value passed on is one-based: tapping the
		// first row (position 0) requests slot 1.
		CenterTousuAct.showPhotoChoiceFor(this.activity, position + 1);
	}
}
