/*
 * Watches a search field for a SearchContactAct and passes every text change to the adapter's
 * Filter. The before and after callbacks are left empty.
 */
package app.common;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorbetia.android.complaints.SearchContactAct;

public class SearchTextWatcher implements TextWatcher {
	public final SearchContactAct activity;

	public SearchTextWatcher(SearchContactAct activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable str) {
	}

	@Override
	public void beforeTextChanged(CharSequence str, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence str, int start, int before, int count) {
		// Filter.filter works asynchronously, so each keystroke queues a request, and the
		// adapter's rows update once filtering completes.
		SearchContactAct.getAdapter(this.activity).getFilter().filter(str);
	}
}
