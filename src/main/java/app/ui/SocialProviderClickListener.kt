/*
 * Sends a click on a provider button to the fragment's handleProvider for that provider.
 */
package app.ui

import android.view.View
import app.auth4.ExternalAuthProvider

class SocialProviderClickListener(
    private val fragment: AuthorizationFragment,
    private val provider: ExternalAuthProvider
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.handleProvider(provider)
    }
}
