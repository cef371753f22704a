/*
 * Looks up an article by its UUID string in the given article's issueInfo map, returning null if
 * either is missing.
 */
package app.article5

import java.util.UUID

class ArticleReference(val issueLayout: Article?, val articleUid: UUID) {
    @JvmField
    var layoutRect: IntRect? = null
    fun findArticle(): Article? {
        return if (issueLayout != null && issueLayout.issueInfo != null && articleUid != null) issueLayout.issueInfo!!
            .articlesUuidMap[articleUid.toString()] else null
    }
}
