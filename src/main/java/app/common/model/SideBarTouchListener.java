/*
 * Scrolls the friend list to the first row of the letter the user touched on the side bar.
 */
package app.common.model;

import com.lorbetia.android.complaints.sortlistview.ActivityAddFriends;
import com.lorbetia.android.complaints.sortlistview.SideBar;

public class SideBarTouchListener implements SideBar.SideBarListener {
    public final ActivityAddFriends activity;

    public SideBarTouchListener(ActivityAddFriends activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        // The letter's first char is compared with the adapter's upper-cased key, so a lower-case
        // letter never matches. An empty letter throws, and a result of -1 leaves the list where
        // it is.
        int position = ActivityAddFriends.getAdapter(activity).getPositionForSection(letter.charAt(0));
        if (position != -1)
            ActivityAddFriends.getListView(activity).setSelection(position);
    }
}
