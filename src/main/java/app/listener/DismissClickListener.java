/*
 * Click handler that sets the given view to GONE, which also frees its layout space. It then calls
 * the fragment's setWindowAlpha with 1.0f.
 */
package app.listener;

import android.view.View;

import com.lorbetia.android.complaints.fragment.GameFragment;

public class DismissClickListener implements View.OnClickListener{
    public final GameFragment gameFragment;
    public final View hiddenView;

    public DismissClickListener(final GameFragment gameFragment, final View hiddenView) {
        this.gameFragment = gameFragment;
        this.hiddenView = hiddenView;
    }

    @Override
    public void onClick(View v) {
        hiddenView.setVisibility(View.GONE);
        gameFragment.setWindowAlpha(1.0f);
    }
}
