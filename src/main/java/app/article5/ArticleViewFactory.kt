package app.article5

class ArticleViewFactory : ContentProvider<AdItem>() {
    override fun fetch(content: AdItem): MediaData {
        // Every AdItem is wrapped as a VideoOverlay.
        return VideoOverlay(content)
    }
}
