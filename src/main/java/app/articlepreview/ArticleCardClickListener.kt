/*
 * Turns a click into a section-header call on the listener, using the bound feed item and the
 * holder's label view.
 */
package app.articlepreview

import android.view.View
import app.feed2.BaseFeedItem
import app.feed2.PublicationFeedItem
import app.articles.ArticleActions
import app.listeners.ArticleListener

class ArticleCardClickListener(
  val listener: ArticleListener,
  val model: BaseFeedItem,
  val holder: SubtitleViewHolder
) : View.OnClickListener {
  override fun onClick(v: View?) {
    (listener as ArticleActions).onSectionHeaderClick(model.type, holder.labelView, (model as PublicationFeedItem).cid, model.latestIssueDate)
  }
}
