package appreview

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Opens Google Play's in-app review flow.
 */
object AppReviewHelper {
    /** onDone, when given, runs once the flow has ended, whatever its outcome. */
    @JvmStatic
    fun show(activity: Activity, onDone: (() -> Unit)?) {
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                manager.launchReviewFlow(activity, request.result).addOnCompleteListener { onDone?.invoke() }
            } else {
                onDone?.invoke()
            }
        }
    }
}
