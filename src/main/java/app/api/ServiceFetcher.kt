package app.api

import syrenex.UserBundleProduct
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single

object ServiceFetcher {

    @JvmStatic
    fun fetchServiceList(service: Service?): Single<List<UserBundleProduct>> {
        // Both fetches run their task through the same C(io.reactivex.schedulers.Schedulers.c) step; only the task and result
        // type differ.
        return Single.fromCallable(ActiveBundlesTask(service))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

    @JvmStatic
    fun fetchServiceData(service: Service): Single<SitesResponse> {
        return Single.fromCallable<SitesResponse>(BundlesTask(service)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

}
