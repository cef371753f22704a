/*
 * Callback that takes a text and an optional error, and writes the text next to the issue title's
 * logo in the fragment's masthead.
 */
package app.publications3

import com.evsanor.pressreader.android.core.catalog.Issue
import app.publications.helpers.setTextWithLogo

internal class ErrorTextBinder(
    private final val fragment: PublicationDetailsFragment,
    private final val catalog: Issue
) : Any(),
    Function2<String, Throwable?, Unit> {
    public override operator fun invoke(text: String, error: Throwable?) {
        val masthead = fragment.masthead
        // The error argument is ignored, and nothing is written when the masthead is null.
        if (masthead != null) {
            masthead.setTextWithLogo(text, catalog.title)
        }
    }
}
