/*
 * Base adapter for spinner dropdowns. Subclasses supply items through getCount, getItem and
 * getItemAt. getView shows each item's toString in black text inside an inflated spinner_list_item
 * row, and reuses rows through a ViewHolder stored as the row's tag. Item ids are just positions.
 * setSelectedIndex records selectedIndex, and width and height are kept as given, but none of the
 * three is read here.
 */
package app.spinner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbetia.android.complaints.R;

public abstract class SpinnerBaseAdapter<T> extends BaseAdapter{
    public int width;
    public int height;
    public Context mContext;
    public int selectedIndex;

    public SpinnerBaseAdapter(Context context, int width, int height) {
        this.mContext = context;
        this.width = width;
        this.height = height;
    }

    protected static class ViewHolder {
        public TextView textView;

        public ViewHolder(TextView textView) {
            this.textView = textView;
        }
    }

    public void setSelectedIndex(int selectedIndex) { //设置用户选中的位置
        this.selectedIndex = selectedIndex;
    }

    public abstract T getItemAt(int position);

    @Override
    public abstract int getCount();

    @Override
    public abstract T getItem(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * spinner 下拉显示，设置字体颜色为黑色
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final TextView textView;
        // A new row is inflated only when there is none to recycle, and its TextView is cached in
        // the tag. A recycled row must have come from this method, because its tag is cast to
        // ViewHolder.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.spinner_list_item, null);
            textView = (TextView) convertView.findViewById(R.id.tv_tinted_spinner);
            convertView.setTag(new ViewHolder(textView)); //缓存 ViewHolder 以便复用
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            textView = viewHolder.textView;
        }
        // getItem must not return null for a valid position, since toString is called on it.
        textView.setText(getItem(position).toString());
        textView.setTextColor(Color.BLACK);
        return convertView;
    }
}
