package app.registration3

import android.view.View
import app.analytics4.AnalyticsTracker
import app.hub.HubFragment

/**
 * kind picks both the cast and the action: 0 expects a RegistrationFragment, any other value a
 * HubFragment.
 */
internal class SwitchClickListener(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = target as RegistrationFragment
                // The keyboard is hidden before dismissing so it does not stay open over the
                // screen underneath.
                fragment.showKeyboard(false, null)
                fragment.dismiss()
            }
            else -> {
                val fragment = target as HubFragment
                fragment.analyticsTracker.trackCardInteraction(
                    AnalyticsTracker.CardType.Books,
                    AnalyticsTracker.CardAction.Proceed,
                    AnalyticsTracker.HomeTab.Publications
                )
                // The proceed callback is skipped when no listener is set, but the analytics event
                // is still recorded.
                fragment.listener?.onProceed()
            }
        }
    }
}
