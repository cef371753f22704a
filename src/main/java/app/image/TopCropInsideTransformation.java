/*
 * Glide bitmap transformation that fills the requested size by scaling the source uniformly. A
 * source relatively wider than the target is scaled to its height and centred horizontally. Any
 * other source is scaled to its width and anchored at the top, so overflow is cropped. A fixed key
 * and class-based equality make Glide's caches treat every instance as the same transformation.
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

public final class TopCropInsideTransformation extends BitmapTransformation {
  public static final byte[] keyBytes = "PR_TopCropInsideTransformation"
      .getBytes(Key.CHARSET);

  public static final Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

  @Override
  public final Bitmap transform(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, @NonNull Bitmap toTransform, int width,
      int height) {
    if (toTransform.getWidth() == width && toTransform.getHeight() == height) {
      return toTransform;
    }

    Matrix m = new Matrix();
    float dx = 0;
    // resize/crop if needed
    final float scale;
    // Cross-multiplying compares aspect ratios without division. Example: a 200x100 source into
    // 100x100 gives 20000 > 10000, so scale is 1 and dx is (100 - 200) * 0.5 = -50. A 100x200
    // source fails the test, scales by width and keeps its top 100 rows.
    if (toTransform.getWidth() * height > width * toTransform.getHeight()) {
      scale = (float) height / (float) toTransform.getHeight();
      dx = (width - toTransform.getWidth() * scale) * 0.5f;
    } else {
      scale = (float) width / (float) toTransform.getWidth();
    }
    m.setScale(scale, scale);
    // The cast truncates toward zero, so dx of -50 gives (int)(-49.5), which is -49.
    m.postTranslate((int) (dx + 0.5f), 0);
    Bitmap result = pool
        .get(width, height,
            toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.RGB_565);

    Canvas canvas = new Canvas(result);
    canvas.drawBitmap(toTransform, m, paint);
    // Detaches the result from the canvas before it is returned.
    canvas.setBitmap(null);

    return result;
  }

  @Override
  public final void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(keyBytes);
  }

  @Override
  public final boolean equals(Object o) {
    return o instanceof TopCropInsideTransformation;
  }

  @Override
  public final int hashCode() {
    // A constant hash matches the class-only equals.
    return -700253587;
  }
}
