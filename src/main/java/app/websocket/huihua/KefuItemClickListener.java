/*
 * Per-row click listener that forwards the row's message to whichever OnItemClickListener the
 * adapter holds at click time, not at bind time.
 */
package app.websocket.huihua;

import android.view.View;

import com.lorbetia.android.complaints.entity.WebSocketChatMessage;

public class KefuItemClickListener implements View.OnClickListener {

    public final KefuListAdapter kefuListAdapter;
    public final WebSocketChatMessage message;
    
    public KefuItemClickListener(KefuListAdapter kefuListAdapter, WebSocketChatMessage message) {
        this.kefuListAdapter = kefuListAdapter;
        this.message = message;
    }
    
    @Override
    public void onClick(View v) {
        KefuListAdapter.getItemClickListener(kefuListAdapter).onItemClick(message);
    }
}
