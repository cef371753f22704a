/*
 * Starts the bloom filter fetch on the io scheduler when constructed. bloomFilter stays null until
 * a filter is emitted, and errors are logged under the WifiScanner tag.
 */
package wifi

import bloomfilter.BloomFilter
import timber.log.Timber

class WifiScanner {

    var bloomFilter: BloomFilter? = null

    init {
        io.reactivex.internal.operators.observable.ObservableCreate(BloomFilterFetcher)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({ bloomFilter = it }, Timber.tag("WifiScanner")::e, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
    }

}
