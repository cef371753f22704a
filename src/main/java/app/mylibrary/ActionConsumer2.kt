/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer, passing each accepted value through
 * unchanged whatever kind holds.
 */
package app.mylibrary

class ActionConsumer2
(val target: Function1<Any?, Unit>, val kind: Int) : io.reactivex.functions.Consumer<Any?> {
    @Throws(Exception::class)
    public override fun accept(arg0: Any?) {
        when (kind) {
            0 -> target.invoke(arg0)
            else -> target.invoke(arg0)
        }
    }
}
