package c.a.rx;

import app.chat.store.h;
import app.chat.store.w;

import rx.Observable;
import rx.Subscriber;

public class CopyResultOnSubscribe implements Observable.OnSubscribe<h> {

    public final DefaultCopier copier;
    public final w configuration;
    public final h proxyObject;

    public CopyResultOnSubscribe(DefaultCopier copier, w configuration, h proxyObject) {
        this.copier = copier;
        this.configuration = configuration;
        this.proxyObject = proxyObject;
    }

    @Override
    public void call(Subscriber<? super h> subscriber) {

    }
}
