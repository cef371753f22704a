package app.rx2;

import app.account.ValueConsumer;

import java.util.HashMap;

import wt.u_2;
import wt.y_2;
import wt.z_2;

public final class CachedValue<T> implements z_2<T, T> {

    /**
     * A null cachedValue means nothing cached yet, so a null result can never be served from the
     * cache.
     */
    public T cachedValue;

    public static final HashMap<String, Object> instances = new HashMap<>();

    /**
     * Synchronized so that two callers with the same id share one instance; instances are never
     * removed, and the cast is unchecked, so an id reused with another type fails later.
     */
    public static synchronized <T> CachedValue<T> getInstance(String id) {
        if (!instances.containsKey(id)) {
            instances.put(id, new CachedValue<T>());
        }
        return (CachedValue<T>) instances.get(id);
    }

    // serve the cached value when present, otherwise continue with the upstream
    @Override
    public final y_2<T> a(u_2<T> upstream) {
        return cachedValue != null ? u_2.r(cachedValue)
                : upstream.l(new ValueConsumer(this, 8));
    }
}
