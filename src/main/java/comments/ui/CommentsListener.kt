package comments.ui

import app.article5.Article
import app.di2.AppComponent2
import com.evsanor.pressreader.android.newspaperview.NewspaperViewListener
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView

class CommentsListener(private val fragment: CommentsDialogFragment) : CommentsThreadView.CommentsThreadListener {

    override fun onThreadUpdated(article: Article) {
        // Assumes any host is a NewspaperViewListener; other hosts throw a ClassCastException. The
        // popup refreshes the article by its root name.
        fragment.host?.let {
            (it as NewspaperViewListener).presenter.callbacks?.onRefresh(article.rootName)
        }
    }

    override fun onEmpty() {
        // An empty thread sends the user to the local issues screen.
        AppComponent2.instance.router.openLocalIssues(fragment.requireContext())
    }

    override fun dismiss() {
        fragment.dismiss()
    }
}
