/*
 * Picker screen that lists the units of one RegionDataCache type, 3 by default, sorted by pinyin
 * initial, with a letter SideBar, a search box and two buttons. onCreate loads contacts for
 * friendsType before initViews builds the adapter over that list. The listeners it installs
 * receive the activity, and the public static accessors let them change friendsType and contacts
 * and rebuild through runInitViews. The SectionIndexer methods map between list rows and sort
 * letters, using a letter's char code as its section number.
 */
package com.lorbetia.android.complaints.sortlistview;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import android.view.View;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.common.SideBarLetterListener;
import app.common.SearchResultClickListener;
import app.common.model.PinyinHelper;
import app.common.model.SpinnerItem;
import app.common.model.ContactComparator;
import app.common.model.ContactAdapter;
import app.common.model.FriendAllClickListener;
import app.common.model.FriendListScrollListener;
import app.common.model.FriendSearchClickListener;
import app.common.model.SearchTextWatcher;
import app.util.RegionDataCache;

import com.lorbetia.android.complaints.R;

import com.lorbetia.android.complaints.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityAddFriends extends AppCompatActivity implements SectionIndexer {

    public ListView listView;
    public SideBar sideBar;
    public TextView dialogText,title,noFriendsText;
    public List<SpinnerItem> contacts;
    public ContactAdapter adapter;
    public LinearLayout titleLayout;
    /**
     * -1 until a first visible row has been recorded through the accessors.
     */
    public int lastFirstVisibleItem = -1;
    public PinyinHelper pinyinHelper;
    public ContactComparator comparator;
    public ClearEditText filterEdit;
    /**
     * RegionDataCache type code; 3 is the airports list there.
     */
    public int friendsType = 3;

    public final void initViews() {
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        title = (TextView) this.findViewById(R.id.title_layout_catalog);
        noFriendsText=(TextView)findViewById(R.id.title_layout_no_friends);
        pinyinHelper = PinyinHelper.getInstance();
        comparator = new ContactComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);

        sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));

        listView = (ListView) findViewById(R.id.country_lvcountry);
        listView.setOnItemClickListener(new SearchResultClickListener(this));
        // contacts must be set before this runs. The adapter and both empty checks read it, and a
        // null list throws.
        adapter = new ContactAdapter(this, contacts);
        listView.setAdapter(adapter);
        // With no entries the scroll listener is set to null, so a rebuild over an empty list also
        // removes an earlier listener.
        listView.setOnScrollListener(contacts.isEmpty() ? null : new FriendListScrollListener(this));
        noFriendsText.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
    }


    /**
     * 获取初始字母位置
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < contacts.size(); i++) {
            String sortStr = contacts.get(i).getSortLetter();
            // Sort letters must be non-empty, or charAt(0) throws.
            char firstChar = sortStr.toUpperCase().charAt(0);
            // Sections are char codes: section 'B' (66) returns the first row sorted under B. The
            // method returns -1 when no row starts with that letter.
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 获取字母的片段
     */
    @Override
    public int getSectionForPosition(int position) {
        // A row sorted under A gives 65, for example, which getPositionForSection maps back to the
        // first A row.
        return contacts.get(position).getSortLetter().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section labels are provided, only the two row and section mappings.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        // Loaded before initViews, which needs contacts.
        contacts = loadFriendsOf(this, friendsType);
        initViews();
        // Looked up after initViews, which never touches it, so rebuilding the views keeps the
        // box's text and watcher.
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        filterEdit.addTextChangedListener(new SearchTextWatcher(this));
        findViewById(R.id.btn_airports).setOnClickListener(new FriendSearchClickListener(this));
        findViewById(R.id.btn_all_airports).setOnClickListener(new FriendAllClickListener(this));

    }

    // The static entry points that the picker's listeners and the forms that launch it call.

    /** Opens the picker; it answers RESULT_OK with the picked SpinnerItem under "selectedItem". */
    public static void launch(Activity caller, int requestCode) {
        // requestCode comes back unchanged to the caller's onActivityResult.
        caller.startActivityForResult(new Intent(caller, ActivityAddFriends.class), requestCode);
    }

    /** The entries of one RegionDataCache list, each with the upper-cased first letter of its pinyin ("#" if none), sorted by letter. */
    public static List<SpinnerItem> loadFriendsOf(ActivityAddFriends activity, int type) {
        List<SpinnerItem> list = new ArrayList<>();
        // getCities returns an empty list before RegionDataCache.init has loaded the type, and the
        // screen then shows its empty text.
        for (SpinnerItem city : RegionDataCache.getInstance().getCities(type)) {
            // Fresh items, so setting the sort letter leaves the cached ones unchanged.
            SpinnerItem item = new SpinnerItem(city.getValue(), city.getName());
            item.setSortLetter(PinyinHelper.getInstance().sortLetter(city.getName()));
            list.add(item);
        }
        // The order set here is what getPositionForSection scans.
        Collections.sort(list, new ContactComparator());
        return list;
    }

    /** Shows the entries whose name holds the text or whose pinyin starts with it; an empty text shows all. */
    public static void filterFriends(ActivityAddFriends activity, String text) {
        List<SpinnerItem> shown = new ArrayList<>();
        // Always filters the full contacts list, so deleting characters widens the result again.
        for (SpinnerItem item : activity.contacts) {
            // The name test is a case-sensitive substring match; the pinyin test is a prefix match
            // against the lower-cased query. An empty query matches every name, so all rows come
            // back.
            if (item.getName().contains(text)
                    || PinyinHelper.getInstance().toPinyin(item.getName()).startsWith(text.toLowerCase())) {
                shown.add(item);
            }
        }
        // Only the adapter gets the filtered rows; contacts keeps the full list.
        activity.adapter.updateList(shown);
        activity.noFriendsText.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the list, adapter and empty text from the current contacts.
     */
    public static void runInitViews(ActivityAddFriends activity) {
        activity.initViews();
    }

    public static void setFriendsType(ActivityAddFriends activity, int type) {
        activity.friendsType = type;
    }

    public static int getFriendsType(ActivityAddFriends activity) {
        return activity.friendsType;
    }

    public static void setContacts(ActivityAddFriends activity, List<SpinnerItem> list) {
        activity.contacts = list;
    }

    public static List<SpinnerItem> getContacts(ActivityAddFriends activity) {
        return activity.contacts;
    }

    public static ClearEditText getFilterEdit(ActivityAddFriends activity) {
        return activity.filterEdit;
    }

    public static ContactAdapter getAdapter(ActivityAddFriends activity) {
        return activity.adapter;
    }

    public static ListView getListView(ActivityAddFriends activity) {
        return activity.listView;
    }

    public static LinearLayout getTitleLayout(ActivityAddFriends activity) {
        return activity.titleLayout;
    }

    public static TextView getTitleView(ActivityAddFriends activity) {
        return activity.title;
    }

    public static int getLastFirstVisibleItem(ActivityAddFriends activity) {
        return activity.lastFirstVisibleItem;
    }

    public static void setLastFirstVisibleItem(ActivityAddFriends activity, int position) {
        activity.lastFirstVisibleItem = position;
    }

}
