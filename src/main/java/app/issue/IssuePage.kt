/*
 * Holds a page number string, a title and a first-to-last page range.
 */
package app.issue

class IssuePage(
    val number: String,
    val title: String,
    val firstPage: Int,
    val lastPage: Int
)
