/*
 * Runnable that emits the sponsorship from the pair's first element, cast to SponsorInfo, into
 * searchSubject.
 */
package app.publications4

import android.util.Pair
import app.sponsorship.SponsorInfo

class PairDispatchTask(
    private val viewModel: PublicationsHubViewModel,
    private val pair: Pair<*, *>,
) : Runnable {
    override fun run() {
        viewModel.searchSubject.onNext((pair.first as SponsorInfo).sponsorship)
    }
}
