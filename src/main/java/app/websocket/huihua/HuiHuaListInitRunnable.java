/*
 * Builds the fragment's conversation list once the conversation data is known, reaching the
 * fragment's state only through its static accessors. The adapter wraps this same list object, so
 * later removals through the adapter change this list too.
 */
package app.websocket.huihua;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import app.util.ListItemDecoration;

import com.lorbetia.android.complaints.websocketview.huihuamvp.HuiHuaListFragment;

import java.util.List;

/**
 * An empty list shows the empty view. Otherwise it sets up the layout manager, the divider, the
 * adapter, and then the callbacks.
 */
public class HuiHuaListInitRunnable implements Runnable {
    public final HuiHuaListFragment huiHuaListFragment;
    /**
     * Raw type; it is passed unchecked to KefuListAdapter, which reads its elements as
     * WebSocketChatMessage.
     */
    public final List list;

    public HuiHuaListInitRunnable(HuiHuaListFragment fragment, List list) {
        this.huiHuaListFragment = fragment;
        this.list = list;
    }
    
    @Override
    public void run() {
        // No conversation (an empty list) shows the empty view.
        if (list.isEmpty()) {//没有会话
            HuiHuaListFragment.getEmptyView(huiHuaListFragment).setVisibility(View.VISIBLE);
        } else {
            // The empty view is hidden explicitly, because an earlier run may have made it
            // visible.
            HuiHuaListFragment.getEmptyView(huiHuaListFragment).setVisibility(View.GONE);
            HuiHuaListFragment.setLayoutManager(huiHuaListFragment, new LinearLayoutManager(huiHuaListFragment.getActivity(), LinearLayoutManager.VERTICAL, false));
            HuiHuaListFragment.getListRecycler(huiHuaListFragment).setLayoutManager(HuiHuaListFragment.getLayoutManager(huiHuaListFragment));
            HuiHuaListFragment.setDivider(huiHuaListFragment, new ListItemDecoration(huiHuaListFragment.getActivity(), LinearLayoutManager.VERTICAL));
            HuiHuaListFragment.getListRecycler(huiHuaListFragment).addItemDecoration(HuiHuaListFragment.getDivider(huiHuaListFragment));
            HuiHuaListFragment.setListAdapter(huiHuaListFragment, new KefuListAdapter(huiHuaListFragment.getActivity(), list));
            HuiHuaListFragment.getListRecycler(huiHuaListFragment).setAdapter(HuiHuaListFragment.getListAdapter(huiHuaListFragment));
            // Called only in the non-empty branch, so an empty list never binds the item
            // callbacks.
            HuiHuaListFragment.triggerBindCallbacks(huiHuaListFragment);
        }
    }
}
