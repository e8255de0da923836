/*
 * Keeps a pinned title bar over the friend list in step with scrolling. When the first visible row
 * changes, the bar shows that row's section letter. When the next row begins a new section, the
 * bar slides up so the new group appears to push it off the screen. The last first-visible row is
 * stored in the activity between calls.
 */
package app.common.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lorbetia.android.complaints.sortlistview.ActivityAddFriends;

public class FriendListScrollListener implements AbsListView.OnScrollListener {

    public final ActivityAddFriends activity;

    public FriendListScrollListener(ActivityAddFriends activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        int section = activity.getSectionForPosition(firstVisibleItem);
        int nextSection = activity.getSectionForPosition(firstVisibleItem + 1);
        int nextSecPosition = activity.getPositionForSection(nextSection);
        // The title is only reset and relabelled when the top row changes, not on every scroll
        // event.
        if (firstVisibleItem != ActivityAddFriends.getLastFirstVisibleItem(activity)) {

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ActivityAddFriends.getTitleLayout(activity)
                    .getLayoutParams();
            params.topMargin = 0;
            ActivityAddFriends.getTitleLayout(activity).setLayoutParams(params);
            // The text comes from the first row of the current section, which has the same letter
            // as the top row.
            ActivityAddFriends.getTitleView(activity).setText(
                    ActivityAddFriends.getContacts(activity).get(activity.getPositionForSection(section)).getSortLetter());

        }
        // True only when the row just below the top one starts a new section, so the push effect
        // happens only at a section boundary.
        if (nextSecPosition == firstVisibleItem + 1) {
            View childView = view.getChildAt(0);
            if (childView != null) {
                int titleHeight = ActivityAddFriends.getTitleLayout(activity).getHeight();
                int bottom = childView.getBottom();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ActivityAddFriends.getTitleLayout(activity)
                        .getLayoutParams();
                if (bottom < titleHeight) {
                    // The margin is the negative overlap. For example, with a title 60 pixels tall
                    // and a first child whose bottom is at 20, topMargin becomes -40 and the bar
                    // sits 40 pixels above the top.
                    float pushedDistance = bottom - titleHeight;
                    params.topMargin = (int) pushedDistance;
                    ActivityAddFriends.getTitleLayout(activity).setLayoutParams(params);
                } else {
                    // Writes the layout params back only when a margin is left over, which avoids
                    // a needless relayout.
                    if (params.topMargin != 0) {
                        params.topMargin = 0;
                        ActivityAddFriends.getTitleLayout(activity).setLayoutParams(params);
                    }
                }
            }

        }
        ActivityAddFriends.setLastFirstVisibleItem(activity,firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
