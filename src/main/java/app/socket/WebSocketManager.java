/*
 * Three fields carry the state. service is set when the bind completes and cleared on disconnect
 * or onDestroy. pending queues texts while service is null. callback is added to the service on
 * bind and removed on destroy. Each onCreate must be paired with exactly one onDestroy, because
 * unbindService throws when the connection is not bound.
 */
package app.socket;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.client.android.core.socket.WebSocketError;

import com.lorbetia.android.complaints.websocket.WebSocketService;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen's handle on WebSocketService: onCreate binds to it, onDestroy unbinds. Text sent before
 * the service is bound waits until it is.
 */
public class WebSocketManager {

    private final Context context;
    private final WebSocketCallback callback;
    /**
     * Flushed in arrival order once the service is bound; nothing limits its size.
     */
    private final List<String> pending = new ArrayList<>();
    private WebSocketService service;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Only WebSocketService's own binder lets the screen reach the socket.
            if (!(binder instanceof WebSocketService.LocalBinder)) {
                // A foreign binder leaves service null, so texts keep queuing.
                return;
            }
            service = ((WebSocketService.LocalBinder) binder).getService();
            service.addCallback(callback);
            callback.onServiceBindSuccess();
            // onConnected fires here only if the socket is already open; otherwise the screen
            // waits for the service to report the connection through the added callback.
            if (service.isConnected()) {
                callback.onConnected();
            }
            // service is set by now, so each queued text goes to service.send. A closed socket
            // turns it into onSendMessageError rather than queuing it again.
            for (String text : pending) {
                sendMessage(text);
            }
            // Cleared after the loop. sendMessage cannot add to pending during the loop because
            // service is non-null, so the iteration is not disturbed.
            pending.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Later sends queue again until the service is bound anew.
            service = null;
        }
    };

    public WebSocketManager(Context context, WebSocketCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void onCreate() {
        context.bindService(new Intent(context, WebSocketService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void onDestroy() {
        if (service != null) {
            service.removeCallback(callback);
            service = null;
        }
        // Unbinds even when the bind never completed.
        context.unbindService(connection);
    }

    public void sendMessage(String text) {
        if (service == null) {
            pending.add(text);
        } else if (!service.send(text)) {
            callback.onSendMessageError(new WebSocketError("chat socket not open", text));
        }
    }

    public void reconnect() {
        // A reconnect requested before the bind is dropped, not queued.
        if (service != null) {
            service.reconnect();
        }
    }
}
