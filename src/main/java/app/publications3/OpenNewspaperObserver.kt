/*
 * Any non-null value, true or false, clears the error LiveData, and under free access opens a
 * NewspaperInfo whose title is the view model's currentCid.
 */
package app.publications3

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

class OpenNewspaperObserver(private val fragment: PublicationDetailsFragment) : (Boolean?) -> Unit {
    override fun invoke(clickedFormat: Boolean?) {
        clickedFormat?.let {
            fragment.viewModel.errorOccurred.setValue(null)
            if (fragment.viewModel.isFreeAccess()) {
                val unlockedInfo = NewspaperInfo().apply { title = fragment.viewModel.currentCid }
                fragment.openNewspaper(unlockedInfo, false, true, true)
            }
        }
    }
}
