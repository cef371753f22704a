package app.startup

import androidx.fragment.app.q_2
import app.downloads.TransitionUtils

object FragmentTransactionInitializer : Function1<q_2, Unit> {
    override fun invoke(transaction: q_2) {
        // Every transaction gets a fade transition.
        TransitionUtils.setFadeTransition(transaction)
    }
}
