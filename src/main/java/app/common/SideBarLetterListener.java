/*
 * Scrolls the list of ActivityAddFriends to the section for the letter chosen on the side bar.
 */
package app.common;

import com.lorbetia.android.complaints.sortlistview.ActivityAddFriends;
import com.lorbetia.android.complaints.sortlistview.SideBar;

public class SideBarLetterListener implements SideBar.SideBarListener {
    public final ActivityAddFriends searchAct;

    public SideBarLetterListener(ActivityAddFriends searchAct) {
        this.searchAct = searchAct;
    }

    @Override
    public void onLetterChanged(String str) {
        // Only the first char is used, so str must not be empty. A result of -1 means no section,
        // and the list stays put.
        int position = ActivityAddFriends.getAdapter(searchAct).getPositionForSection(str.charAt(0));
        if (position != -1) {
            ActivityAddFriends.getListView(searchAct).setSelection(position);
        }
    }
}
