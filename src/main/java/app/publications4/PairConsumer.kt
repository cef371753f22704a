/*
 * Listens for sponsor status pairs: posts a MirovikStatusChanged event with the first element at
 * once, then hands the pair to PairDispatchTask on the main thread handler.
 */
package app.publications4

import android.util.Pair
import app.settings3.HotspotManager
import app.sponsorship.SponsorInfo
import threading.MainThread

class PairConsumer(
    private val viewModel: PublicationsHubViewModel,
) : HotspotManager.StatusListener {
    override fun accept(value: Pair<SponsorInfo, Boolean>) {
        val pair = value as Pair<*, *>
        val status = pair.first as SponsorInfo
        viewModel.postEvent(PublicationsHubViewModel.ViewEvent.MirovikStatusChanged(status))
        MainThread.getHandler().post(PairDispatchTask(viewModel, pair))
    }
}
