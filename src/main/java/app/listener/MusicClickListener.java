/*
 * Click handler that passes every click to the static MusicFragment.startQuery, using the fragment
 * it was built with and ignoring the clicked view.
 */
package app.listener;

import android.view.View;

import com.lorbetia.android.complaints.fragment.MusicFragment;

public class MusicClickListener implements View.OnClickListener {
    public final MusicFragment musicFragment;

    public MusicClickListener(final MusicFragment musicFragment) {
        this.musicFragment = musicFragment;
    }

    @Override
    public void onClick(View v) {
        MusicFragment.startQuery(musicFragment);
    }
}
