/*
 * After a bind, onServiceBindSuccess comes first, followed at once by onConnected if the socket is
 * already open. onSendMessageError carries the text that could not be sent.
 */
package app.socket;

import app.client.android.core.socket.WebSocketError;
import app.client.android.core.socket.WebSocketEvent;

/**
 * What a screen hears from the chat socket. WebSocketManager calls every method on the main thread.
 */
public interface WebSocketCallback {

    void onServiceBindSuccess();

    void onConnected();

    void onConnectError(Throwable e);

    void onDisconnected();

    void onMessageReceived(WebSocketEvent event);

    void onSendMessageError(WebSocketError error);
}
