/*
 * Adapts one object to two callback roles, so each method casts target to the type it needs.
 */
package app.ui

import android.app.Activity
import io.reactivex.functions.Predicate
import app.ui4.BaseDialogPresenter

/*
    Wraps either an AuthorizationFragment (cancel callback) or a predicate function.
 */
class FragmentCallbackAdapter(private val target: Any) : BaseDialogPresenter.CancelListener, Predicate<Any> {
    override fun onCancel() {
        // onCancel needs an AuthorizationFragment target; any other object throws
        // ClassCastException here.
        val fragment = target as AuthorizationFragment
        fragment.hideProgressDialog()
        fragment.finishWithResult(Activity.RESULT_CANCELED, false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun test(value: Any): Boolean = (target as Function1<Any?, Boolean>).invoke(value)
}
