/*
 * Responds to a long press on a conversation row with a confirm dialog. The negative button gets a
 * no-op CancelClickListener. The positive button gets a DeleteConfirmListener carrying the message
 * and row position, so deletion happens only when the user confirms.
 */
package app.websocket.huihua;

import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.lorbetia.android.complaints.entity.WebSocketChatMessage;
import com.lorbetia.android.complaints.websocketview.huihuamvp.HuiHuaListFragment;

public class KefuItemLongClickHandler implements KefuListAdapter.OnItemLongClickListener {

    public final HuiHuaListFragment huiHuaListFragment;

    public KefuItemLongClickHandler(HuiHuaListFragment fragment) {
        this.huiHuaListFragment = fragment;
    }

    @Override
    public void onItemLongClick(WebSocketChatMessage message, int position) {
        Log.d(HuiHuaListFragment.getLogTag(huiHuaListFragment), "getHuiHuaItem: 长点击事件：" + message.getFromUser() + message.getToUser());

        AlertDialog.Builder builder = new AlertDialog.Builder(huiHuaListFragment.getActivity());
        builder.setTitle("提示");
        builder.setMessage("您确定要删除此会话吗？\n删除后将无法查看会话记录!");
        builder.setNegativeButton("取消", new CancelClickListener(this));
        builder.setPositiveButton("确定", new DeleteConfirmListener(this, message, position));
        builder.show();
    }
}
