/*
 * RxJava Action that calls refreshState on the given presenter when run.
 */
package accounts

import io.reactivex.functions.Action

class RefreshTask(private val owner: ServicePresenter) : Action {
    override fun run() {
        owner.refreshState()
    }
}
