/*
 * Takes the remote list and missing ids produced by LocalRemoteDiff, fetches each missing book,
 * saves the collected list through BookSaver, and reduces the result to Unit.
 */
package app.mylibrary.sync

import com.evsanor.pressreader.android.core.catalog.books.data.model.MyLibraryBookSingleItem
import io.reactivex.Observable

class SyncPipeline(private val owner: MyLibrarySync) : Function1<Pair<List<MyLibraryBookSingleItem>, Set<String>>, Any?> {
    override fun invoke(p: Pair<List<MyLibraryBookSingleItem>, Set<String>>): Any? {
        val b = p.component1()
        // flatMapSingle may finish fetches out of order, so the list order can differ from the set
        // order; an empty set still emits an empty list.
        return Observable.fromIterable(p.component2())
            .flatMapSingle(BookFetcher(owner))
            .toList()
            .doOnSuccess(
                BookSaver(
                    owner = owner,
                    selectedItems = b
                )
            )
            .map(
                UnitListConsumer
            )
    }
}
