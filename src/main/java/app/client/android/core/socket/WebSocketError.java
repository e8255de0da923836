/*
 * Holds the failure reason and the unsent text; toString joins them as the reason, a colon and the
 * text.
 */
package app.client.android.core.socket;

/**
 * A frame that could not be handed to the chat socket.
 */
public class WebSocketError {

    private final String reason;
    private final String text;

    public WebSocketError(String reason, String text) {
        this.reason = reason;
        this.text = text;
    }

    @Override
    public String toString() {
        return reason + ": " + text;
    }
}
