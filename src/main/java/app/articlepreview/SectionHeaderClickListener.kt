/*
 * Turns a click on a section header's label into onSectionHeaderClick for the header's feed type,
 * passing the label view, and requires the listener to be an ArticleActions.
 */
package app.articlepreview

import android.view.View
import app.feed2.BaseFeedItem.FeedType
import app.articles.ArticleActions
import app.listeners.ArticleListener

class SectionHeaderClickListener(val listener: ArticleListener,
                                 val type: FeedType,
                                 val holder: SectionHeaderHolder) : View.OnClickListener {

  override fun onClick(view: View?) {
    (listener as ArticleActions).onSectionHeaderClick(type, holder.labelView, null, null)
  }
}
