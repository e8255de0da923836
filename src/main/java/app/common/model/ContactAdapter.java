/*
 * Backs a list of SpinnerItem rows that shows each row's name and, on the first row of each letter
 * group, a header with that row's sort letter. A section key is the char code of the upper-cased
 * first character of a sort letter. getSectionForPosition and getPositionForSection share this
 * key, so getView can compare them to decide whether a header shows. updateList swaps in a new
 * list and triggers a redraw.
 */
package app.common.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorbetia.android.complaints.R;

import java.util.List;

/**
 * Each row's section is the upper-cased first char of its sort letter. Headers appear correctly
 * only if rows with equal letters are contiguous.
 */
public class ContactAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Held by reference, not copied. Every lookup reads it, so it must be non-null, and every sort
     * letter must be non-empty, since charAt(0) throws on an empty string.
     */
    public List<SpinnerItem> list = null;
    public Context mContext;
    public ContactAdapter(Context mContext, List<SpinnerItem> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans from the top for the first row in the section. For example, with sort letters A,
        // A, B and section 'B' this returns 2, and with section 'C' it returns -1.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetter().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetter().toUpperCase().charAt(0);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        final SpinnerItem item = list.get(position);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_group_member_item, null);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.catalogView = (TextView) view.findViewById(R.id.catalog);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        int section = getSectionForPosition(position);
        // With sort letters A, A, B, rows 0 and 2 match their section's first row and show a
        // header, while row 1 does not. The GONE branch is needed because a recycled view may
        // still show an earlier row's header.
        if (position == getPositionForSection(section)) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(item.getSortLetter());
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }
        holder.titleView.setText(this.list.get(position).getName());
        return view;
    }


    static final class ViewHolder {
        public TextView catalogView;
        public TextView titleView;
    }

    public void updateList(List<SpinnerItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {

        return null;
    }
}
