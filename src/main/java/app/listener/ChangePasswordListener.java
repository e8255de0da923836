/*
 * Click handler that builds an Intent for ChangePasswordAct from the fragment's activity and
 * launches it through the fragment's own startActivity. The clicked view itself is not used.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.lorbetia.android.complaints.ChangePasswordAct;
import com.lorbetia.android.complaints.fragment.GameFragment;

public class ChangePasswordListener implements View.OnClickListener{
    public final GameFragment gameFragment;

    public ChangePasswordListener(final GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(gameFragment.getActivity(), ChangePasswordAct.class);
        gameFragment.startActivity(intent);
    }
}
