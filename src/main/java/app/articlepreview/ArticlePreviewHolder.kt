/*
 * Builds a preview card from the article_preview layout that cannot be selected or dragged, and on
 * each bind sets up layout listeners so the title and description share five lines. Each listener
 * gets its own ObjectRef that holds a default LayoutBounds. A later layout pass counts as a change
 * only when its bounds differ from the stored ones. The description listener is created before the
 * title listener is attached, because the title listener is the one that adds it to the summary
 * view.
 */
package app.articlepreview

import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.actions.ArticleAction
import app.article4.ArticleViewMode
import app.article5.ArticleImage
import app.articlepreview.ArticleViewHolderBase.LayoutBounds
import app.feed2.ArticleFeedItem
import app.listeners.ArticleListener
import app.reading.widgets.TextScaler
import app.reading.widgets.ViewportSizer
import com.evsanor.gazette.android.R
import kotlin.jvm.internal.Ref

class ArticlePreviewHolder private constructor(view: View) : ArticleViewHolderBase(view) {
    
    companion object {
        /**
         * Inflates the layout without attaching it to the parent, so the caller stays in charge of
         * adding it.
         */
        fun create(parent: ViewGroup?): ArticlePreviewHolder {
            val view = android.view.LayoutInflater.from(parent?.context)
                .inflate(R.layout.article_preview, parent, false)
            return ArticlePreviewHolder(view)
        }
    }

    /**
     * Both listeners are built again on every bind, and the description listener is only assigned
     * when a summary view exists.
     */
    var titleListener: TitleLineLimitListener? = null
    var descriptionListener: DescriptionLineLimitListener? = null
    
    override val isPreview: Boolean
        get() = true
    
    override val isSelectable: Boolean
        get() = false

    override val isDraggable: Boolean
        get() = false

    override fun onRecycle() {
        super.onRecycle()
        TextScaler.INSTANCE.applySubtitleStyle(titleView)
    }

    override fun bind(
        articleCardView: ArticleFeedItem,
        listener: ArticleListener,
        resources: ArticleAction?,
        articlePreviewLayoutManager: ViewportSizer,
        mode: ArticleViewMode
    ) {
        super.bind(articleCardView, listener, resources, articlePreviewLayoutManager, mode)
        highlightView?.background = ResourcesCompat.getDrawable(
            itemView.resources,
            R.drawable.search_results_article_similar_background,
            null
        )
        // The ObjectRef keeps the last bounds the listener saw, so a repeated layout pass with the
        // same bounds is ignored instead of recalculating the lines again.
        val titleLayoutState = Ref.ObjectRef<LayoutBounds?>()
        titleLayoutState.element = LayoutBounds()
        titleListener = TitleLineLimitListener(titleLayoutState, this, articleCardView)
        if (summaryView != null) {
            val descriptionLayoutState = Ref.ObjectRef<LayoutBounds?>()
            descriptionLayoutState.element = LayoutBounds()
            descriptionListener =
                DescriptionLineLimitListener(descriptionLayoutState, this, articleCardView)
        }

        // A cap of 5 is the starting limit, and the title listener narrows it once lineCount is
        // known after layout.
        titleView.addOnAttachStateChangeListener(AttachStateListener(this))
        titleView.addOnLayoutChangeListener(titleListener)
        titleView.maxLines = 5
    }

    /**
     * Reuses the image view's current layout params instead of sizing them from the image, and
     * returns null when there is no image view.
     */
    override fun createLayoutParams(index: Int, bestImage: ArticleImage): ViewGroup.LayoutParams? {
        return imageView?.layoutParams
    }
}
