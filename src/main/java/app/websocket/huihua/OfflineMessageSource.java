/*
 * Callback contract for offline message loading; OfflineMessageLoader passes null when the
 * database is empty or the JSON cannot be parsed.
 */
package app.websocket.huihua;

import com.lorbetia.android.complaints.entity.WebSocketChatMessage;

import java.util.List;

public interface OfflineMessageSource {

    interface OfflineMessageCallback {
        void onOfflineMessagesLoaded(List<WebSocketChatMessage> messages);
    }
}
