package app.api

import syrenex.UserBundleProduct
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single

object ServiceFetcher {

    @JvmStatic
    fun fetchServiceList(service: Service?): Single<List<UserBundleProduct>> {
        // Both fetches run their task through the same C(io.reactivex.schedulers.Schedulers.c) step; only the task and result
        // type differ.
        @Suppress("UNCHECKED_CAST")
        return (Single.fromCallable(ActiveBundlesTask(service)) as Single<List<UserBundleProduct>>)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

    @JvmStatic
    fun fetchServiceData(service: Service): Single<List<Bundle>> {
        @Suppress("UNCHECKED_CAST")
        return (Single.fromCallable(BundlesTask(service)) as Single<List<Bundle>>).subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

}
