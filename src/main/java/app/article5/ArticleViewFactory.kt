/*
 * Wraps each fetched ad item in a VideoOverlay media item.
 */
package app.article5

class ArticleViewFactory : ArticleProvider() {
    override fun fetch(content: AdItem): MediaItem {
        return VideoOverlay(content)
    }
}
