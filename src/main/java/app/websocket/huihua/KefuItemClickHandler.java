/*
 * Opens the chat screen for a tapped conversation row. It logs the message fields, looks up the
 * support user named by the message's sender, and starts ChattingAct. The sender's account and
 * that user's nickname go into the extras under "kefuaccount" and "kefunickname".
 */
package app.websocket.huihua;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.util.ChatMessageStore;

import com.lorbetia.android.complaints.entity.KefuUser;
import com.lorbetia.android.complaints.entity.WebSocketChatMessage;
import com.lorbetia.android.complaints.websocketview.chatting.ChattingAct;
import com.lorbetia.android.complaints.websocketview.huihuamvp.HuiHuaListFragment;

public class KefuItemClickHandler implements KefuListAdapter.OnItemClickListener {

    public final HuiHuaListFragment huiHuaListFragment;

    public KefuItemClickHandler(HuiHuaListFragment fragment) {
        this.huiHuaListFragment = fragment;
    }

    @Override
    public void onItemClick(WebSocketChatMessage message) {
        Log.d(HuiHuaListFragment.getLogTag(huiHuaListFragment), "getHuiHuaItem: 客服：" + message.getFromUser() + "自己：" + message.getToUser() + "内容：" + message.getContent() + "时间：" + message.getTime());

        KefuUser kefuUser = ChatMessageStore.findKefuUser(message.getFromUser());

        Intent chattingIntent = new Intent(huiHuaListFragment.getActivity(), ChattingAct.class);
        Bundle data = new Bundle();
        data.putString("kefuaccount", message.getFromUser());
        data.putString("kefunickname", kefuUser.getNickName());
        chattingIntent.putExtras(data);
        // Launched from the fragment's host activity, so the fragment must still be attached;
        // getActivity() returns null otherwise.
        huiHuaListFragment.getActivity().startActivity(chattingIntent);
    }
}
