/*
 * Waits two seconds, then fades the view from fully opaque to transparent over one second at a
 * constant rate.
 */
package app.radio

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun ViewFadeCoroutine(view: View) {
    delay(2000)
    // The animator is built and started on the main thread, where views are changed.
    withContext(Dispatchers.Main) {
        ObjectAnimator.ofFloat(view, "alpha", 1f,0f)
            .setDuration(1000)
            .apply {
                interpolator = LinearInterpolator()
            }
            .start()
    }
}
