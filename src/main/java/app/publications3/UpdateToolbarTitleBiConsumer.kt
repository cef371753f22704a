package app.publications3

import app.publications.helpers.setTextWithLogo
import com.evsanor.pressreader.android.core.catalog.Issue

/**
 * Shows the loaded masthead image in the details title, with the issue title as the fallback.
 */
class UpdateToolbarTitleBiConsumer(
    private val fragment: PublicationDetailsFragment,
    private val issue: Issue
) : (String) -> Unit {
    override fun invoke(logoUrl: String) {
        fragment.masthead?.setTextWithLogo(logoUrl, issue.title)
    }
}
