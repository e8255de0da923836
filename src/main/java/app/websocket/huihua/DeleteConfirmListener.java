/*
 * Positive-button handler for the delete-conversation dialog. It removes the stored conversation
 * for the given message, then drops the row at the captured position from the fragment's list
 * adapter, which also removes it from the shared list.
 */
package app.websocket.huihua;

import android.content.DialogInterface;

import app.util.ChatMessageStore;

import com.lorbetia.android.complaints.entity.WebSocketChatMessage;
import com.lorbetia.android.complaints.websocketview.huihuamvp.HuiHuaListFragment;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final KefuItemLongClickHandler handler;
    public final WebSocketChatMessage message;
    /**
     * The index captured when the row was bound, used unchanged as the removal index.
     */
    public final int position;

    public DeleteConfirmListener(KefuItemLongClickHandler handler, WebSocketChatMessage message, int position) {
        this.handler = handler;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChatMessageStore.deleteConversation(message);
        HuiHuaListFragment.getListAdapter(handler.huiHuaListFragment).removeItem(position);
    }
    
}
