/*
 * Presenter that holds its view weakly. On startLoading it asks the view for its account, shows
 * loading, and starts an OfflineMessageLoader whose background result comes back through
 * OfflineMessageCallbackImpl. attachView must run before startLoading or clearViewRef, since
 * viewRef is null until then.
 */
package app.websocket.huihua;

import java.lang.ref.WeakReference;

public class MvpPresenter<T extends MvpView> {

    public WeakReference<T> viewRef;
    public OfflineMessageLoader loader;

    public static WeakReference getViewRef(MvpPresenter presenter) {
        return presenter.viewRef;
    }

    public void clearViewRef() {
        viewRef.clear();
    }

    public void startLoading() {
        // If the view has been collected or cleared, loading is skipped entirely.
        if (viewRef.get() != null) {
            String account = viewRef.get().getAccount();
            viewRef.get().showLoading();
            this.loader = new OfflineMessageLoader(account);
            if (loader != null) {
                loader.loadOfflineMessagesAsync(new OfflineMessageCallbackImpl(this));
            }
        }
    }

    public void attachView(T view) {
        this.viewRef = new WeakReference<>(view);
    }
}
