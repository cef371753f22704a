package app.analytics2

import app.registration3.RegistrationFragment
import app.ui4.BaseDialogPresenter
import io.reactivex.functions.Predicate

// Holds either a registration screen (cancel callback) or a predicate function.
class DismissAction(private val target: Any) : Predicate<Any>, BaseDialogPresenter.CancelListener {

    /**
     * Throws ClassCastException unless the target is a RegistrationFragment.
     */
    override fun onCancel() = (target as RegistrationFragment).completeRegistration(false, true)

    @Suppress("UNCHECKED_CAST")
    override fun test(t: Any): Boolean =
        (target as (Any) -> Boolean)(t)

}
