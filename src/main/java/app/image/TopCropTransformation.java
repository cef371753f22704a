/*
 * Glide bitmap transformation that scales the source uniformly to the output width and draws it
 * from the top edge. Rows below the output height are cropped. A fixed key, class-based equality
 * and a constant hash make every instance the same transformation for Glide's caches.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public final  class TopCropTransformation extends BitmapTransformation {

    public static final byte[] keyBytes = "PR_TopCropTransformation".getBytes(Key.CHARSET);

    public static final Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    @Override
    public final Bitmap transform(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, @NonNull Bitmap b, int outWidth, int outHeight) {
        // A bitmap already at the output size is returned untouched.
        if (b.getWidth() == outWidth && b.getHeight() == outHeight) {
            return b;
        }

        Matrix m = new Matrix();
        // scale to the output width, anchored at the top
        float scale = (float) outWidth / (float) b.getWidth();
        // Example: a 200x300 source into 100x100 gives scale 0.5, so it is drawn as 100x150 and
        // the bottom 50 rows fall outside.
        m.setScale(scale, scale);
        Bitmap result = pool
                .get(outWidth, outHeight, b.getConfig() != null ? b.getConfig() : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(b, m, paint);
        canvas.setBitmap(null);

        return result;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(keyBytes);
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TopCropTransformation;
    }

    @Override
    public final int hashCode() {
        return -660349615;
    }
}
