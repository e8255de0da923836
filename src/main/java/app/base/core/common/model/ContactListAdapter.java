/*
 * Passes the context and the item list straight to ContactAdapter and adds nothing of its own, so
 * all sorting and row behaviour belongs to the superclass.
 */
package app.base.core.common.model;

import android.content.Context;

import app.common.model.ContactAdapter;
import app.common.model.SpinnerItem;

import java.util.List;

/**
 * The sorted-contact adapter under the name SearchContactAct gives it (its contactAdapter field,
 * built on a list that is never filled; the screen shows its own adapter).
 */
public class ContactListAdapter extends ContactAdapter {
    public ContactListAdapter(Context context, List<SpinnerItem> list) {
        super(context, list);
    }
}
