/*
 * Sets the masthead on the issue inside the Optional, changing the issue in place, and returns
 * that same Optional.
 */
package app.publications4

import app.ui4.Optional
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.MastheadInfo

object NewspaperMastheadAttacher : (Optional<Issue>, Optional<MastheadInfo>) -> Optional<Issue> {
    override fun invoke(newspaper: Optional<Issue>, masthead: Optional<MastheadInfo>): Optional<Issue> {
        // An empty newspaper Optional is returned untouched. An empty masthead sets the issue's
        // masthead to null.
        newspaper.value?.masthead = masthead.value
        return newspaper
    }
}
