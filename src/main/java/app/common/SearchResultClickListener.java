/*
 * Returns the tapped entry to whatever started this screen: the adapter item goes back as the
 * selectedItem extra with RESULT_OK, and then the screen finishes.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.common.model.SpinnerItem;

import com.lorbetia.android.complaints.sortlistview.ActivityAddFriends;

public class SearchResultClickListener implements AdapterView.OnItemClickListener {
    public final ActivityAddFriends searchAct;

    public SearchResultClickListener(ActivityAddFriends searchAct) {
        this.searchAct = searchAct;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The adapter's item at the clicked position must be a SpinnerItem, or the cast throws.
        intent.putExtra("selectedItem", (SpinnerItem) ActivityAddFriends.getAdapter(searchAct).getItem(position));
        searchAct.setResult(Activity.RESULT_OK, intent);
        searchAct.finish();
    }
}
