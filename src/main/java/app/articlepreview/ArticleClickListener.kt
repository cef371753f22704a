/*
 * Forwards each click on its view to the listener as a preview of the article it holds.
 */
package app.articlepreview

import android.view.View
import app.article5.Article
import app.listeners.ArticleListener

class ArticleClickListener(val listener: ArticleListener,
                           val article: Article) : View.OnClickListener {

  override fun onClick(view: View?) {
    listener.onArticlePreview(article)
  }

}
