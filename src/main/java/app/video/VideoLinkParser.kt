package app.video

import app.article5.AdItem

/**
 * Splits a video link into the player kind (1 YouTube, 2 Vimeo, 0 other video, as in
 * VideoOverlay), the video id and the preview image address.
 */
object VideoLinkParser {
    class VideoLink(val metaType: Int, val id: String, val previewUrl: String)

    fun parse(url: String): VideoLink {
        val youtubeId = AdItem.extractYouTubeId(url)
        return when {
            youtubeId.isNotEmpty() -> VideoLink(1, youtubeId, "https://img.youtube.com/vi/$youtubeId/0.jpg")
            url.contains("vimeo.com") -> VideoLink(2, url.substringAfterLast('/').substringBefore('?'), "")
            else -> VideoLink(0, url, "")
        }
    }
}
