/*
 * Delayed task that CharBarTouchListener posts after a touch ends; it hides the airport screen's
 * letter hint.
 */
package app.common;

import android.view.View;

import com.lorbetia.android.complaints.SearchAirportAct;

public class SearchHideTipTask implements Runnable {

	public final CharBarTouchListener listener;

	public SearchHideTipTask(CharBarTouchListener listener) {
		this.listener = listener;
	}
	
    @Override
    public void run() {
    	SearchAirportAct.getSidebarHint(listener.searchAirportAct).setVisibility(View.GONE);
    }
}
