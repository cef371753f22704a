package comments.ui

import app.article5.Article
import app.di2.AppComponent2
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView

class CommentsListener(private val fragment: CommentsDialogFragment) : CommentsThreadView.CommentsThreadListener {

    override fun onThreadUpdated(article: Article) {
        // Assumes any host is a NewspaperView whose presenter is an ArticlePopupPresenter; other
        // hosts throw a ClassCastException.
        fragment.host?.let {
            ((it as NewspaperView).presenter as ArticlePopupPresenter).callbacks.onCommentsRequested(article.rootName)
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
