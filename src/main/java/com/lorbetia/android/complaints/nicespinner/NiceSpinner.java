/*
 * A TextView that opens a PopupWindow holding a ListView just below itself. setAdapter wraps the
 * given adapter in SpinnerListAdapter and shows item 0. A click opens the drop-down through a
 * posted SpinnerShowRunnable, or closes it when it is already showing. List clicks go to
 * SpinnerItemClickListener and dismissals to SpinnerDismissListener. The static methods at the
 * bottom read or set a given spinner's private listener, adapter and selection fields. Open or
 * closed is kept as the view's activated state.
 */
package com.lorbetia.android.complaints.nicespinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.spinner.SpinnerBaseAdapter;
import app.spinner.SpinnerDismissListener;
import app.spinner.SpinnerItemClickListener;
import app.spinner.SpinnerListAdapter;
import app.spinner.SpinnerShowRunnable;

/**
 * A drop-down chooser: a TextView showing the chosen item, whose tap opens the list of items below it.
 * Picking an item shows it and reports it to the item-selected listener, with the list as the parent.
 */
public class NiceSpinner extends TextView {
    private final ListView listView;
    private final PopupWindow popupWindow;
    private SpinnerBaseAdapter adapter;
    private int selectedIndex;
    private boolean arrowHidden;
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        listView = new ListView(context);
        listView.setOnItemClickListener(new SpinnerItemClickListener(this));
        // The last argument makes the popup focusable, so it takes key events such as back while
        // open; the width set here is replaced in showDropDown.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        // Runs on every dismissal, including outside touches and back, not only on
        // dismissDropDown.
        popupWindow.setOnDismissListener(new SpinnerDismissListener(this));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    dismissDropDown();
                } else {
                    // Opening is posted, so it happens after the current click handling returns.
                    post(new SpinnerShowRunnable(NiceSpinner.this));
                }
            }
        });
    }

    public void setAdapter(ListAdapter listAdapter) {
        adapter = new SpinnerListAdapter(getContext(), listAdapter, 0, 0);
        listView.setAdapter(adapter);
        // Replacing the adapter resets the selection to the first item. With an empty adapter the
        // text stays as it was, since index 0 is then out of range.
        setSelectedIndex(0);
    }

    /** Shows the item at index as the chosen one, without telling the listeners. */
    public void setSelectedIndex(int index) {
        // Bad indexes are ignored silently: on a three-item list, index 3 or -1 changes nothing.
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return;
        }
        selectedIndex = index;
        adapter.setSelectedIndex(index);
        setText(adapter.getItemAt(index).toString());
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public ListView getListView() {
        return listView;
    }

    public void showDropDown() {
        if (adapter == null) {
            return;
        }
        setOpen(this, true);
        // Before layout getWidth() is 0, so the popup then sizes to its content instead of
        // matching the spinner.
        popupWindow.setWidth(getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(this);
    }

    public void dismissDropDown() {
        // The open state is cleared first; dismiss then also runs SpinnerDismissListener when the
        // popup was showing.
        setOpen(this, false);
        popupWindow.dismiss();
    }

    public static AdapterView.OnItemClickListener getOnItemClickListener(NiceSpinner spinner) {
        return spinner.onItemClickListener;
    }

    public static AdapterView.OnItemSelectedListener getOnItemSelectedListener(NiceSpinner spinner) {
        return spinner.onItemSelectedListener;
    }

    public static SpinnerBaseAdapter getAdapter(NiceSpinner spinner) {
        return spinner.adapter;
    }

    /** Whether the spinner shows no open/closed state. */
    public static boolean isArrowHidden(NiceSpinner spinner) {
        return spinner.arrowHidden;
    }

    public static void storeSelectedIndex(NiceSpinner spinner, int index) {
        spinner.selectedIndex = index;
    }

    /** Marks the spinner open or closed (its activated state). */
    public static void setOpen(NiceSpinner spinner, boolean open) {
        // A state-list background or drawable can use the activated state to show that the spinner
        // is open.
        spinner.setActivated(open);
    }
}
