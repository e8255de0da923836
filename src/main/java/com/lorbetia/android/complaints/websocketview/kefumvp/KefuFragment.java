/*
 * Shows a searchable list of KefuUser entries sorted by PinyinComparator, with a side bar of index
 * letters. onCreateView finds the views, attaches a KefuPresenter and starts loading. showLoading
 * opens a dialog, and showKefuUsers later dismisses it, keeps the full list and posts a
 * KefuListInitRunnable. bindListeners wires the back icon, list clicks, search box and side bar,
 * and needs kefuAdapter set first. filterUsers rebuilds the shown list from the full list each
 * time the search text changes.
 */
package com.lorbetia.android.complaints.websocketview.kefumvp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.model.PinyinHelper;
import app.client.android.core.view.kefu.BackClickListener;
import app.client.android.core.view.kefu.KefuAdapter;
import app.client.android.core.view.kefu.KefuItemClickListener;
import app.client.android.core.view.kefu.KefuListInitRunnable;
import app.client.android.core.view.kefu.KefuPresenter;
import app.client.android.core.view.kefu.KefuView;
import app.client.android.core.view.kefu.PinyinComparator;
import app.client.android.core.view.kefu.SearchTextWatcher;
import app.client.android.core.view.kefu.SideBarTouchListener;

import com.lorbetia.android.complaints.R;
import com.lorbetia.android.complaints.entity.KefuUser;
import com.lorbetia.android.complaints.sortlistview.ClearEditText;
import com.lorbetia.android.complaints.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KefuFragment extends Fragment implements KefuView {

    public final String TAG = KefuFragment.class.getSimpleName();

    public ImageView backButton;
    public ClearEditText searchEdit;
    public LinearLayout firstCharLayout;
    public RecyclerView kefuRecycler;
    public TextView noResultView;
    public TextView firstCharView;
    public TextView dialogCharView;
    public SideBar sideBar;

    public KefuPresenter presenter;

    public PinyinHelper pinyinConverter;
    public ProgressDialog loadingDialog;
    /**
     * The full list from showKefuUsers. filterUsers reads it, so it must be set before filtering
     * runs.
     */
    public List<KefuUser> kefuUsers;
    public KefuAdapter kefuAdapter;
    public LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_kefu,
                container, false);

        backButton = (ImageView) view.findViewById(R.id.kefu_back);
        searchEdit = (ClearEditText) view.findViewById(R.id.ced_search);
        kefuRecycler = (RecyclerView) view.findViewById(R.id.rl_kefuRecycler);
        firstCharLayout = (LinearLayout) view.findViewById(R.id.ll_first_char);
        noResultView = (TextView) view.findViewById(R.id.tv_no_kefu_found);
        firstCharView = (TextView) view.findViewById(R.id.tv_firstChar);
        dialogCharView = (TextView) view.findViewById(R.id.tv_dialog_char);
        sideBar = (SideBar) view.findViewById(R.id.sidebar_index);

        // The search box starts empty each time the view is created.
        searchEdit.setText("");
        // While a letter is touched, the side bar shows it in this text view.
        sideBar.setTextView(dialogCharView);

        presenter = new KefuPresenter();
        presenter.attachView(this);

        layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);

        presenter.startLoading();

        return view;
    }

    @Override
    public void showKefuUsers(List<KefuUser> users) {
        // showLoading must have run first, or loadingDialog is null here.
        loadingDialog.dismiss();

        // The list itself is kept, not a copy. Later sorting in filterUsers can therefore reorder
        // it.
        kefuUsers = users;

        getActivity().runOnUiThread(new KefuListInitRunnable(this, users));
    }

    @Override
    public void showLoading() {
        loadingDialog = ProgressDialog.show(getActivity(), "请稍等", "正在加载客服列表");
        // A tap outside cannot close the dialog, so it stays until showKefuUsers dismisses it.
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * kefuAdapter must be assigned before this runs, since the item click listener is set on it.
     */
    public final void bindListeners() {
        backButton.setOnClickListener(new BackClickListener(this));
        kefuAdapter.setItemClickListener(new KefuItemClickListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        sideBar.setOnTouchingLetterChangedListener(new SideBarTouchListener(this));
    }

    public final void filterUsers(String searchStr) {
        List<KefuUser> list = new ArrayList<>();
        pinyinConverter = PinyinHelper.getInstance();

        if (TextUtils.isEmpty(searchStr)) {
            // For empty or null text, the shown list is kefuUsers itself. The sort below then
            // reorders the full list in place.
            list = kefuUsers; // 未输入查找字符串时，初始化显示为所有可聊天用户
        } else {
            list.clear();

            for (KefuUser user : kefuUsers) {
                // The nickname is lowercased before both checks, including the pinyin conversion.
                // For example, "Anna" with the search "NN" matches because "anna" contains "nn".
                String userName = user.getNickName().toLowerCase();

                // A user matches when the nickname contains the text anywhere, or its pinyin
                // starts with it. Both checks ignore case.
                if (userName.indexOf(searchStr.toLowerCase()) != -1 || pinyinConverter
                        .toPinyin(userName).startsWith(searchStr.toLowerCase())) {
                    list.add(user);
                }
            }
        }

        // The adapter always gets a list sorted by PinyinComparator, whether filtered or full.
        Collections.sort(list, new PinyinComparator(this));
        kefuAdapter.setList(list);

        // The no-result text shows when nothing matches, and also when the full list itself is
        // empty.
        if (list.size() == 0) {
            noResultView.setVisibility(View.VISIBLE);
        } else {
            noResultView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the presenter's reference to this fragment before it is destroyed.
        presenter.clearViewRef();
        super.onDestroy();
    }
}
