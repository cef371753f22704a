/*
 * Turns an issue's sections into the child list of one section key. Every article of every
 * section, in section order, becomes a playable media item. Each item's id combines the key and
 * the article id. The key is set to state 2 only after the list is stored.
 */
package app.auto.media

import android.support.v4.media.MediaMetadataCompat
import app.issue.IssueNavigator
import app.issue.Article
import app.issue.ArticleGroup

internal class SectionItemsLoader(private val library: MediaBrowseTree, private val sectionKey: String) :
    (IssueNavigator) -> Unit {
    override fun invoke(navigator: IssueNavigator) {
        val settings: List<Article> = navigator
            .sections
            .map(ArticleGroup::articles)
            .flatten()

        library
            .mediaItemsByCategory[sectionKey] = settings.map { article ->
            MediaMetadataCompat.Builder()
                .apply {
                    // The "|" joined id ties each item back to its section, e.g. key "sec" and
                    // article 42 give "sec|42".
                    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "$sectionKey|${article.articleId}")
                    putString(MediaMetadataCompat.METADATA_KEY_TITLE, article.title)
                    // The subtitle is copied from the parent section's item, or left empty when
                    // that item or its subtitle is missing.
                    putString(
                        MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                        library.findMediaById(sectionKey)?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE) ?: "",
                    )
                    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, article.title)
                    // 2 marks the item as playable
                    putLong(
                        "com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS",
                        2L,
                    )
                }
                .build()
        }
        // Setting state 2 after the assignment means the state only reports ready once the
        // children exist.
        library.setLoadState(sectionKey, 2)
    }
}
