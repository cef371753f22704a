/*
 * On click, asks the fragment to link the chosen external auth provider, passing along its
 * optional auth info.
 */
package app.account

import android.view.View
import app.auth4.AuthInfo
import app.auth4.ExternalAuthProvider

class ProviderClickListener(val fragment: AccountDetailsFragment, val provider: ExternalAuthProvider, val product: AuthInfo?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(fragment) {
            dispatch(AccountAction.LinkSocialProvider(provider, product))
        }
    }
}
