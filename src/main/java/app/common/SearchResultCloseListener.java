/*
 * Click handler that finishes its SearchTousuResult activity, closing the result screen and
 * returning to the one beneath it.
 */
package app.common;

import android.view.View;

import com.lorbetia.android.complaints.SearchTousuResult;

public class SearchResultCloseListener implements View.OnClickListener {
	public final SearchTousuResult activity;

	public SearchResultCloseListener(SearchTousuResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
