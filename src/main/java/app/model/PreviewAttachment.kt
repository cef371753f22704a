/*
 * Builds an ArticleImage from a preview artifact, clamping both dimensions to
 * Artifact.SCREEN_WIDTH and rewriting the size token in the preview URL to match. It can also
 * build one from a bare URL with an empty rect.
 */
package app.model

import app.article5.ArticleImage
import app.article5.IntRect

class PreviewAttachment : ArticleImage {
    var attachment: Artifact? = null

    constructor(attachment: Artifact) {
        this.attachment = attachment
        val width = if (attachment.previewWidth > Artifact.SCREEN_WIDTH) Artifact.SCREEN_WIDTH else attachment.previewWidth
        val height = if (attachment.previewHeight > Artifact.SCREEN_WIDTH) Artifact.SCREEN_WIDTH else attachment.previewHeight
        this.rect = IntRect(0, 0, width, height)
        // Every w<digits>-h<digits> match is replaced, e.g. w2000-h1500 becomes w640-h480 for a
        // 640x480 rect.
        val rawUrl = attachment.previewUrl.replace("w[0-9]+-h[0-9]+".toRegex(), String.format("w%s-h%s", this.rect?.width, this.rect?.height))
        url = rawUrl
    }

    constructor(url: String) {
        rect = IntRect(0, 0, 0, 0)
        this.url = url
    }
}
