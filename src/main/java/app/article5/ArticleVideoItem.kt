package app.article5

class ArticleVideoItem(val articleVideo: ThumbnailInfo) : ArticleImage() {
    init {
        // Builds a thumbnail image for the video and takes over its fields
        val image = ArticleImage().also { image ->
            image.rect = IntRect(0, 0, articleVideo.width, articleVideo.height)
            image.url = articleVideo.thumbnailUrl
            image.byline = TextBlock()
            image.caption = TextBlock()
        }
        // Copies the thumbnail's fields onto this item; id and title stay at the fresh image's
        // defaults.
        rect = image.rect
        url = image.url
        id = image.id
        title = image.title
        caption = image.caption
        byline = image.byline
    }
}
