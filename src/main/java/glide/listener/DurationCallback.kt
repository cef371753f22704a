/*
 * Passes a non-null duration to the callback and ignores every error and every null value.
 */
package glide.listener

class DurationCallback(val callback: (Long) -> Unit) :
    Function2<Long?, Throwable?, Unit> {
    override fun invoke(t: Long?, e: Throwable?) {
        if (t != null) {
            callback(t)
        }
    }
}
