/*
 * Maps the touched letter to a row through KefuAdapter.getPositionForSection and scrolls with
 * offset 0, so that row lands at the top of the list.
 */
package app.client.android.core.view.kefu;

import com.lorbetia.android.complaints.sortlistview.SideBar;
import com.lorbetia.android.complaints.websocketview.kefumvp.KefuFragment;

/**
 * Scrolls the agent list to the first agent of the touched letter, if there is one.
 */
public class SideBarTouchListener implements SideBar.SideBarListener {

    public final KefuFragment fragment;

    public SideBarTouchListener(KefuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLetterChanged(String letter) {
        int position = fragment.kefuAdapter.getPositionForSection(letter.charAt(0));
        // -1 means no agent has that letter, and the list keeps its position.
        if (position != -1) {
            fragment.layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }
}
