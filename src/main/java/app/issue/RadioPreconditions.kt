/*
 * Data class holding an optional article string and a page number to jump to.
 */
package app.issue

data class RadioPreconditions(
    val jumpToArticle: String?,
    val jumpToPage : Int
)
