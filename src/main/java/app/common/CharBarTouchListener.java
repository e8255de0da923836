/*
 * Links the airport screen's letter bar to its list. Each touched key scrolls the list to the
 * first airport whose url equals the key. A hint shows the key while the bar is pressed and hides
 * 200 ms after release.
 */
package app.common;

import android.view.MotionEvent;
import android.view.View;

import com.lorbetia.android.complaints.SearchAirportAct;
import com.lorbetia.android.complaints.view.CharBar;

public class CharBarTouchListener implements CharBar.OnTouchSortKeyListener {
	
	public final SearchAirportAct searchAirportAct;

	public CharBarTouchListener(SearchAirportAct searchAirportAct) {
		this.searchAirportAct = searchAirportAct;
	}

	@Override
	public void onSortKeyTouched(MotionEvent event, String sortKey) {
		// This runs for every action, including moves, so dragging along the bar keeps scrolling.
		// A result of -1 means no match, and the list stays put.
		int selectPosition = findPositionForUrl(sortKey);
		if(selectPosition != -1) {
			SearchAirportAct.getListView(searchAirportAct).setSelection(selectPosition);
		}
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			SearchAirportAct.getSidebarHint(searchAirportAct).setText(sortKey);
			SearchAirportAct.getSidebarHint(searchAirportAct).setVisibility(View.VISIBLE);			
			break;
		case MotionEvent.ACTION_UP:
			SearchAirportAct.getSidebarHint(searchAirportAct).postDelayed(new SearchHideTipTask(this), 200);
			break;
		}
	}
	
	/**
	 * Linear scan that returns the first matching index or -1; key must not be null.
	 */
	public final int findPositionForUrl(String key) {
		for(int i=0, size=SearchAirportAct.getAirports(searchAirportAct).size(); i<size; i++) {
			if(key.equals(SearchAirportAct.getAirports(searchAirportAct).get(i).getUrl())) {
				return i;
			}
		}
		return -1;
	}

}
