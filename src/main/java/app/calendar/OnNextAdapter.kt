/*
 * Turns a Kotlin function call into pushing the list into the given BehaviorSubject, which replays
 * it.
 */
package app.calendar

import io.reactivex.subjects.BehaviorSubject
import app.library2.LibraryItem

internal class OnNextAdapter(private val receiver: BehaviorSubject<List<LibraryItem>>) : (List<LibraryItem>) -> Unit {

    override fun invoke(p0: List<LibraryItem>) {
        receiver.onNext(p0)
    }

}
