/*
 * Ignores its Unit argument and returns a fresh fetchItems Single, which runs only when
 * subscribed.
 */
package app.calendar

import io.reactivex.Single
import app.library2.LibraryItem

internal class ReloadItemsFunction(private val viewModel: MyLibraryViewModel) : (Unit) -> Single<List<LibraryItem>> {

    override fun invoke(it: Unit): Single<List<LibraryItem>> = viewModel.fetchItems()

}
