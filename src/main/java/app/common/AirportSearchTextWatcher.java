/*
 * Filters the airport list as the user types: each text change goes to the adapter's Filter, while
 * the before and after callbacks do nothing.
 */
package app.common;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorbetia.android.complaints.SearchAirportAct;

public class AirportSearchTextWatcher implements TextWatcher {
	public final SearchAirportAct searchAirportAct;

	public AirportSearchTextWatcher(SearchAirportAct searchAirportAct) {
		this.searchAirportAct = searchAirportAct;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Filter.filter works asynchronously, so the list updates some time after this call
		// returns.
		SearchAirportAct.getAdapter(searchAirportAct).getFilter().filter(s);
	}
}
