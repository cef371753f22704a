/*
 * Scales a bitmap to 200 pixels wide, keeps its top 200 rows, and composites that square through
 * an anti-aliased mask into a new ARGB_8888 bitmap for Glide.
 */
package app.auto.media

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import java.security.MessageDigest
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

class RoundedTopCropTransformation : BitmapTransformation() {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // nop
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val ratio = 200f / toTransform.width
        // Height follows the aspect ratio but is raised to at least 200: a 400x300 source gives
        // ratio 0.5 and height 150, so it is stretched to 200x200; a 100x400 source gives height
        // 800.
        var height = (toTransform.height * ratio).toInt()
        if (height < 200) {
            height = 200
        }
        val src = Bitmap.createScaledBitmap(toTransform, 200, height, false)
        // Height is never below 200 here, so top is always 200 and the result is 200x200 whatever
        // outWidth and outHeight ask for.
        val top = if (src.height <= 200) src.height else 200
        val output = Bitmap.createBitmap(src, 0, 0, src.width, top)

        val result = Bitmap.createBitmap(output.width, output.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)

        val paint = Paint()
        val rect = Rect(0, 0, output.width, output.height)
        val rectF = RectF(rect)

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)

        canvas.drawRoundRect(rectF, 0f, 0f, paint)

        // SRC_IN keeps the bitmap's pixels only where the mask rectangle was painted.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(output, rect, rect, paint)
        canvas.setBitmap(null)

        return result
    }
}
