/*
 * Stateless RxJava function, shared through INSTANCE, that maps any input to JsonNull.INSTANCE.
 */
package app.feed;

import com.google.gson.JsonNull;

import io.reactivex.functions.Function;

public final class NullJsonMapper implements Function {
    public static final NullJsonMapper INSTANCE = new NullJsonMapper();

    @Override
    public Object apply(Object t) {
        return JsonNull.INSTANCE;
    }
}
