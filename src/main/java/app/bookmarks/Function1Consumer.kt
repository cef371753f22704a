/*
 * Wraps a one-argument Kotlin function as an RxJava Consumer; both id branches call it with the
 * emitted value.
 */
package app.bookmarks

import io.reactivex.functions.Consumer

class Function1Consumer(private val function: Function1<Any?, Unit>, private val id: Int) : Consumer<Any?> {

    override fun accept(t: Any?) {
        when(id){
            1 ->{
                function.invoke(t)
            }
            else -> function.invoke(t)
        }
    }

}
