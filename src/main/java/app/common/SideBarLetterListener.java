package app.common;

import com.lorbetia.android.complaints.SearchAct;
import com.lorbetia.android.complaints.sortlistview.SideBar;

/**
 * Jumps the list to the first entry whose section matches the touched letter.
 */
public class SideBarLetterListener implements SideBar.SideBarListener {
    public final SearchAct searchAct;

    public SideBarLetterListener(SearchAct searchAct) {
        this.searchAct = searchAct;
    }

    @Override
    public void onLetterChanged(String str) {
        // Only the first character is used; an empty string would throw here.
        int position = SearchAct.getAdapter(searchAct).getPositionForSection(str.charAt(0));
        // -1 means no entry in that section, so the list stays where it is.
        if (position != -1) {
            SearchAct.getListView(searchAct).setSelection(position);
        }
    }
}
