/*
 * Abstract listener told of typeface changes with an enabled flag, and of text size changes.
 */
package app.network.request;

import android.graphics.Typeface;

public abstract class TypefaceCallback
{
    public abstract void onTypefaceApplied(Typeface typeface, boolean enabled);

    public abstract void onTextSizeChanged(int size);
}
