/*
 * Pairs the thumbnail base URL with the fetched items, so one zip result carries both.
 */
package app.calendar

import app.library2.LibraryItem

internal object ZipWithBaseUrl : (String, List<LibraryItem>) -> Pair<String, List<LibraryItem>> {
    override fun invoke(baseUrl: String, items: List<LibraryItem>): Pair<String, List<LibraryItem>>  {
        return Pair(baseUrl, items)
    }
}
