/*
 * Routes an Rx Consumer to one of two behaviours by index. Indices 0–4 treat _this as a
 * one-argument function and call it with the item. Any other index treats _this as an
 * AuthorizationController and the item as a ServiceInfo. An authorized service completes
 * authentication at once. An unauthorized one runs FetchTask on the io scheduler and hands its
 * result to the controller's consumers on the main thread.
 */
package app.account

import app.api.ServiceInfo
import app.auth.AuthorizationController
import app.auth.FetchTask
import app.auth.ListResultConsumer
import app.auth.ResultConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/*
* Please define the order of the listeners on the one who is initializing this dispatcher
* */
class ConsumerDispatcher(val _this: Any, val index: Int) : Consumer<Any> {


    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any) {

        when (index) {
            0, 1, 2, 3, 4 -> {
                (_this as (Any) -> Any?).invoke(t)
            }
            else -> {
                (_this as AuthorizationController).let {
                    val serviceInfo = t as ServiceInfo
                    if (serviceInfo.isAuthorized) {
                        // Auto-retry is switched off before completion is reported.
                        it.autoRetryEnabled = false
                        it.onAuthenticationCompleted()
                    } else {
                        // The subscription is stored on the controller's disposable, replacing
                        // whatever it held before.
                        it.disposable = Single.fromCallable(FetchTask(it, serviceInfo))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                ResultConsumer(it, 0),
                                ListResultConsumer(it, 0)
                            )
                    }
                }
            }
        }

    }

}
