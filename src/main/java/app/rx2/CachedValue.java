/*
 * Lets a Single be replaced by a held value: when cachedValue is set, it is emitted directly.
 * Otherwise the upstream runs with a ValueConsumer on its success. Instances are kept per string
 * id in one static map.
 */
package app.rx2;

import app.account.ValueConsumer;

import java.util.HashMap;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

public final class CachedValue<T> implements SingleTransformer<T, T> {

    public T cachedValue;

    public static final HashMap<String, Object> instances = new HashMap<>();

    /**
     * Synchronized so that callers asking for a new id at the same time get the same instance; the
     * cast is unchecked, so one id used with different T values shares an instance.
     */
    public static synchronized <T> CachedValue<T> getInstance(String id) {
        if (!instances.containsKey(id)) {
            instances.put(id, new CachedValue<T>());
        }
        return (CachedValue<T>) instances.get(id);
    }

    // serve the cached value when present, otherwise continue with the upstream
    @Override
    public final SingleSource<T> apply(Single<T> upstream) {
        // The check runs when the transformer is applied, not again on each subscription.
        return cachedValue != null ? Single.just(cachedValue)
                : upstream.doOnSuccess(new ValueConsumer(this, 8));
    }
}
