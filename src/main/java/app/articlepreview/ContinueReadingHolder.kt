/*
 * Binds a feed row inviting the reader to continue in a section. The title comes from a string
 * template with the section name inserted, the name set bold and the whole title tinted with the
 * theme's colorOnSecondary. Both spans are built once in init and reused on every bind.
 */
package app.articlepreview

import app.actions.ArticleAction
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import app.feed2.FeedItem
import app.feed2.SectionFeedItem
import app.hub.ClickListener
import app.listeners.ArticleListener
import app.article4.ArticleViewMode
import app.reading.widgets.ViewportSizer

class ContinueReadingHolder(view: View) : ParallaxViewHolder<FeedItem>(view) {
    override fun bind() {}

    override fun bind(
        service: Service,
        model: FeedItem,
        listener: ArticleListener,
        articleAction: ArticleAction?,
        articlePreviewLayoutManager: ViewportSizer,
        viewMode: ArticleViewMode
    ) {
        // The model must be a SectionFeedItem, since any other FeedItem makes this cast throw.
        val sectionFeedItem = model as SectionFeedItem
        itemView.setOnClickListener(
            ClickListener(
                listener,
                sectionFeedItem,
                1
            )
        )
        val payload = sectionFeedItem.section.name

        val template = itemView.context.getString(R.string.article_homefeed_section_continue_more)
        // The bold span starts where the format specifier sits in the raw template, because the
        // inserted name begins at that same offset.
        val start = template.indexOf('%')
        val builder = SpannableStringBuilder(String.format(template, payload))
        builder.setSpan(
            boldSpan,
            start,
            start + payload.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // This end assumes one two-character specifier such as %s: for a template "More in %s" (10
        // chars) and the name "Sports" (6), the end is 6 + 10 - 2 = 14, the full formatted length.
        builder.setSpan(
            accentColorSpan,
            0,
            payload.length + template.length - 2,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        titleView.setText(builder, TextView.BufferType.SPANNABLE)
    }

    companion object {
        const val VIEW_TYPE = 0
    }

    val titleView: TextView
    val boldSpan: StyleSpan
    val accentColorSpan: ForegroundColorSpan

    init {
        titleView = view.findViewById(R.id.title)
        boldSpan = StyleSpan(Typeface.BOLD)
        val value = TypedValue()
        // With resolveRefs true the attribute is followed to its final value, so data holds the
        // color itself.
        view.context.theme.resolveAttribute(R.attr.colorOnSecondary, value, true)
        val accentColor = value.data
        accentColorSpan = ForegroundColorSpan(accentColor)
    }
}
