package app.api

import app.events.UserSubscriptionLoadedEvent
import app.rx2.EventBus
import app.ui4.SubscriptionState
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Loads the signed-in user's subscription state from the service's delivery queue
 * ("get-user-subscription", its <subscription> element read by SubscriptionParser), keeps it on the
 * service and announces it with UserSubscriptionLoadedEvent.
 */
object SubscriptionQueries {

    @JvmStatic
    fun fetchSubscriptionStatus(service: Service): SubscriptionState {
        val state = SubscriptionState()
        val request = NdRequest("get-user-subscription", false)
        request.responseElement.getChild("subscription").setStartElementListener(SubscriptionParser(state))
        request.sendRequestDefault(service, null)
        service.subscription = state
        EventBus.instance.post(UserSubscriptionLoadedEvent(service, state))
        return state
    }

    @JvmStatic
    fun fetchSubscriptionStatusAsync(service: Service): Single<SubscriptionState> {
        return Single.fromCallable { fetchSubscriptionStatus(service) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

    /** The service's subscription state: the one already kept on the service, else a fresh load. */
    @JvmStatic
    fun subscriptionSource(service: Service): Maybe<SubscriptionState> {
        return Maybe.fromCallable { service.subscription ?: fetchSubscriptionStatus(service) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

    /** A subscription's external provider reference, as the order response's JSON gives it. */
    class ProviderRef
}

fun Service.subscriptionSource(): Maybe<SubscriptionState> = SubscriptionQueries.subscriptionSource(this)
