/*
 * Maps any input to the shared empty Completable, so an upstream value becomes an immediate
 * completion. It also offers a three-part StringBuilder helper.
 */
package app.api;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableEmpty;

public final class SuccessMapper implements Function {
    public final static SuccessMapper INSTANCE = new SuccessMapper();

    /**
     * Returns the builder rather than a String so callers can keep appending. A null part appends
     * the text null.
     */
    public static StringBuilder concat(String prefix, Object part, String suffix) {
        return new StringBuilder().append(prefix).append(part).append(suffix);
    }

    @Override
    public Object apply(Object obj) {
        return CompletableEmpty.INSTANCE;
    }
}
