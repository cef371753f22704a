package dialogs

import android.view.ViewTreeObserver
import app.article5.Article
import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleView

/** Fills the copy view with the article's text once the view is laid out, then stops listening. */
class ArticleLayoutListener(val view: CopyArticleView, val article: Article) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        view.contentView.text = article.bodyText
    }
}
