package app.publications.helpers

import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import u4.n_2

class SectionUpdateListener(val articlesView: SearchResultsArticlesView) : n_2<HomeFeedSection?> {

    override fun a(section: HomeFeedSection?) {
        if (section != null) {
            articlesView.openSection(section)
            // The section event is cleared after opening, so it is handled once; a null section is
            // ignored.
            articlesView.viewModelRef.get()?.feedSectionEvents?.k(null)
        }
    }
}
