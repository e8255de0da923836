/*
 * When the popup window closes, calls the fragment's setWindowAlpha with 1.0f, the same value
 * DismissClickListener passes.
 */
package app.listener;

import android.widget.PopupWindow;

import com.lorbetia.android.complaints.fragment.GameFragment;

public class GameDismissListener implements PopupWindow.OnDismissListener{
    public final GameFragment gameFragment;

    public GameDismissListener(final GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void onDismiss() {
        gameFragment.setWindowAlpha(1.0f);
    }
}
