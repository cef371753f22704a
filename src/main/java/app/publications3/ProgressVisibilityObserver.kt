/*
 * Shows the isEnabled view for true, else makes it invisible while keeping its layout space.
 */
package app.publications3

import android.view.View

class ProgressVisibilityObserver(
    private val fragment: PublicationDetailsFragment
) : Function1<Boolean, Unit> {
    override fun invoke(isVisible: Boolean, ) {
        fragment.isEnabled?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }
}
