/*
 * Makes the confirm click depend on the fragment's agreement checkbox. If the box is checked, it
 * starts ApplyAct from the fragment's activity and then unchecks the box, so every later click
 * needs it checked again. Otherwise it only shows a short toast asking the user to agree first.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import com.lorbetia.android.complaints.ApplyAct;
import com.lorbetia.android.complaints.fragment.MusicFragment;

public class MusicAgreementClickListener implements View.OnClickListener{
    public final MusicFragment musicFragment;

    public MusicAgreementClickListener(final MusicFragment musicFragment) {
        this.musicFragment = musicFragment;
    }

    @Override
    public void onClick(View v) {
        if (MusicFragment.getAgreeCheckBox(musicFragment).isChecked()) {
            ApplyAct.start(musicFragment.getActivity());
            MusicFragment.getAgreeCheckBox(musicFragment).setChecked(false);
        } else {
            Toast.makeText(musicFragment.getActivity(), "请您同意以上协议后，点击确定", Toast.LENGTH_SHORT).show();
        }
    }
}
