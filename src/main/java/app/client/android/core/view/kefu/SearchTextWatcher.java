/*
 * Only onTextChanged acts. It ignores start, before and count and passes the whole current text to
 * filterUsers, so each call filters by the complete query rather than by the edit.
 */
package app.client.android.core.view.kefu;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorbetia.android.complaints.websocketview.kefumvp.KefuFragment;

/**
 * Refilters the agents with the whole search text on every change.
 */
public class SearchTextWatcher implements TextWatcher {

    public final KefuFragment fragment;

    public SearchTextWatcher(KefuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.filterUsers(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
