/*
 * For a non-null issue, updates the host's publication twice, first with preview off and then with
 * preview on. A null issue is ignored.
 */
package catalog.ui

import com.evsanor.pressreader.android.core.catalog.Issue
import app.publications3.PublicationsFragment

internal class PublicationOpenFunction(private val host: PublicationsFragment) : (Issue?) -> Unit {
    override fun invoke(issue: Issue?) {
        issue?.let {
            host.updatePublication(it, preview = false)
            host.updatePublication(it, preview = true)
        }
    }
}
