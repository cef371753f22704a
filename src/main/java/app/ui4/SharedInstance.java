/*
 * Single shared instance of the dialog base, reachable as INSTANCE.
 */
package app.ui4;

import org.jetbrains.annotations.NotNull;

public final class SharedInstance extends DialogBase {
    @NotNull
    public static final SharedInstance INSTANCE = new SharedInstance();
}
