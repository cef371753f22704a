package app.image

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class ResizeTransformation
/**
 * Scales the bitmap to a fixed size, ignoring the requested one.
 *
 * @param width
 *            target width
 * @param height
 *            target height
 */(val width: Int, val height: Int) : BitmapTransformation() {
    // outWidth and outHeight are ignored; filtering is off, so scaling uses nearest-neighbour
    // sampling.
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return Bitmap.createScaledBitmap(toTransform, width, height, false);
    }

    // Nothing is added to the key, so results with different width and height share one disk cache
    // key.
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Do nothing
    }
}
