/*
 * Turns the text of a bf element into a BloomFilter and emits it. An InvalidObjectException during
 * decoding is logged, nothing is emitted, and the emitter is not errored.
 */
package wifi

import android.sax.EndTextElementListener
import bloomfilter.BloomFilter
import bloomfilter.Decoder
import java.io.InvalidObjectException
import timber.log.Timber
import io.reactivex.ObservableEmitter

internal class BloomFilterParser(private val emitter: ObservableEmitter<BloomFilter>): EndTextElementListener {
    override fun end(body: String?) {
        try {
            val bfBase64 = Decoder.decode(body)
            emitter.onNext(BloomFilter.from(bfBase64))
        } catch (e: InvalidObjectException) {
            Timber.e(e)
        }
    }
}
