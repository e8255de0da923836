package c.a.rx;

import app.chat.store.y;

public class YCacheLocal extends ThreadLocal<DefaultCopier.ReferenceCache<y>> {

    public final DefaultCopier copier;

    public YCacheLocal(DefaultCopier copier) {
        super();
        this.copier = copier;
    }

    @Override
    public DefaultCopier.ReferenceCache<y> initialValue() {
        return new DefaultCopier.ReferenceCache<>();
    }
}
