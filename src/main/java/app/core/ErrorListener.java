/*
 * Callback for reporting a failure, and callers must pass a non-null Throwable.
 */
package app.core;

import org.jetbrains.annotations.NotNull;

public interface ErrorListener {

    void onError(@NotNull Throwable error);
}
