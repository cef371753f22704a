/*
 * Contract between the page renderer and a page layout. The layout reports page, column and row
 * counts, scale and offsets, maps positions to pages, tiles and rows, and provides reset,
 * invalidate and recycle calls.
 */
package com.evsanor.pressreader.android.newspaperview;

import org.jetbrains.annotations.NotNull;

public interface PageLayoutDelegate {
    int getColumnCount();

    int getCurrentPage();

    float getMinScale();

    boolean hasContent();

    /**
     * Property-style alias that returns hasContent().
     */
    default boolean getHasContent() {
        return hasContent();
    }

    float getScale();

    @NotNull
    PageView[] getTiles();

    boolean isVisibleAt(float tile);

    boolean isZoomAllowed(float tile);

    int getTileIndexAt(float scale);

    boolean isBusy();

    int getPageCount();

    public float getOffset(boolean b);

    int getPageIndexAt(float scale);

    public int getRowAt(float tile);

    boolean isInitialized();

    void reset();

    void invalidateLayout();

    void recycle();
}
