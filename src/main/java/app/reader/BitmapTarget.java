/*
 * Contract for handing a loaded, non-null bitmap to a view.
 */
package app.reader;

import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;

public interface BitmapTarget {
    void setViewImageBitmap(@NotNull Bitmap bitmap);
}
