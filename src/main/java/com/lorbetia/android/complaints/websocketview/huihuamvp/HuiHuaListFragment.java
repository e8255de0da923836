/*
 * Lists conversations for the account saved in the "user" preferences and reloads them on every
 * resume. onCreateView finds the views and attaches an MvpPresenter. onResume then starts a load
 * whose result arrives in showMessages. showMessages removes entries sent by the saved account and
 * posts a HuiHuaListInitRunnable with what is left. The static accessors read and set the adapter,
 * layout manager and divider for helpers that receive the fragment. bindCallbacks needs
 * listAdapter set first.
 */
package com.lorbetia.android.complaints.websocketview.huihuamvp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ListItemDecoration;
import app.websocket.huihua.KefuItemClickHandler;
import app.websocket.huihua.KefuItemLongClickHandler;
import app.websocket.huihua.HuiHuaListInitRunnable;
import app.websocket.huihua.KefuListAdapter;
import app.websocket.huihua.MvpPresenter;
import app.websocket.huihua.MvpView;

import com.lorbetia.android.complaints.R;
import com.lorbetia.android.complaints.entity.WebSocketChatMessage;

import java.util.ArrayList;
import java.util.List;

public class HuiHuaListFragment extends Fragment
        implements MvpView, View.OnClickListener {

    public final String TAG = HuiHuaListFragment.class.getSimpleName();

    public ImageView backButton;
    public TextView emptyView;
    public RecyclerView listRecycler;

    public KefuListAdapter listAdapter;
    public LinearLayoutManager layoutManager;
    public ListItemDecoration divider;
    public MvpPresenter presenter;

    /**
     * Reads "phoneSP" from the private "user" preferences. If nothing was stored, it returns an
     * empty string, and getAccount gives the same value.
     */
    public final String getPhoneFromPrefs() {
        SharedPreferences sp = getActivity().getSharedPreferences("user",
                Context.MODE_PRIVATE);
        return sp.getString("phoneSP", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_huihualist,
                container, false);

        // 获取控件
        backButton = (ImageView) view.findViewById(R.id.huihua_back);
        emptyView = (TextView) view.findViewById(R.id.tv_noHuihua);
        listRecycler = (RecyclerView) view.findViewById(R.id.recycler_huhuaList);

        backButton.setOnClickListener(this);

        // A new presenter is made each time the view is created. onDestroy clears its reference to
        // the fragment.
        presenter = new MvpPresenter();
        presenter.attachView(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume refreshes the list each time the screen comes back into view.
        presenter.startLoading();
    }

    @Override
    public void onDestroy() {
        presenter.clearViewRef();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.huihua_back:
                // The back icon closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            default:
        }
    }

    @Override
    public String getAccount() {
        SharedPreferences sp = getActivity().getSharedPreferences("user",
                Context.MODE_PRIVATE);
        return sp.getString("phoneSP", "");
    }

    @Override
    public void showMessages(List<WebSocketChatMessage> messages) {
        // A null list means no conversation, which the runnable shows as the empty view.
        if (messages == null) {
            messages = new ArrayList<>();
        }

        // Entries are removed from the list the caller passed in. The i-- makes the entry that
        // shifts into slot i get checked too: for [mine, mine, other], i=0 removes the first,
        // steps back to 0, removes the second, and keeps "other".
        for (int i = 0; i < messages.size(); i ++) {
            if (messages.get(i).getFromUser().equals(getPhoneFromPrefs())) {
                messages.remove(i);
                i--;
            }
        }


        // The runnable gets the filtered list, which may be empty.
        getActivity().runOnUiThread(new HuiHuaListInitRunnable(this, messages));
    }

    /**
     * No loading dialog is shown for this list.
     */
    @Override
    public void showLoading() {

    }

    /**
     * listAdapter must be assigned before this runs.
     */
    public final void bindCallbacks() {
        // Both handlers get the fragment itself, so they can use its accessors.
        listAdapter.setItemClickListener(new KefuItemClickHandler(this));
        listAdapter.setLongClickListener(new KefuItemLongClickHandler(this));
    }

    public static String getLogTag(HuiHuaListFragment f) {
        return f.TAG;
    }

    public static TextView getEmptyView(HuiHuaListFragment f) {
        return f.emptyView;
    }

    public static LinearLayoutManager getLayoutManager(HuiHuaListFragment f) {
        return f.layoutManager;
    }

    public static void setLayoutManager(HuiHuaListFragment f, LinearLayoutManager layoutManager) {
        f.layoutManager = layoutManager;
    }

    public static RecyclerView getListRecycler(HuiHuaListFragment f) {
        return f.listRecycler;
    }

    public static ListItemDecoration getDivider(HuiHuaListFragment f) {
        return f.divider;
    }

    public static void setDivider(HuiHuaListFragment f, ListItemDecoration divider) {
        f.divider = divider;
    }

    public static KefuListAdapter getListAdapter(HuiHuaListFragment f) {
        return f.listAdapter;
    }

    public static void setListAdapter(HuiHuaListFragment f, KefuListAdapter adapter) {
        f.listAdapter = adapter;
    }

    public static void triggerBindCallbacks(HuiHuaListFragment f) {
        f.bindCallbacks();
    }
}
