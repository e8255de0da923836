/*
 * Back-button handler that finishes the contact search activity, returning to the screen beneath
 * it.
 */
package app.common;

import android.view.View;

import com.lorbetia.android.complaints.SearchContactAct;

public class SearchContactBackListener implements View.OnClickListener {

	public final SearchContactAct searchContactAct;
	
	public SearchContactBackListener(SearchContactAct searchContactAct) {
		this.searchContactAct = searchContactAct;
	}
	
	@Override
	public void onClick(View v) {
		searchContactAct.finish();
	}

}
