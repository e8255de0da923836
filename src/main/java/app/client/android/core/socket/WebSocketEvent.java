/*
 * Immutable holder for one received payload; the data is typed as Object, so callers must cast it.
 */
package app.client.android.core.socket;

/**
 * One frame received on the chat socket; getData() is the decoded WebSocketChatMessage.
 */
public class WebSocketEvent {

    private final Object data;

    public WebSocketEvent(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
