/*
 * Adapter whose target is a Main for onCancel, which finishes it, or a (Any?) -> Boolean function
 * for test, which forwards the value to it; using the other method throws ClassCastException.
 */
package app.startup

import com.evsanor.pressreader.android.oem.Main
import app.ui4.BaseDialogPresenter
import io.reactivex.functions.Predicate

class MainCallbacks (@JvmField val target: Any)
    : BaseDialogPresenter.CancelListener, Predicate<Any?> {

    override fun onCancel() {
        target as Main
        target.finish()
    }

    override fun test(value: Any): Boolean {
        @Suppress("UNCHECKED_CAST")
        target as ((Any?) -> Boolean)
        return target(value)
    }
}
