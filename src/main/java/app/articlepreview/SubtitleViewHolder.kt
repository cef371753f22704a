/*
 * Binds a section header row. The type is always bound. Publication items also get their title, a
 * label that is visible only when the item is disabled, and a label click handled by
 * ArticleCardClickListener. The generic bind only casts the model and delegates to bindSection.
 */
package app.articlepreview

import android.view.View
import app.actions.ArticleAction
import app.article4.ArticleViewMode
import app.feed2.BaseFeedItem
import app.feed2.FeedItem
import app.feed2.PublicationFeedItem
import app.listeners.ArticleListener
import app.reading.widgets.ViewportSizer
import com.evsanor.pressreader.android.core.Service

class SubtitleViewHolder(itemView: View) : SectionHeaderHolder(itemView) {
  override fun bindSection(
    service: Service,
    model: BaseFeedItem,
    listener: ArticleListener,
    articlePreviewLayoutManager: ViewportSizer,
    mode: ArticleViewMode
  ) {
    bindType(model.type, listener)
    if (model is PublicationFeedItem) {
      titleView.setText(model.title)
      labelView.setVisibility(if ((!model.isEnabled)) View.VISIBLE else View.GONE)
      labelView.setOnClickListener(ArticleCardClickListener(listener, model, this))
    }
  }

  override fun bind(
    service: Service,
    model: FeedItem,
    listener: ArticleListener,
    action: ArticleAction?,
    articlePreviewLayoutManager: ViewportSizer,
    mode: ArticleViewMode
  ) {
    // Throws if the model is not a BaseFeedItem.
    bindSection(service, model as BaseFeedItem, listener, articlePreviewLayoutManager, mode)
  }

  companion object
}
