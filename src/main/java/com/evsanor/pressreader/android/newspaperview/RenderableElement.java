/*
 * Describes an element drawn on a page: hit-testing against a rectangle, reporting its bounds,
 * rendering onto a canvas at a given position and scale with a returned rectangle, and exposing
 * its content.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Canvas;
import android.graphics.RectF;

import org.jetbrains.annotations.NotNull;

public interface RenderableElement {
    boolean containsPoint(@NotNull RectF rect, float rectangle);
    @NotNull
    RectF getBounds();
    RectF render(@NotNull Canvas canvas,
                 float x,
                 float y,
                 float scale,
                 float maxScale,
                 boolean activated,
                 float viewScale);

    @NotNull
    Object getContent();
}
