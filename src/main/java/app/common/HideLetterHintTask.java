package app.common;

import android.view.View;

import com.lorbetia.android.complaints.SearchContactAct;

/**
 * Posted by LetterBarListener on touch release; running it hides the sidebar letter hint.
 */
public class HideLetterHintTask implements Runnable {
	public final LetterBarListener outer;

	public HideLetterHintTask(LetterBarListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		SearchContactAct.getSidebarHint(outer.activity).setVisibility(View.GONE);
	}
}
