package c.a.rx;

import app.chat.store.F;

public class FCacheLocal extends ThreadLocal<DefaultCopier.ReferenceCache<F>> {

    public final DefaultCopier copier;

    public FCacheLocal(DefaultCopier copier) {
        super();
        this.copier = copier;
    }

    @Override
    public DefaultCopier.ReferenceCache<F> initialValue() {
        return new DefaultCopier.ReferenceCache<>();
    }
}
