/*
 * Wraps each observer so that it receives only values set after it subscribed, each one once.
 * setValue marks every wrapper pending, and a wrapper forwards a change only while pending,
 * clearing the mark as it does. The set of wrappers lets removeObserver accept either a wrapper or
 * the original observer.
 */
package app.ui4

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.collection.ArraySet

/**
 * Delivers each newly set value to every observer only once.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    val observers = ArraySet<ObserverWrapper<in T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = ObserverWrapper(observer)
        observers.add(wrapper)
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        if (observers.remove(observer)) {
            super.removeObserver(observer)
            return
        } else {
            // The caller passed the original observer, so its wrapper is looked up and removed
            // from LiveData instead.
            val each = observers.iterator()
            while (each.hasNext()) {
                val wrapper = each.next()
                if (wrapper.observer == observer) {
                    each.remove()
                    super.removeObserver(wrapper)
                    break
                }
            }
        }
    }

    override fun setValue(t: T) {
        val each = observers.iterator()
        while (each.hasNext()) each.next().pending = true

        super.setValue(t)
    }

    class ObserverWrapper<T>(val observer: Observer<in T>) : Observer<T> {

        var pending = false
        override fun onChanged(t: T) {
            // A new wrapper starts with pending false, so a value set before observe is not
            // replayed to it when it becomes active.
            if (pending) {
                pending = false
                observer.onChanged(t)
            }
        }
    }
}
