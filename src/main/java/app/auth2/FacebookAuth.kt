/*
 * Hands the base provider Facebook's provider key and name strings, read from the app context at
 * construction, and answers its resource questions with Facebook's icon and colour ids.
 */
package app.auth2

import android.content.Context
import app.di2.AppComponent2
import com.evsanor.gazette.android.R

/**
 * Facebook sign-in through the server's external authorization page (provider "facebook"),
 * opened in the base class's dialog.
 */
class FacebookAuth : ExternalAuthProvider(
    "facebook",
    AppComponent2.getInstance().appContext.getString(R.string.auth_facebook),
    AppComponent2.getInstance().appContext.getString(R.string.onboarding_authorization_facebook)
) {
    /**
     * Activity results are matched against the icon's resource id.
     */
    override val requestCode: Int
        get() = R.drawable.ic_facebook

    override val iconResId: Int
        get() = R.drawable.ic_facebook

    override val colorResId: Int
        get() = R.color.facebook_color

    override val order: Int
        get() = R.color.facebook_color

    override val version: Int
        get() = R.color.white

    override val sortOrder: Int
        get() = R.color.facebook_color

    /**
     * The accessibility label is read from the caller's context, not the app context the titles
     * use.
     */
    override fun getLabel(context: Context): String =
        context.getString(R.string.onboarding_authorization_facebook_content_description)
}
