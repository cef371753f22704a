/*
 * Adapts an RxJava Consumer by kind: kinds 0 to 7 call the stored one-argument function with each
 * value, and every other kind writes the value into a CachedValue's cachedValue property,
 * replacing what it held before.
 */
package app.account

import app.rx2.CachedValue
import io.reactivex.functions.Consumer

/** Forwards values to the wrapped callback, or stores them in a cached value */
class ValueConsumer<T>(val value1: Any, val kind: Int) : Consumer<T> {
    override fun accept(value: T) {
        @Suppress("UNCHECKED_CAST")
        when(kind) {
            0 -> (value1 as (T) -> Unit).invoke(value)
            1 -> (value1 as (T) -> Unit).invoke(value)
            2 -> (value1 as (T) -> Unit).invoke(value)
            3 -> (value1 as (T) -> Unit).invoke(value)
            4 -> (value1 as (T) -> Unit).invoke(value)
            5 -> (value1 as (T) -> Unit).invoke(value)
            6 -> (value1 as (T) -> Unit).invoke(value)
            7 -> (value1 as (T) -> Unit).invoke(value)
            else -> (value1 as CachedValue<T>).cachedValue = value
        }
    }
}
