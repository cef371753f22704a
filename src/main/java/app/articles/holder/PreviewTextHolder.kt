/*
 * Shows an article preview that swaps between an image and a description text. Each bind first
 * runs the base bind, then picks one of the two from whether the article has a layout: with a
 * layout the image shows and the description hides, and without one the reverse. hasNoBestImage
 * answers from the same condition. createLayoutParams sizes the image to the row's inner width at
 * a 3:2 ratio.
 */
package app.articles.holder

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.articlepreview.ArticleViewHolderBase
import app.article4.ArticleViewMode
import app.article5.ArticleImage
import app.feed2.ArticleFeedItem
import app.reading.widgets.ViewportSizer
import app.listeners.ArticleListener
import com.evsanor.gazette.android.R.id as ViewIds
import com.evsanor.pressreader.android.core.Service
import app.actions.ArticleAction

class PreviewTextHolder(view: View) : ArticleViewHolderBase(view) {
    
    companion object

    /**
     * Nullable because findViewById returns null when the inflated layout lacks this id; every use
     * is a safe call.
     */
    private val descriptionView: TextView? = view.findViewById(ViewIds.description_ontop)

    /**
     * onRecycle is left empty and skips the base call, so the lint check for a missing super call
     * is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    override fun onRecycle() {}

    override fun bind(
            service: Service, model: ArticleFeedItem, listener: ArticleListener, action: ArticleAction?,
            articlePreviewLayoutManager: ViewportSizer, mode: ArticleViewMode) {
        super.bind(service, model, listener, action, articlePreviewLayoutManager, mode)

        // Both visibilities are set on every bind, so a reused holder does not keep the previous
        // article's choice.
        val hasLayout = model.article.layout != null
        imageView?.visibility = if (hasLayout) View.VISIBLE else View.GONE
        descriptionView?.visibility = if (hasLayout) View.GONE else View.VISIBLE
    }

    override fun createLayoutParams(index: Int, bestImage: ArticleImage): ViewGroup.LayoutParams {
        // Example: a 1080 px wide row with 24 px padding on each side gives maxWidth 1032.
        val delta = itemView.paddingLeft + itemView.paddingRight
        val maxWidth = itemView.width - delta
        // The image's existing params are mutated in place; a new wrap-content instance is used
        // only when there is no image view or it has no params.
        val lp = imageView?.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.width = maxWidth
        // Integer division truncates, so 1032 gives 688 and 1000 gives 666.
        lp.height = maxWidth * 2 / 3
        return lp
    }

    override fun hasNoBestImage(): Boolean {
        val item = this.item
        val article = item?.article

        // Also true when no item is bound, since a null article makes the safe-call comparison
        // true.
        return article?.layout == null
    }
}
