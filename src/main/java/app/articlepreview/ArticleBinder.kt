package app.articlepreview

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import app.article5.Article
import app.article5.Issue
import java.util.Date
import app.feed2.ArticleFeedItem
import app.listeners.ArticleListener
import com.evsanor.gazette.android.R

/**
 * Fills one article slot of a feed block (a view holding the title and text views) from an
 * article, and opens the article when the slot is tapped.
 */
object ArticleBinder {

    @JvmStatic
    @JvmOverloads
    fun bindArticle(listener: ArticleListener, view: View, article: Article, config: ArticleFeedItem.ArticleConfig? = null) {
        bindArticle(listener, view, article, 0, config)
    }

    /**
     * titleLines limits the title to that many lines; 0 leaves the view's own limit.
     */
    @JvmStatic
    fun bindArticle(listener: ArticleListener, view: View, article: Article, titleLines: Int, config: ArticleFeedItem.ArticleConfig?) {
        view.findViewById<TextView>(R.id.title)?.let { title ->
            title.text = article.getTitle(true)?.text ?: ""
            if (titleLines > 0) {
                title.maxLines = titleLines
            }
        }
        view.findViewById<TextView>(R.id.text)?.let { text ->
            val show = config == null || config.showDescription || config.alwaysShowDescription
            var body = if (show) article.subtitle ?: article.getBodyText() else null
            if (body != null && config != null && config.maxDescriptionLength > 0 && body.length > config.maxDescriptionLength) {
                body = body.substring(0, config.maxDescriptionLength)
            }
            text.text = body
            text.visibility = if (body.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        view.setOnClickListener(ArticleOpenClickListener(listener, article))
    }

    /** The publication title of the issue, followed by its date when withDate is set. */
    fun bindIssueStatus(issue: Issue, view: TextView, withDate: Boolean) {
        view.text = if (withDate) issue.title + " " + formatIssueTime(view.context, issue) else issue.title
    }

    fun formatIssueTime(context: Context, issue: Issue): String =
        issue.date?.let { android.text.format.DateFormat.getMediumDateFormat(context).format(it) } ?: ""

    /** How long ago the source item was created, e.g. "5 minutes ago". */
    fun formatSourceTime(context: Context, created: Date?): CharSequence =
        created?.let { DateUtils.getRelativeTimeSpanString(it.time) } ?: ""
}
