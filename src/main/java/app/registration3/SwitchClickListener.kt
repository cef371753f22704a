package app.registration3

import android.view.View
import app.analytics4.AnalyticsTracker
import app.di2.AppComponent2
import app.publications3.PublicationsFragment

/**
 * kind picks both the cast and the action: 0 expects a RegistrationFragment, any other value the
 * publications hub's PublicationsFragment.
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
                fragment.finish()
            }
            else -> {
                val fragment = target as PublicationsFragment
                AppComponent2.getInstance().analyticsTracker.trackCardInteraction(
                    AnalyticsTracker.CardType.Books,
                    AnalyticsTracker.CardAction.Proceed,
                    AnalyticsTracker.HomeTab.Publications
                )
                // Proceeding on the books card opens the books screen.
                AppComponent2.getInstance().navigator.openBookDetails(fragment.dialogRouter, null)
            }
        }
    }
}
