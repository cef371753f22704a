/*
 * Holds fixed 0.6 scales and zero translations, plus settable weight and view grids and a
 * timestamp.
 */
package app.view;

import android.view.View;

public abstract class ViewGrid {

    public final float scaleX = 0.6f;
    public final float translateX = 0.0f;
    public final float scaleY = 0.6f;
    public final float translateY = 0.0f;
    public float[][] weights;
    public View[][] views;
    public long timestamp;
}
