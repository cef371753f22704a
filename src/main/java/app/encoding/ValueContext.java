/*
 * Sink for unnamed single values, boolean or string, returning a context for chaining.
 */
package app.encoding;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface ValueContext {

    @NonNull
    ValueContext addBoolean(boolean value) throws IOException;

    @NonNull
    ValueContext addString(String body) throws IOException;
}
