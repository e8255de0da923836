/*
 * Runnable that hides the sidebar hint view of the SearchContactAct owned by its
 * LetterBarListener, which posts it with a delay after a touch ends.
 */
package app.common;

import android.view.View;

import com.lorbetia.android.complaints.SearchContactAct;

public class HideLetterHintTask implements Runnable {
	public final LetterBarListener listener;

	public HideLetterHintTask(LetterBarListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		SearchContactAct.getSidebarHint(listener.activity).setVisibility(View.GONE);
	}
}
