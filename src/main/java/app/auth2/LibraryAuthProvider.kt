/*
 * Configures the provider with id "library", the id the base class checks on cancel to restart the
 * hotspot status stream. Its titles, label and resource ids come from the given context.
 */
package app.auth2

import android.content.Context
import com.evsanor.gazette.android.R

class LibraryAuthProvider(context: Context) : ExternalAuthProvider(
    "library",
    context.getString(R.string.auth_library),
    context.getString(R.string.onboarding_authorization_library)
) {
    override val requestCode: Int
        get() = R.drawable.ic_library

    override val iconResId: Int
        get() = R.drawable.ic_library_id_icon

    override val colorResId: Int
        get() = R.color.library_login_bg

    override val order: Int
        get() = R.color.library_login_bg

    override val version: Int
        get() = R.color.colorOnPrimary

    override val sortOrder: Int
        get() = R.color.library_color

    /**
     * The content description string serves as the label.
     */
    override fun getLabel(context: Context): String {
        return context.getString(R.string.onboarding_authorization_library_content_description)
    }
}
