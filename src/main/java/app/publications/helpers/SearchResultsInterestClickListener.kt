/*
 * Reports a click on an interest by passing that interest to the presenter's callbacks; with no
 * callbacks set, the click is ignored.
 */
package app.publications.helpers

import android.view.View
import app.publication.Interest
import com.evsanor.pressreader.android.publications.view.ImageLoaderHost

class SearchResultsInterestClickListener(
    private val presenter: ImageLoaderHost,
    private val interest: Interest,
) : View.OnClickListener {

    override fun onClick(view: View) {
        presenter.callbacks?.onItemSelected(interest)
    }
}
