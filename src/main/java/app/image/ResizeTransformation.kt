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

    // Width and height are added to the key, so results with different sizes get distinct disk cache
    // keys.
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("app.image.ResizeTransformation:$width:$height".toByteArray(Charsets.UTF_8))
    }
}
