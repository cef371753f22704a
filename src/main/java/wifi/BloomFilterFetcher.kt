/*
 * Feeds an RxJava observable with a server-supplied bloom filter. It sends get-bloom-filter
 * without service info, passes the bf element's text to BloomFilterParser, then completes the
 * emitter.
 */
package wifi

import bloomfilter.BloomFilter
import app.di2.AppComponent2 as AppComponent
import app.api.NdRequest
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal object BloomFilterFetcher: ObservableOnSubscribe<BloomFilter> {

    override fun subscribe(e: ObservableEmitter<BloomFilter>) {
        val request = NdRequest("get-bloom-filter", false).also { rq ->
            rq.includeService = false
            rq.rootElement.getChild("bf").setEndTextElementListener(BloomFilterParser(e))
            rq.sendRequestDefault(AppComponent.get().serviceManager.currentService, null)
        }
        e.onComplete()
    }
}
