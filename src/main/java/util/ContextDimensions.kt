package util

import android.content.Context

/** [dp] in pixels at this context's display density, rounded to the nearest pixel. */
fun Context.dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()
