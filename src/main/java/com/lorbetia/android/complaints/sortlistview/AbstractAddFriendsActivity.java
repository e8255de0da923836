package com.lorbetia.android.complaints.sortlistview;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.common.model.ContactAdapter;
import app.common.model.ContactComparator;
import app.common.model.PinyinHelper;
import app.common.model.SpinnerItem;
import app.util.RegionDataCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The static entry points of the airport picker ActivityAddFriends that its listeners
 * (app.common.model.Friend*, SearchTextWatcher, SideBarTouchListener, app.common.SideBarLetterListener,
 * SearchResultClickListener) and the forms that launch it call. Static members are reached through the
 * subclass name (ActivityAddFriends.launch, ActivityAddFriends.getAdapter, ...); the picker's own file
 * keeps the fields, views and section index it had as SearchAct.
 */
public abstract class AbstractAddFriendsActivity extends AppCompatActivity {

    /** Opens the picker; it answers RESULT_OK with the picked SpinnerItem under "selectedItem". */
    public static void launch(Activity caller, int requestCode) {
        caller.startActivityForResult(new Intent(caller, ActivityAddFriends.class), requestCode);
    }

    /** The entries of one RegionDataCache list, each with the upper-cased first letter of its pinyin ("#" if none), sorted by letter. */
    public static List<SpinnerItem> loadFriendsOf(ActivityAddFriends a, int type) {
        List<SpinnerItem> list = new ArrayList<>();
        for (SpinnerItem city : RegionDataCache.getInstance().getCities(type)) {
            SpinnerItem item = new SpinnerItem(city.getValue(), city.getName());
            String pinyin = PinyinHelper.getInstance().toPinyin(city.getName()).toUpperCase();
            item.setSortLetter(pinyin.matches("[A-Z].*") ? pinyin.substring(0, 1) : "#");
            list.add(item);
        }
        Collections.sort(list, new ContactComparator());
        return list;
    }

    /** Shows the entries whose name holds the text or whose pinyin starts with it; an empty text shows all. */
    public static void filterFriends(ActivityAddFriends a, String text) {
        List<SpinnerItem> shown = new ArrayList<>();
        for (SpinnerItem item : a.contacts) {
            if (item.getName().contains(text)
                    || PinyinHelper.getInstance().toPinyin(item.getName()).startsWith(text.toLowerCase())) {
                shown.add(item);
            }
        }
        a.adapter.updateList(shown);
        a.noFriendsText.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public static void runInitViews(ActivityAddFriends a) {
        a.initViews();
    }

    public static void setFriendsType(ActivityAddFriends a, int type) {
        a.friendsType = type;
    }

    public static int getFriendsType(ActivityAddFriends a) {
        return a.friendsType;
    }

    public static void setSourceDateList(ActivityAddFriends a, List<SpinnerItem> list) {
        a.contacts = list;
    }

    public static List<SpinnerItem> getSourceDateList(ActivityAddFriends a) {
        return a.contacts;
    }

    public static ClearEditText getFilterEdit(ActivityAddFriends a) {
        return a.filterEdit;
    }

    public static ContactAdapter getAdapter(ActivityAddFriends a) {
        return a.adapter;
    }

    public static ListView getListView(ActivityAddFriends a) {
        return a.listView;
    }

    public static LinearLayout getTitleLayout(ActivityAddFriends a) {
        return a.titleLayout;
    }

    public static TextView getTitleView(ActivityAddFriends a) {
        return a.title;
    }

    public static int getSelectedPosition(ActivityAddFriends a) {
        return a.selectedSection;
    }

    public static void setSelectedPosition(ActivityAddFriends a, int position) {
        a.selectedSection = position;
    }
}
