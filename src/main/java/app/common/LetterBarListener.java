/*
 * Handles touches on a CharBar letter sidebar for a SearchContactAct. Each touched key scrolls the
 * list to the first result whose url equals that key. On press the key is shown in the hint view,
 * and on release a HideLetterHintTask is posted to hide it.
 */
package app.common;

import android.view.MotionEvent;
import android.view.View;

import com.lorbetia.android.complaints.SearchContactAct;
import com.lorbetia.android.complaints.view.CharBar;

public class LetterBarListener implements CharBar.OnTouchSortKeyListener {
	public final SearchContactAct activity;

	public LetterBarListener(SearchContactAct activity) {
		this.activity = activity;
	}

	@Override
	public void onSortKeyTouched(MotionEvent event, String key) {
		int position = findPosition(key);
		// A result of -1 means no match, so the list stays where it is.
		if (position != -1)
			SearchContactAct.getListView(activity).setSelection(position);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// The hint stays visible for 200 ms after the finger lifts before HideLetterHintTask
			// hides it.
			SearchContactAct.getSidebarHint(activity).postDelayed(new HideLetterHintTask(this), 200);
			break;
		case MotionEvent.ACTION_DOWN:
			SearchContactAct.getSidebarHint(activity).setText(key);
			// Falls through into default, which only breaks; move events match neither case, so
			// they only scroll the list.
			SearchContactAct.getSidebarHint(activity).setVisibility(View.VISIBLE);	
		default:
			break;
		}
	}

	/**
	 * Linear scan that returns the first index whose url equals key exactly, or -1 when nothing
	 * matches or the list is empty. key must not be null, since equals is called on it.
	 */
	public final int findPosition(String key) {
		for (int i = 0, count = SearchContactAct.getResultBeans(activity).size(); i < count; i++) {

			String url = SearchContactAct.getResultBeans(activity).get(i).getUrl();

			if (key.equals(url))
				return i;
		}
		return -1;
	}

}
