package com.lorbetia.android.complaints.sortlistview;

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

import com.lorbetia.android.complaints.R;

import com.lorbetia.android.complaints.sortlistview.SideBar;

import java.util.List;

public class ActivityAddFriends extends AbstractAddFriendsActivity implements SectionIndexer {

    public ListView listView;
    public SideBar sideBar;
    public TextView dialogText,title,noFriendsText;
    public List<SpinnerItem> contacts;
    public ContactAdapter adapter;
    public LinearLayout titleLayout;
    public int selectedSection = -1;
    public PinyinHelper characterParser;
    public ContactComparator comparator;
    public ClearEditText filterEdit;
    public int friendsType = 3;

    public final void initViews() {
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        title = (TextView) this.findViewById(R.id.title_layout_catalog);
        noFriendsText=(TextView)findViewById(R.id.title_layout_no_friends);
        characterParser = PinyinHelper.getInstance();
        comparator = new ContactComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);

        sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));

        listView = (ListView) findViewById(R.id.country_lvcountry);
        listView.setOnItemClickListener(new SearchResultClickListener(this));
        adapter = new ContactAdapter(this, contacts);
        listView.setAdapter(adapter);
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
            char firstChar = sortStr.toUpperCase().charAt(0);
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
        return contacts.get(position).getSortLetter().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        contacts = loadFriendsOf(this, friendsType);
        initViews();
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        filterEdit.addTextChangedListener(new SearchTextWatcher(this));
        findViewById(R.id.btn_airports).setOnClickListener(new FriendSearchClickListener(this));
        findViewById(R.id.btn_all_airports).setOnClickListener(new FriendAllClickListener(this));

    }

}
