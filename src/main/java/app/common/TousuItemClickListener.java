/*
 * Item-click handler that asks TousuAct to prompt for a photo source for the tapped row.
 */
package app.common;

import android.view.View;
import android.widget.AdapterView;

import com.lorbetia.android.complaints.TousuAct;

public class TousuItemClickListener implements AdapterView.OnItemClickListener {
	public final TousuAct activity;

	public TousuItemClickListener(TousuAct activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The position is shifted to one-based: row 0 becomes slot 1, and row 2 becomes slot 3.
		TousuAct.promptPhotoSource(this.activity, position + 1);
	}
}
