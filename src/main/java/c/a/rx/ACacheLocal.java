package c.a.rx;

import app.chat.store.A;

public class ACacheLocal extends ThreadLocal<DefaultCopier.ReferenceCache<A>> {

    public final DefaultCopier copier;

    public ACacheLocal(DefaultCopier copier) {
        super();
        this.copier = copier;
    }

    @Override
    public DefaultCopier.ReferenceCache<A> initialValue() {
        return new DefaultCopier.ReferenceCache<>();
    }
}
