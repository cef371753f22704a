/*
 * Contract for a text transformer that reports readiness and running state.
 */
package app.text;

import org.jetbrains.annotations.NotNull;

public interface TextProcessor {

    boolean isReady();

    boolean isRunning();

    @NotNull String transform(@NotNull String text);
}
