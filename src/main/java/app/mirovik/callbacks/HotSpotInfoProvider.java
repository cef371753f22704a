package app.mirovik.callbacks;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies hot spot details; the result is declared never null.
 */
public interface HotSpotInfoProvider {
    @NotNull
    HotSpotInfo2 getHotSpotInfo();

    /** Shows the hot spot details to the user. */
    void showHotSpotInfo();
}
