/*
 * A TextPaint whose setters take Compose text styling (brush, color, draw style, shadow,
 * decoration, filter quality) and apply it to this framework paint. Most setters ignore null and
 * compare against the last applied value, so repeated calls with the same style cost no paint
 * update. Brush and color both write the shader, so the call made last decides whether a shader or
 * a plain color paints.
 */
package ui.text

import android.graphics.Paint
import android.text.TextPaint
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.AndroidPaint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toArgb
import app.network.request.TypefaceCallback
import androidx.compose.ui.text.style.TextDecoration

internal class StyledTextPaint(
    density: Float
) : TextPaint(Paint.ANTI_ALIAS_FLAG) {

    /**
     * Wraps this same paint, so changes made through androidPaint land on this TextPaint.
     */
    val androidPaint = AndroidPaint(this)
    /**
     * These fields hold the last applied values; the setters compare against them to skip repeat
     * updates.
     */
    @JvmField
    var paintStyle: TypefaceCallback? = null
    @JvmField
    var textDecoration: TextDecoration = TextDecoration.None
    @JvmField
    var shadow: Shadow = Shadow.None

    init {
        this.density = density
    }

    /**
     * An alpha of NaN keeps the paint's current alpha; any other alpha is clamped, so 1.3 becomes
     * 1.
     */
    fun applyBrush(brush: Brush?, size: Long, alpha: Float) {
        var useBrush = brush

        // A specified solid color applies at once, whatever the size.
        if (useBrush is SolidColor && useBrush.value != Color.Unspecified) {
            useBrush.applyTo(
                size,
                androidPaint,
                if (alpha.isNaN()) androidPaint.alpha else alpha.coerceIn(0f, 1f)
            )
            return
        }

        // Shader brushes are only applied once the size is known.
        if (useBrush is ShaderBrush && size != Size.Unspecified.packedValue) {
            useBrush.applyTo(
                size,
                androidPaint,
                if (alpha.isNaN()) androidPaint.alpha else alpha.coerceIn(0f, 1f)
            )
        } else if (useBrush == null) {
            // A null brush clears the shader; a shader brush with unknown size, or an unspecified
            // color, leaves the paint unchanged.
            androidPaint.shader = null
        }
    }

    fun setColor(color: Color) {
        // Unspecified is ignored; the shader is cleared so an earlier brush does not override the
        // color.
        if (color != Color.Unspecified) {
            androidPaint.color = color
            androidPaint.shader = null
        }
    }

    fun setPaintStyle(drawStyle: TypefaceCallback?) {
        if (drawStyle == null) return
        if (paintStyle != drawStyle) {
            paintStyle = drawStyle
            // Fill switches to filling. Stroke copies width, miter, join and cap and replaces the
            // path effect. Any other style is cached but changes nothing.
            if (drawStyle == Fill) {
                androidPaint.style = PaintingStyle.Fill
            } else if (drawStyle is Stroke) {
                androidPaint.style = PaintingStyle.Stroke
                androidPaint.strokeWidth = drawStyle.width
                androidPaint.asFrameworkPaint().strokeMiter = drawStyle.miter
                androidPaint.strokeJoin = drawStyle.join
                androidPaint.strokeCap = drawStyle.cap
                androidPaint.asFrameworkPaint().pathEffect = null
                androidPaint.pathEffect = drawStyle.pathEffect
            }
        }
    }

    fun setShadow(shadow: Shadow?) {
        if (shadow == null) return
        if (this.shadow != shadow) {
            this.shadow = shadow
            if (shadow == Shadow.None) {
                clearShadowLayer()
            } else {
                setShadowLayer(
                    if (shadow.blurRadius == 0f) {
                        Float.MIN_VALUE
                    } else {
                        shadow.blurRadius
                    },
                    shadow.offset.x,
                    shadow.offset.y,
                    shadow.color.toArgb()
                )
            }
        }
    }

    fun setTextDecoration(textDecoration: TextDecoration?) {
        if (textDecoration == null) return
        if (this.textDecoration != textDecoration) {
            this.textDecoration = textDecoration
            // Both flags follow the combined decoration: Underline plus LineThrough sets both, and
            // None clears both.
            isUnderlineText = textDecoration.contains(TextDecoration.Underline)
            isStrikeThruText = textDecoration.contains(TextDecoration.LineThrough)
        }
    }

    fun setFilterQuality(filterQuality: FilterQuality) {
        androidPaint.setFilterQuality(filterQuality)
    }
}
