/*
 * Filters the activity's friend list as the user types, hiding the pinned title bar during
 * filtering. Only onTextChanged does any work.
 */
package app.common.model;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lorbetia.android.complaints.sortlistview.ActivityAddFriends;

public class SearchTextWatcher implements TextWatcher {

    public final ActivityAddFriends activity;

    public SearchTextWatcher(ActivityAddFriends activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The bar is hidden on every change, so a letter from the unfiltered list is never shown
        // above the filtered rows.
        ActivityAddFriends.getTitleLayout(activity).setVisibility(View.GONE);
        // Passes the whole current text and ignores start, before and count, so each call filters
        // from scratch.
        ActivityAddFriends.filterFriends(activity, s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
