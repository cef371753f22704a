/*
 * Applies a typeface span, built from a Compose SpanStyle, to a range of an Android Spannable.
 */
package ui.text2

import android.graphics.Typeface
import android.text.Spannable
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import android.text.style.TypefaceSpan
import androidx.compose.ui.text.SpanStyle

/**
 * Sets a [TypefaceSpan] on the given range, with the typeface resolved from the
 * span style's font family, weight, style and synthesis.
 */
internal class TypefaceSpanFactory(
    val spannable: Spannable,
    val typefaceResolver: (FontFamily?, FontWeight, FontStyle, FontSynthesis) -> Typeface?,
) : (SpanStyle, Int, Int) -> Unit {
    override fun invoke(fontStyle: SpanStyle, start: Int, end: Int) {
        val fontFeatureCollection = fontStyle.fontFamily
        // Missing values get defaults before the typeface is resolved: FontWeight.Normal for the
        // weight, a FontStyle of value 0 and a FontSynthesis of value 1.
        val slant = fontStyle.fontWeight ?: FontWeight.Normal
        val weight = FontStyle(fontStyle.fontStyle?.value ?: 0)
        val primaryFontFamily = fontStyle.fontSynthesis?.value ?: 1
        val typeface = typefaceResolver(fontFeatureCollection, slant, weight, FontSynthesis(primaryFontFamily))
        // SPAN_EXCLUSIVE_EXCLUSIVE leaves text inserted later at start or end outside the span.
        spannable.setSpan(TypefaceSpan(typeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
