/*
 * Per-row long-click listener that passes the row's message and bound position to the adapter's
 * current long-click handler.
 */
package app.websocket.huihua;

import android.view.View;

import com.lorbetia.android.complaints.entity.WebSocketChatMessage;

public class KefuItemLongClickListener implements View.OnLongClickListener {

    public final KefuListAdapter kefuListAdapter;
    public final WebSocketChatMessage message;
    public final int position;

    public KefuItemLongClickListener(KefuListAdapter kefuListAdapter, WebSocketChatMessage message, int position) {
        this.kefuListAdapter = kefuListAdapter;
        this.message = message;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        KefuListAdapter.getLongClickListener(kefuListAdapter).onItemLongClick(message, position);
        // Returning true consumes the long press, so the view does not also deliver a normal
        // click.
        return true;
    }
}
