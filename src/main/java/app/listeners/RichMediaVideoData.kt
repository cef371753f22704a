/*
 * Holds an issue's date, slug and page number as strings, compared by value.
 */
package app.listeners

data class RichMediaVideoData(val issueDate: String, val issueSlug: String, val pageNumber: String)
