package app.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.common.model.SpinnerItem;

import com.lorbetia.android.complaints.SearchAct;

/**
 * Returns the tapped item to the caller and closes the search screen.
 */
public class SearchResultClickListener implements AdapterView.OnItemClickListener {
    public final SearchAct searchAct;

    public SearchResultClickListener(SearchAct searchAct) {
        this.searchAct = searchAct;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The caller reads this entry under the key "selectedItem" in its result handler.
        intent.putExtra("selectedItem", (SpinnerItem) SearchAct.getAdapter(searchAct).getItem(position));
        // The result must be set before finish for the caller to receive it.
        searchAct.setResult(Activity.RESULT_OK, intent);
        searchAct.finish();
    }
}
