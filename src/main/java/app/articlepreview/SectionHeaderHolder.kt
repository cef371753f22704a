/*
 * Binds the header row above a feed section, whose title, font size, margins, "see all" label,
 * menu icon and top divider all depend on the section's FeedType. Both bind entry points lead to
 * bindType, which reads strings and dimensions from the item view's context and sets the title,
 * label, icon and margins on every call. Clicks on the label go to SectionHeaderClickListener, and
 * clicks on the icon go to MultiClickListener. Holders are built through FACTORY, which inflates
 * the section_header layout.
 */
package app.articlepreview

import app.actions.ArticleAction
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.account.MultiClickListener
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import app.config2.AppConfig
import app.di2.AppComponent2
import app.feed2.BaseFeedItem
import app.feed2.BaseFeedItem.FeedType
import app.feed2.FeedItem
import app.listeners.ArticleListener
import app.article4.ArticleViewMode
import app.reading.widgets.ViewportSizer

open class SectionHeaderHolder(itemView: View) : ParallaxViewHolder<FeedItem>(itemView) {
    val titleView: TextView
    val titleContainer: ViewGroup
    val imageView: ImageView
    val labelView: TextView
    val topDivider: View
    val bottomDivider: View
    /**
     * Subclasses may override this. The base version uses only the item's type and ignores the
     * other arguments.
     */
    open fun bindSection(
        service: Service,
        model: BaseFeedItem,
        listener: ArticleListener,
        articlePreviewLayoutManager: ViewportSizer,
        viewMode: ArticleViewMode
    ) {
        bindType(model.type, listener)
    }

    fun bindType(type: FeedType, listener: ArticleListener) {
        val ctx = itemView.context
        // An empty label string falls back to its placeholder string. The collection name used for
        // RSS below follows the same empty-check rule.
        var header = ctx.getString(R.string.newspaper_details_label)
        if (header.length == 0) {
            header =
                ctx.getString(R.string.newspaper_details_label_placeholder)
        }
        var commercialNews = ctx.getString(R.string.home_collection_name)
        if (commercialNews.length == 0) {
            commercialNews = ctx.getString(R.string.online_stories)
        }
        // getDimension returns pixels, matching the COMPLEX_UNIT_PX used when the size is applied.
        // NEWSPAPER and HEADER get the large font, and HEADER alone gets no bottom margin under
        // the title.
        var dimensionSize: Float
        when (type) {
            FeedType.NEWSPAPER, FeedType.HEADER -> dimensionSize =
                ctx.resources.getDimension(R.dimen.section_header_font_large)
            else -> dimensionSize = ctx.resources.getDimension(R.dimen.section_header_font)
        }
        var marginBottom: Int
        marginBottom = when (type) {
            FeedType.HEADER -> 0
            else -> ctx.resources.getDimension(R.dimen.section_header_padding_bottom).toInt()
        }
        (titleContainer.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = marginBottom
        // The item view must already hold MarginLayoutParams; null or any other params make this
        // cast throw.
        val itemViewParams =
            itemView.layoutParams as ViewGroup.MarginLayoutParams
        when (type) {
            FeedType.INTERESTS -> {
                ViewCompat.setElevation(
                    itemView,
                    ctx.resources.getDimension(R.dimen.feed_interests_section_elevation)
                )
                header = ctx.getString(R.string.recommended_interests)
            }
            FeedType.BOOKMARKS -> header = ctx.getString(R.string.saved_articles)
            FeedType.DOWNLOADED -> header = ctx.getString(R.string.my_downloads)
            // NEWSPAPER and HEADER keep the details label chosen above.
            FeedType.NEWSPAPER, FeedType.HEADER -> {}
            FeedType.RSS -> header = commercialNews
            FeedType.SEARCH_PUBLICATIONS -> header =
                ctx.getString(R.string.local_store_title)
            FeedType.SEARCH_INTERESTS -> header = ctx.getString(R.string.userinterests_title)
            FeedType.SEARCH_STORIES -> header = ctx.getString(R.string.stories)
            FeedType.SEARCH_BOOKS -> header = ctx.getString(R.string.books)
        }
        itemViewParams.topMargin = 0
        var seeAll = ""
        when (type) {
            // BOOKMARKS, RSS and HEADER get no label text, so the label is hidden below, although
            // its click listener is still attached.
            FeedType.NEWSPAPER, FeedType.DOWNLOADED, FeedType.INTERESTS, FeedType.SEARCH_PUBLICATIONS, FeedType.SEARCH_INTERESTS, FeedType.SEARCH_STORIES, FeedType.SEARCH_BOOKS -> seeAll =
                ctx.getString(R.string.see_all)
            FeedType.BOOKMARKS, FeedType.RSS, FeedType.HEADER -> seeAll = ""
        }
        titleView.text = header
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionSize)
        labelView.text = seeAll
        labelView.visibility = if (seeAll.length > 0) View.VISIBLE else View.GONE
        labelView.setOnClickListener(
                SectionHeaderClickListener(
                        listener,
                        type,
                        this
                )
        )

        // Only RSS gets an icon. The other types pass 0, so setIcon clears the image and hides the
        // view.
        var icon = 0
        when (type) {
            FeedType.RSS -> icon = R.drawable.ic_menu_24dp
            else -> {}
        }
        setIcon(icon)
        // INVISIBLE keeps the divider's space in the layout for non-RSS types.
        topDivider.visibility = if (type == FeedType.RSS) View.VISIBLE else View.INVISIBLE
        imageView.setOnClickListener(
                MultiClickListener(
                        listener,
                        type,
                        this,
                        2
                )
        )
    }

    /**
     * Final and empty, so subclasses can bind only through the feed bind and bindSection.
     */
    final override fun bind() {}
    override fun bind(
        service: Service,
        model: FeedItem,
        listener: ArticleListener,
        articleAction: ArticleAction?,
        articlePreviewLayoutManager: ViewportSizer,
        viewMode: ArticleViewMode
    ) {
        // The model must be a BaseFeedItem, since other FeedItems make this cast throw.
        bindSection(service, model as BaseFeedItem, listener, articlePreviewLayoutManager, viewMode)
    }

    fun setIcon(icon: Int) {
        imageView.setImageResource(icon)
        // The icon shows only for a non-zero resource with a Sticky home toolbar, and
        // setImageResource(0) clears any earlier image.
        imageView.visibility =
            if (icon != 0 && AppComponent2.getInstance().appConfiguration
                    .oemBuildParams
                    .homeToolbarType == AppConfig.HomeToolbarType.Sticky
            ) View.VISIBLE else View.GONE
    }

    fun setBottomDividerVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the divider's space.
        bottomDivider.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    class SectionHeaderFactory {
        fun create(parent: ViewGroup?): SectionHeaderHolder {
            // With attachToRoot false, the view takes layout params from the parent but is not
            // added to it.
            val view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.section_header, parent, false)
            return SectionHeaderHolder(view)
        }
    }

    companion object {
        @JvmField
        val FACTORY = SectionHeaderFactory()
    }

    init {
        titleView = itemView.findViewById(R.id.title)
        itemView.findViewById<TextView>(R.id.description)
        titleContainer = itemView.findViewById(R.id.title_container)
        imageView = itemView.findViewById(R.id.image)
        labelView = itemView.findViewById(R.id.label)
        topDivider = itemView.findViewById(R.id.top_divider)
        bottomDivider = itemView.findViewById(R.id.bottom_divider)
    }
}
