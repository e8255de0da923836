package app.websocket.huihua;

import com.lorbetia.android.complaints.entity.WebSocketChatMessage;

import java.util.List;

/**
 * Passes the results to the view on the loader thread, if the view is still reachable.
 */
public class OfflineMessageCallbackImpl implements OfflineMessageSource.OfflineMessageCallback {
    public final MvpPresenter presenter;

    public OfflineMessageCallbackImpl(MvpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onOfflineMessagesLoaded(List<WebSocketChatMessage> messageList) {
        MvpView view = (MvpView) MvpPresenter.getViewRef(presenter).get();
        if (view != null) {
            view.showMessages(messageList);
        }
    }
}
