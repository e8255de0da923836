/*
 * Finishes opening a chat screen. After a short toast, it loads history through the activity and
 * appends a local greeting from the service account to the current user. It then attaches a new
 * ChatMessageAdapter over the activity's message list, scrolls to the newest message, and sends an
 * encoded login message to the server over the activity's socket. The greeting is added before the
 * adapter is built, so it is part of the initial list rather than a notified insertion.
 */
package app.websocket.chatting;

import android.widget.Toast;

import app.util.ChatMessageCodec;

import com.lorbetia.android.complaints.entity.WebSocketChatMessage;
import com.lorbetia.android.complaints.websocketview.chatting.ChattingAct;

public class ChattingInitRunnable implements Runnable {
    public final ChattingAct chattingAct;

    public ChattingInitRunnable(ChattingAct act) {
        this.chattingAct = act;
    }
    
    @Override
    public void run() {
        Toast.makeText(chattingAct, "数据加载完毕", Toast.LENGTH_SHORT).show();
        
        ChattingAct.triggerLoadHistory(chattingAct);

        ChattingAct.getMessages(chattingAct).add(new WebSocketChatMessage(
                ChattingAct.getKefuAccount(chattingAct),
                ChattingAct.getMyAccount(chattingAct),
                "您好，为了保证快速的解决问题，您的会话将会被记录！",
                1));
        
        ChattingAct.setChatAdapter(chattingAct, new ChatMessageAdapter(chattingAct, ChattingAct.getMessages(chattingAct), ChattingAct.getSelfAccount(chattingAct)));
        ChattingAct.getMessageRecycler(chattingAct).setAdapter(ChattingAct.getChatAdapter(chattingAct));
        
        ChattingAct.triggerScrollToLatest(chattingAct);
        
        WebSocketChatMessage message = new WebSocketChatMessage(ChattingAct.getUserAccount(chattingAct), "server", "login", 1, "true");
        chattingAct.sendMessage(ChatMessageCodec.encode(message));
    }
}
