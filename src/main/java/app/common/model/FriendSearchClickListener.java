/*
 * Switches the host activity to friend type 3. It then reloads its contacts for that type, clears
 * the filter text and rebuilds its views, like the all-friends listener does with type 22.
 */
package app.common.model;

import android.view.View;

import com.lorbetia.android.complaints.sortlistview.ActivityAddFriends;

public class FriendSearchClickListener implements View.OnClickListener{

    public final ActivityAddFriends activity;

    public FriendSearchClickListener(ActivityAddFriends activity) {
        this.activity=activity;
    }


    @Override
    public void onClick(View v) {
        // The type is stored before loadFriendsOf reads it back through getFriendsType.
        ActivityAddFriends.setFriendsType(activity, 3);
        ActivityAddFriends.setContacts(activity, ActivityAddFriends.loadFriendsOf(activity, ActivityAddFriends.getFriendsType(activity)));
        ActivityAddFriends.getFilterEdit(activity).setText("");
        ActivityAddFriends.runInitViews(activity);
    }


}
