/*
 * Contract the presenter drives: show a loading state, accept the loaded conversation list, and
 * supply the account to load for.
 */
package app.websocket.huihua;

import com.lorbetia.android.complaints.entity.WebSocketChatMessage;

import java.util.List;

public interface MvpView {
    
    void showLoading();
    
    void showMessages(List<WebSocketChatMessage> messages);
    
    String getAccount();
}
