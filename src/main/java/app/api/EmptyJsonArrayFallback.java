/*
 * Maps any Throwable to a new empty JsonArray, discarding the error so a stream can continue with
 * no items.
 */
package app.api;

import com.google.gson.JsonArray;
import io.reactivex.functions.Function;

public final class EmptyJsonArrayFallback implements Function {
    public static final EmptyJsonArrayFallback INSTANCE = new EmptyJsonArrayFallback();

    @Override // reactive.Function
    public final Object apply(Object obj) {
        Throwable it = (Throwable) obj;
        return new JsonArray();
    }
}
