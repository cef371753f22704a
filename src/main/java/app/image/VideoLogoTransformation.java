/*
 * Glide bitmap transformation that takes a full-width, top-anchored region of the source with the
 * output's aspect ratio and stretches it into the output size. It then draws a video icon over the
 * result through ArticleImages2. Unlike the crop transformations, it has no early return, so the
 * icon is added even when sizes already match.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import app.downloads.ArticleImages2;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public final class VideoLogoTransformation extends BitmapTransformation {

  public static final byte[] keyBytes = "PR_AddVideoLogoTransformation".getBytes(Key.CHARSET);

  @Override
  public final Bitmap transform(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
      int outHeight) {


    Bitmap result;

    // Source region height with the output's aspect ratio. Example: a 400-wide source and a
    // 200x100 output give 100 / 200 * 400 = 200, so a 400x200 region maps onto 200x100.
    int resultHeight = (int) (outHeight * 1.0f / outWidth * toTransform.getWidth());

    Bitmap toDraw = pool.get(outWidth, outHeight,
        toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(toDraw);

    Rect src = new Rect(
        0,
        0,
        toTransform.getWidth(),
        resultHeight
    );
    Rect dst = new Rect(0, (0), outWidth, (outHeight));
    canvas.drawBitmap(toTransform, src, dst, (Paint) null);

    canvas.setBitmap(null);

    result = toDraw;

    // The icon is drawn after the canvas is detached, directly onto the pooled bitmap.
    ArticleImages2.drawVideoIcon(result);

    return result;
  }

  @Override
  public final void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(keyBytes);
  }

  @Override
  public final boolean equals(Object o) {
    return o instanceof VideoLogoTransformation;
  }

  @Override
  public final int hashCode() {
    return -551847925;
  }
}
