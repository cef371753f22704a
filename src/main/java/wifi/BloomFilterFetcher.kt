package wifi

import bloomfilter.BloomFilter
import components.AppComponent
import app.api.NdRequest
import wt.p_2
import wt.q_2

internal object BloomFilterFetcher: q_2<BloomFilter> {

    override fun b(e: p_2<BloomFilter>) {
        // The request carries no service element but is sent to the current service.
        val request = NdRequest("get-bloom-filter", false).also { rq ->
            rq.includeService = false
            rq.rootElement.getChild("bf").setEndTextElementListener(BloomFilterParser(e))
            rq.sendRequestDefault(AppComponent.get().serviceManager.currentService, null)
        }
        // Completes right after sending, so only a filter emitted during sending reaches
        // subscribers.
        e.onComplete()
    }
}
