package wifi

import bloomfilter.BloomFilter
import timber.log.Timber

class WifiScanner {

    private var bloomFilter: BloomFilter? = null

    /**
     * Starts fetching the filter on construction; bloomFilter stays null until a result arrives or
     * on error.
     */
    init {
        iu.c_2(BloomFilterFetcher)
            .s(su.a_2.c)
            .q({ bloomFilter = it }, Timber.tag("WifiScanner")::e, bu.a_2.c, bu.a_2.d)
    }

}
