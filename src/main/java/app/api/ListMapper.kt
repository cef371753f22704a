/*
 * Turns a list into an Observable that emits its elements in list order.
 */
package app.api

object ListMapper : Function1<List<*>, io.reactivex.Observable<*>> {
    override fun invoke(it: List<*>): io.reactivex.Observable<*> = io.reactivex.Observable.fromIterable(it)
}
