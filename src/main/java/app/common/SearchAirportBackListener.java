/*
 * Back-button handler that finishes the airport search activity, returning the user to the screen
 * beneath it.
 */
package app.common;

import android.view.View;

import com.lorbetia.android.complaints.SearchAirportAct;

public class SearchAirportBackListener implements View.OnClickListener {
    public final SearchAirportAct searchAirportAct;

    public SearchAirportBackListener(SearchAirportAct searchAirportAct) {
        this.searchAirportAct = searchAirportAct;
    }

    @Override
    public void onClick(View v) {
        searchAirportAct.finish();
    }
}
