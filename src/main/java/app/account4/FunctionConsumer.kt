/*
 * Adapts a stored function to an RxJava `Consumer`, with `kind` choosing how to cast it. Kinds 0
 * through 5 each invoke it as a one-argument function with the emitted item and discard the
 * result. Any other kind treats it as an `ImageSource` and calls `onError`.
 */
package app.account4

import app.bookmarks.BookmarksFragment
import app.images.ImageSource
import app.mylibrary.MyLibraryFragment
import io.reactivex.functions.Consumer

class FunctionConsumer(private val function: Any, private val kind: Int) : Consumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            0 -> {
                val fn0 = function as Function1<Any?, *>
                fn0.invoke(t)
                return
            }
            1 -> {
                val fn1 = function as Function1<Any?, String>
                val fragment = BookmarksFragment.FACTORY
                fn1.invoke(t)
                return
            }
            2 -> {
                val fn2 = function as Function1<Any?, *>
                val type = MyLibraryFragment.Companion
                fn2.invoke(t)
                return
            }
            3 -> {
                val fn3 = function as Function1<Any?, Boolean>
                fn3.invoke(t)
                return
            }
            4 -> {
                val fn4 = function as Function1<Any?, *>
                fn4.invoke(t)
                return
            }
            5 -> {
                val fn5 = function as Function1<Any?, Unit>
                fn5.invoke(t)
                return
            }
            else -> {
                val imageSource = function as ImageSource
                // The item must be a `Throwable` or null, or the cast fails.
                val arg = t as Throwable?
                imageSource.onError()
            }
        }
    }
}
