/*
 * Generic contract for writing one non-null value into a target context.
 */
package app.encoding;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface ObjectEncoder<TValue, TContext> {

    void encode(@NonNull TValue object, @NonNull TContext target) throws IOException;
}
