/*
 * A menu action that sends feedback from the fragment's activity, passing null as the second
 * argument, and does nothing when the fragment or its activity is null.
 */
package app.navigation2

import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import feedback.FeedbackHelper

object FeedbackClick: (RouterFragment?, Service?, Boolean, String?) -> Unit {
    override fun invoke(fragment: RouterFragment?, service: Service?, isOnline: Boolean, url: String?) {
        fragment?.activity?.let { FeedbackHelper.sendFeedback(it, null) }
    }
}
