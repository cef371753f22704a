package app.bundles

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** [text] drawn in the colour [colorRes] whole, over the colour its view would give it. */
fun Context.withColor(text: CharSequence, @ColorRes colorRes: Int): CharSequence =
    SpannableString(text).apply {
        setSpan(ForegroundColorSpan(ContextCompat.getColor(this@withColor, colorRes)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
