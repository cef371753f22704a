package app.api

import syrenex.UserBundleProduct
import com.evsanor.pressreader.android.core.Service
import wt.u_2

object ServiceFetcher {

    @JvmStatic
    fun fetchServiceList(service: Service?): u_2<List<UserBundleProduct>> {
        // Both fetches run their task through the same C(su.a_2.c) step; only the task and result
        // type differ.
        return u_2.q(ActiveBundlesTask(service))
                .C(su.a_2.c)
    }

    @JvmStatic
    fun fetchServiceData(service: Service): u_2<SitesResponse> {
        return u_2.q<SitesResponse>(BundlesTask(service)).C(su.a_2.c)
    }

}
