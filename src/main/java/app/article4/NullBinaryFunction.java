/*
 * Shared two-argument function that casts both arguments to Integer, reads ArticleDetailsView's
 * placeholder so that class is initialized, and returns null; non-Integer arguments throw
 * ClassCastException.
 */
package app.article4;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import kotlin.jvm.functions.Function2;

public final class NullBinaryFunction implements Function2 {
    public static final NullBinaryFunction instance = new NullBinaryFunction();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Integer first = (Integer) obj;
        Integer second = (Integer) obj2;
        ColorDrawable placeholder = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
        return null;
    }
}
