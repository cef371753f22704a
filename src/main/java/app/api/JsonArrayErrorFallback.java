/*
 * Turns any error into a fresh, empty JsonArray and ignores the Throwable itself.
 */
package app.api;

import com.google.gson.JsonArray;
import io.reactivex.functions.Function;

public final class JsonArrayErrorFallback implements Function {
    public static final JsonArrayErrorFallback INSTANCE = new JsonArrayErrorFallback();

    @Override // reactive.Function
    public final Object apply(Object obj) {
        Throwable it = (Throwable) obj;
        return new JsonArray();
    }
}
