/*
 * Adapts any ListAdapter to SpinnerBaseAdapter. getItem, getItemAt and getCount all pass through
 * to the wrapped adapter, so the spinner shows exactly its items in its order. Because the raw
 * base type is extended, items come back as Object.
 */
package app.spinner;

import android.content.Context;
import android.widget.ListAdapter;

public class SpinnerListAdapter extends SpinnerBaseAdapter{
    public final ListAdapter adapter;

    public SpinnerListAdapter(Context context, ListAdapter adapter, int width, int height) {
        super(context, width, height);
        this.adapter = adapter;
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public Object getItemAt(int position) {
        return adapter.getItem(position);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }
}
