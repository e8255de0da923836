/*
 * Thread body used by loadOfflineMessagesAsync; it runs the blocking network and database fetch
 * off the caller's thread and hands the result to the callback.
 */
package app.websocket.huihua;

public class OfflineLoadRunnable implements Runnable {

    public final OfflineMessageLoader offlineMessageLoader;
    public final OfflineMessageSource.OfflineMessageCallback callback;

    public OfflineLoadRunnable(OfflineMessageLoader loader, OfflineMessageSource.OfflineMessageCallback callback) {
        this.offlineMessageLoader = loader;
        this.callback = callback;
    }

    @Override
    public void run() {
        OfflineMessageLoader.runFetchOfflineMessages(offlineMessageLoader, callback);
    }
}
