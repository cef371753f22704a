/*
 * Converts the top stories articles into playable media items stored under "id_top_stories", then
 * marks that category as state 2. Each subtitle pairs the article's issue title with a short date.
 */
package app.auto.media

import android.support.v4.media.MediaMetadataCompat
import app.article5.Article
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

internal class TopStoriesLoader(private val library: MediaBrowseTree) : (List<Article>?) -> Unit {
    override fun invoke(articles: List<Article>?) {
        // A new US-locale "MMM d" formatter is made on each call, so a parsed date of 5 March
        // renders as "Mar 5".
        val dateFormat: DateFormat = SimpleDateFormat("MMM d", Locale.US)
        // A null list throws here, before the category is replaced or its state changes.
        library.mediaItemsByCategory["id_top_stories"] = articles!!
            .map { article ->
                val date = library.issueDateFormat.parse(article.dateString)
                // If parsing gives null, the raw date string is shown unchanged.
                val dateString = date?.let(dateFormat::format) ?: article.dateString
                val title = article.issue?.title ?: ""
                MediaMetadataCompat.Builder().apply {
                    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, article.id)
                    putString(MediaMetadataCompat.METADATA_KEY_TITLE, article.getTitle(true).text)
                    // For example, issue "Daily" on "Mar 5" gives "Daily · Mar 5"; an article with
                    // no issue gives " · Mar 5".
                    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, "$title · $dateString")
                    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, article.getTitle(true).text)
                    // 2 marks the item as playable
                    putLong(
                        "com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS",
                        2L,
                    )
                }.build()
            }
        library.setLoadState("id_top_stories", 2) // Top Stories load
    }
}
