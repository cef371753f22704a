/*
 * Immutable link record holding target, text, relation kind and optional metadata.
 */
package app.article5

data class RelatedLink(
    val href: String,
    val text: String,
    val rel: LinkRel,
    val type: String?,
    val title: String?
)
