package app.text

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

/**
 * Turns a string resource's HTML markup, such as the bold around the language names of the
 * auto-translation texts, into styled text.
 */
object TextStyler {

    @JvmStatic
    fun style(context: Context, text: String): CharSequence =
        HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)

    /** As [style], with the bold parts also drawn in the colour [colorRes]. */
    @JvmStatic
    fun styled(context: Context, text: String, @ColorRes colorRes: Int): CharSequence {
        val styled = SpannableStringBuilder(style(context, text))
        val color = ContextCompat.getColor(context, colorRes)
        for (span in styled.getSpans(0, styled.length, StyleSpan::class.java)) {
            if (span.style == Typeface.BOLD) {
                styled.setSpan(ForegroundColorSpan(color), styled.getSpanStart(span), styled.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return styled
    }
}
