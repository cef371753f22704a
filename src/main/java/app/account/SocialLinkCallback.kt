/*
 * Receives the result of a social provider link attempt and reports it to the account details
 * fragment.
 */
package app.account

import app.auth4.ExternalAuthProvider
import app.di2.AppComponent2 as AppComponent
import com.evsanor.gazette.android.R

/**
 * A helper class to process the linking of social network.
 */
internal class SocialLinkCallback(private val view: AccountDetailsFragment): ExternalAuthProvider.ResultListener {
    override fun onSuccess(message: String) {
        view.showErrorAlertDialog(R.string.error_dialog_title)
    }

    /**
     * Reloads the account, and opens the fragment's dialog router only when the session must be
     * reset.
     */
    override fun onFailure(authKey: String, resetSession: Boolean) {
        view.dispatch(AccountAction.LoadAccount)
        if (resetSession) {
            AppComponent.getInstance().router.openDialog(view.dialogRouter, null)
        }
    }
}
