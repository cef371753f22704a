/*
 * Animates a clear rounded hole across a dimmed overlay. Each evaluate interpolates the hole
 * rectangle, then redraws the shared fog bitmap as translucent black everywhere except the hole.
 * It then invalidates the image view that shows the bitmap.
 */
package ui.animation

import android.animation.TypeEvaluator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.widget.ImageView

/**
 * Evaluates the "hole" in the fog bitmap by providing the new bounds of the hole.
 */
class FogRevealEvaluator(
    val pagePreviewFog: ImageView,
    val fogBitmap: Bitmap
) : TypeEvaluator<RectF> {
    /**
     * Each edge moves linearly and is truncated to whole pixels; e.g. left 10 to 50 at progress
     * 0.5 gives 30.
     */
    override fun evaluate(
        progress: Float,
        startValue: RectF,
        endValue: RectF
    ) = RectF(
        startValue.left + ((endValue.left - startValue.left) * progress).toInt(),
        startValue.top + ((endValue.top - startValue.top) * progress).toInt(),
        startValue.right + ((endValue.right - startValue.right) * progress).toInt(),
        startValue.bottom + ((endValue.bottom - startValue.bottom) * progress).toInt()
    ).apply {
        val cutOutPath = Path()
        cutOutPath.addRoundRect(this, 2f * 2, 2f * 2, Path.Direction.CW)
        val canvas = Canvas(fogBitmap)
        // The bitmap is cleared first so that the previous frame's fill does not remain.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        // clipOutPath needs API 26; older versions use the XOR region op to exclude the hole.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(cutOutPath)
        } else {
            canvas.clipPath(cutOutPath, Region.Op.XOR)
        }
        // Alpha 136 of 255 gives a partly transparent black fill.
        canvas.drawARGB(136, 0, 0, 0)
        pagePreviewFog.invalidate()
    }
}
