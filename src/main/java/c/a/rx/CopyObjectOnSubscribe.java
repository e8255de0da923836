package c.a.rx;

import app.chat.store.A;
import app.chat.store.w;

import rx.Observable;

public class CopyObjectOnSubscribe implements Observable.OnSubscribe {

    public final DefaultCopier copier;
    public final w configuration;
    public final A object;

    public CopyObjectOnSubscribe(DefaultCopier copier, w configuration, A object) {
        this.copier = copier;
        this.configuration = configuration;
        this.object = object;
    }

    @Override
    public void call(Object object) {

    }
}
