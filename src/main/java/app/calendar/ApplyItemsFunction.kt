/*
 * Clears the library's loading flag, publishes false on loadingSubject, then emits the given list
 * on itemsSubject.
 */
package app.calendar

import app.library2.LibraryItem

internal class ApplyItemsFunction(private val viewModel: MyLibraryViewModel) : (List<LibraryItem>) -> Unit {

    override fun invoke(s: List<LibraryItem>) {
        viewModel.loading = false
        viewModel.loadingSubject.onNext(false)
        viewModel.itemsSubject.onNext(s)
    }

}
