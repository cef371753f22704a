/*
 * Email sign-in option for onboarding. It does no login work itself: both login-task methods
 * return null, and onResult and logout do nothing. Its display text comes from string resources
 * read through the Context given at construction. isEnabled is a plain selection flag stored in
 * the instance. requestCode, version, sortOrder and order reuse drawable or color resource
 * identifiers, so their values are generated integers.
 */
package app.onboarding3

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.auth4.ExternalAuthProvider
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import io.reactivex.disposables.Disposable

class EmailAuthorization(context: Context) : ExternalAuthProvider {
    override val id = "email"
    override val providerName = context.getString(R.string.onboarding_authorization_email)
    override val requestCode = R.drawable.ic_mail_icon
    override val title = context.getString(R.string.onboarding_authorization_email)
    override val colorResId = R.color.email_color
    override val iconResId = R.drawable.ic_mail_icon
    override val version = R.color.colorOnPrimary
    override val sortOrder = R.color.email_color
    override val order = R.drawable.ic_mail_icon
    /**
     * Backs isEnabled and starts unselected; nothing else in the class reads or changes it.
     */
    private var selected = false

    override var isEnabled: Boolean
        get() = selected
        set(value) {
            selected = value
        }

    override fun createLoginTask(
        activity: Activity,
        service: Service,
        listener: ExternalAuthProvider.ResultListener
    ): Disposable? {
        // A null result means there is no running task for the caller to dispose.
        return null
    }

    override fun createLoginTaskWithRetry(
        activity: Activity,
        service: Service,
        retry: Boolean,
        application: String?,
        listener: ExternalAuthProvider.ResultListener
    ): Disposable? {
        return null
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun logout() {
    }

    override fun getLabel(context: Context): String {
        // The label uses the content-description string, while providerName and title share the
        // plain email string.
        return context.getString(R.string.onboarding_authorization_email_content_description)
    }
}
