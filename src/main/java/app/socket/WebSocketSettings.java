/*
 * Process-wide flag, false until setEnabled(true). It is volatile, so a write on one thread is
 * seen by reads on other threads.
 */
package app.socket;

/**
 * Whether WebSocketService may open the chat socket.
 */
public final class WebSocketSettings {

    private static volatile boolean enabled;

    private WebSocketSettings() {
    }

    public static void setEnabled(boolean enabled) {
        WebSocketSettings.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
