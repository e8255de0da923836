/*
 * Returns the tapped row's SpinnerItem to the activity that launched this screen, under the
 * "selectedItem" extra with RESULT_OK, and then closes the screen.
 */
package app.common.model;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbetia.android.complaints.sortlistview.ActivityAddFriends;

public class FriendItemClickListener implements AdapterView.OnItemClickListener {

    public final ActivityAddFriends activity;

    public FriendItemClickListener(ActivityAddFriends activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The cast picks a typed putExtra overload, so SpinnerItem must be Serializable or
        // Parcelable. The item comes from the activity's adapter at the clicked position.
        intent.putExtra("selectedItem", (SpinnerItem) ActivityAddFriends.getAdapter(activity).getItem(position));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();

    }
}
