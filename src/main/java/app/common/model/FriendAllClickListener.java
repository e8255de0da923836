/*
 * Switches the host activity to friend type 22. It then reloads its contacts for that type, clears
 * the filter text and rebuilds its views.
 */
package app.common.model;

import android.view.View;

import com.lorbetia.android.complaints.sortlistview.ActivityAddFriends;

public class FriendAllClickListener implements View.OnClickListener {

    public final ActivityAddFriends activity;

    public FriendAllClickListener(ActivityAddFriends activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The type must be stored first, because the next line reads it back through
        // getFriendsType to choose which friends to load.
        ActivityAddFriends.setFriendsType(activity, 22);
        ActivityAddFriends.setContacts(activity, ActivityAddFriends.loadFriendsOf(activity, ActivityAddFriends.getFriendsType(activity)));
        ActivityAddFriends.getFilterEdit(activity).setText("");
        ActivityAddFriends.runInitViews(activity);
    }
}
