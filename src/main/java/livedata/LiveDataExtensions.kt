package livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Emits combine(a, b) whenever either source changes, once this source has a value.
 */
fun <A, B, R> LiveData<A>.combineWith(other: LiveData<B>, combine: (A, B?) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    result.addSource(this) { result.value = combine(it, other.value) }
    result.addSource(other) { b -> value?.let { result.value = combine(it, b) } }
    return result
}
