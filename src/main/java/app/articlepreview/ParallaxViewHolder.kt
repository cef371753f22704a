/*
 * Base holder for feed rows with an optional parallax placeholder. updateParallax turns a scroll
 * offset into a height for setPlaceholderHeight and keeps the last applied step in parallaxStep,
 * where -1 means none yet.
 */
package app.articlepreview

import app.actions.ArticleAction
import android.view.View
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import app.config2.AppConfig
import app.di2.AppComponent2
import app.feed2.FeedItem
import app.listeners.ArticleListener
import app.article4.ArticleViewMode
import app.reading.widgets.ViewportSizer
import app.reader.BaseViewHolder

abstract class ParallaxViewHolder<T: FeedItem>(itemView: View) : BaseViewHolder(itemView) {

  var parallaxStep = -1
  val placeholder: View? = itemView.findViewById(R.id.paralax_placeholder)

  /** Feed rows take their data through the bind below, so the plain bind does nothing. */
  override fun bind() {}

  abstract fun bind(
    service: Service,
    model: T,
    listener: ArticleListener,
    articleAction: ArticleAction?,
    articlePreviewLayoutManager: ViewportSizer,
    viewMode: ArticleViewMode
  )

  // The placeholder only ever shrinks: a larger step than the last applied one is ignored.
  open fun updateParallax(scroll: Int) {
    if(placeholder != null){
      // Integer division: a scroll of 100 gives a step of 20. A later scroll of 150 (step 30) is
      // skipped, while 40 (step 8) applies. Scrolls below 5 give 0, which hides the placeholder.
      val parallaxStep = scroll / 5
      if (this.parallaxStep == -1 || this.parallaxStep > parallaxStep) {
        this.parallaxStep = parallaxStep
        setPlaceholderHeight(parallaxStep)
      }
    }
  }

  fun applyVisibilityFilter() : ParallaxViewHolder<out FeedItem> {
    if(this is ArticleViewHolderBase) {
      // Only ArticleViewHolderBase holders get the filter. The configuration is read each time it
      // runs, and it hides the view when app mode is on and the feed API is not
      // PublicationsRSSFeed.
      this.visibilityFilter = {
        val appMode = AppComponent2.getInstance().appConfiguration
        if(appMode.appMode.enabled
          && appMode.oemBuildParams.newsFeedApi != AppConfig.NewsFeedApi.PublicationsRSSFeed) {
          it.view?.visibility = View.GONE
        }
      }
    }

    // Returns the holder itself, so the call can be chained.
    return this
  }

  fun setPlaceholderHeight(height: Int){
    placeholder?.let{ view ->
      if(height <= 0) {
        view.visibility = View.GONE
      } else {
        val params = view.layoutParams
        params.height = height
        view.layoutParams = params
        view.visibility = View.VISIBLE
      }
    }
  }
}
