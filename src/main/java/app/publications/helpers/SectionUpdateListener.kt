/*
 * When a non-null section arrives, opens it in the articles view and then clears the selected
 * interest on the view model.
 */
package app.publications.helpers

import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import androidx.lifecycle.Observer

class SectionUpdateListener(val articlesView: SearchResultsArticlesView) : Observer<HomeFeedSection?> {

    override fun onChanged(section: HomeFeedSection?) {
        if (section != null) {
            articlesView.openSection(section)
            // The view model is weakly referenced; if it is gone, the clear is skipped.
            articlesView.viewModelRef.get()?.selectedInterest?.setValue(null)
        }
    }
}
