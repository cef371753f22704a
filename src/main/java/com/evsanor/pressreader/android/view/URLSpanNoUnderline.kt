package com.evsanor.pressreader.android.view

import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan

/**
 * A link span drawn without an underline.
 */
class URLSpanNoUnderline(url: String?) : URLSpan(url) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

    companion object {
        /** Replaces every link span of [text] with one drawn without an underline, over the same range. */
        @JvmStatic
        fun removeUnderlines(text: Spannable) {
            for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
                val start = text.getSpanStart(span)
                val end = text.getSpanEnd(span)
                text.removeSpan(span)
                text.setSpan(URLSpanNoUnderline(span.url), start, end, 0)
            }
        }
    }
}
