/*
 * Consumer that ignores every JSON element it receives, usable through INSTANCE as a do-nothing
 * callback.
 */
package app.collection;

import com.google.gson.JsonElement;

import io.reactivex.functions.Consumer;

public final class NoOpJsonConsumer implements Consumer<JsonElement> {
    public static final NoOpJsonConsumer INSTANCE = new NoOpJsonConsumer();

    @Override
    public void accept(JsonElement element) {

    }
}
