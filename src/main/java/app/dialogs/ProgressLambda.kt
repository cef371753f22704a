/*
 * Observer that shows the fragment's progress dialog while loading is true and hides it for false
 * or null.
 */
package app.dialogs

import kotlin.jvm.functions.Function1

class ProgressLambda : Function1<Boolean?, Unit> {

    private var fragment: AutoDeliveryFragment? = null
    constructor(fragment: AutoDeliveryFragment) {
        this.fragment = fragment
    }

    override fun invoke(isLoading: Boolean?) {
        if (isLoading == true) {
            fragment?.showProgressDialog(null)
        } else {
            fragment?.hideProgressDialog()
        }
    }
}
