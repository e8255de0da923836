/*
 * Spinner adapter over SpinnerItem entries, with an optional leading prompt entry whose id is
 * "-1". Each row shows an item's name in an inflated spinner_item_layout.
 */
package app.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.common.model.SpinnerItem;

import com.lorbetia.android.complaints.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerItemAdapter extends BaseAdapter {
    public ArrayList<SpinnerItem> items;
    public Context context;
    public LayoutInflater inflater;

    public int selectedPosition = -1;

    public SpinnerItemAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // A new adapter holds only the prompt entry, so the spinner shows it before any data
        // arrives.
        items.add(new SpinnerItem("-1", "===请选择==="));
    }

    /**
     * Replaces all entries with list, putting the prompt first when addPrompt is true, then
     * notifies the spinner; a null list leaves the current entries untouched. Example: two items
     * with addPrompt true give a count of three, and the first real item sits at position 1.
     */
    public void updateItems(List<SpinnerItem> list, boolean addPrompt) {
        if (list != null) {
            this.items.clear();
            if (addPrompt) {
                items.add(new SpinnerItem("-1", "===请选择==="));
            }
            int size = list.size();
            for (int i = 0; i < size; i++) {
                items.add(list.get(i));
            }
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position, not a value taken from the item, so ids refer to
        // different items after updateItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.spinner_item_layout, null, false);
        TextView textView = (TextView) convertView.findViewById(R.id.spinner_item_textview);
        textView.setText(items.get(position).getName());
        return convertView;
    }
}
