/*
 * Bound service that owns one OkHttp WebSocket at a time. connect cancels the previous socket and
 * opens a new one with its own Listener. Every Listener callback first asks isCurrent whether its
 * socket is still the present one, so late events from a replaced or closed socket are dropped.
 * webSocket and connected are guarded by the service's lock, while callbacks added with
 * addCallback always run on the main thread. Retries wait in connectRunnable, which onDestroy
 * removes before closing the socket.
 */
package com.lorbetia.android.complaints.websocket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import app.client.android.core.socket.WebSocketEvent;
import app.socket.WebSocketCallback;
import app.socket.WebSocketSettings;
import app.util.AppConstants;
import app.util.ChatMessageCodec;

import com.lorbetia.android.complaints.entity.WebSocketChatMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Holds the chat socket (AppConstants.chatSocketUrl) while a chat screen is open. Screens bind to it
 * through WebSocketManager; what the socket reports reaches their callbacks on the main thread.
 */
public class WebSocketService extends Service {

    public static final String TAG = WebSocketService.class.getSimpleName();
    /** A failed connection is tried again after this pause. */
    public static final long RECONNECT_DELAY_MS = 3000;

    /**
     * Works only within the same process: clients get the service object itself.
     */
    public class LocalBinder extends Binder {
        public WebSocketService getService() {
            return WebSocketService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    /**
     * OkHttp calls the Listener on its own threads; posting to the main looper moves callback
     * delivery to the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so the main-thread loops iterate over a snapshot while callbacks are added or
     * removed.
     */
    private final List<WebSocketCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * One shared instance, so removeCallbacks can find and cancel a pending attempt.
     */
    private final Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };
    private OkHttpClient client;
    private WebSocket webSocket;
    private boolean connected;

    @Override
    public void onCreate() {
        super.onCreate();
        client = new OkHttpClient();
        // When disabled, no socket opens until connect is called.
        if (WebSocketSettings.isEnabled()) {
            connect();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        mainHandler.removeCallbacks(connectRunnable);
        synchronized (this) {
            if (webSocket != null) {
                // 1000 is the normal-closure code. Clearing webSocket makes isCurrent reject the
                // old socket's later callbacks, so no onDisconnected is dispatched after destroy.
                webSocket.close(1000, null);
                webSocket = null;
            }
            connected = false;
        }
        super.onDestroy();
    }

    public void addCallback(WebSocketCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(WebSocketCallback callback) {
        callbacks.remove(callback);
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /** Drops the present socket, if any, and opens a new one. */
    public synchronized void connect() {
        if (webSocket != null) {
            // cancel drops the socket without a close handshake. Anything it reports afterwards
            // fails isCurrent, because webSocket is replaced below under the same lock.
            webSocket.cancel();
        }
        // Stays false until onOpen of the new socket sets it.
        connected = false;
        Request request = new Request.Builder().url(AppConstants.chatSocketUrl).build();
        // Returns at once; the handshake and every later event arrive on the Listener.
        webSocket = client.newWebSocket(request, new Listener());
    }

    public void reconnect() {
        mainHandler.removeCallbacks(connectRunnable);
        // Removing first keeps at most one attempt pending: three calls within 3 s give one
        // connect, 3 s after the last call.
        mainHandler.postDelayed(connectRunnable, RECONNECT_DELAY_MS);
    }

    /**
     * Queues the text on the socket; false when there is no socket or it is closing.
     */
    public synchronized boolean send(String text) {
        // true only means the text was queued, not that it was delivered.
        return webSocket != null && webSocket.send(text);
    }

    /** Whether the socket is the present one; if so, records whether it is open. */
    private synchronized boolean isCurrent(WebSocket socket, Boolean open) {
        // Identity test: the socket passed in is the one this Listener was created for.
        if (socket != webSocket) {
            return false;
        }
        // null only checks the socket without changing connected, as onMessage needs.
        if (open != null) {
            connected = open;
        }
        return true;
    }

    private void dispatch(Runnable event) {
        mainHandler.post(event);
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            if (!isCurrent(socket, true)) return;
            dispatch(new Runnable() {
                @Override
                public void run() {
                    for (WebSocketCallback callback : callbacks) callback.onConnected();
                }
            });
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            // Text that decodes to null is logged and dropped, as is any message from an old
            // socket.
            final WebSocketChatMessage message = ChatMessageCodec.decode(text);
            if (!isCurrent(socket, null) || message == null) {
                Log.d(TAG, "onMessage: ignored " + text);
                return;
            }
            dispatch(new Runnable() {
                @Override
                public void run() {
                    for (WebSocketCallback callback : callbacks) callback.onMessageReceived(new WebSocketEvent(message));
                }
            });
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            // Answering the peer's close with 1000 completes the handshake, after which onClosed
            // follows.
            socket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            // Marks the service disconnected before the callbacks hear of it.
            if (!isCurrent(socket, false)) return;
            dispatch(new Runnable() {
                @Override
                public void run() {
                    for (WebSocketCallback callback : callbacks) callback.onDisconnected();
                }
            });
        }

        @Override
        public void onFailure(WebSocket socket, final Throwable t, Response response) {
            // A failure also marks the socket disconnected; the Throwable goes to onConnectError
            // as received.
            if (!isCurrent(socket, false)) return;
            dispatch(new Runnable() {
                @Override
                public void run() {
                    for (WebSocketCallback callback : callbacks) callback.onConnectError(t);
                }
            });
        }
    }
}
