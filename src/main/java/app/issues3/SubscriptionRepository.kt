/*
 * Loads the subscription list with the get-subscriptions-list request and caches the resulting
 * Single. getSubscriptions is the entry point: on a cache miss or forced refresh it either fetches
 * directly, or first asks TrialEligibilityRepository about eligibility and passes an eligible
 * promo code on to fetchSubscriptions. fetchSubscriptions turns each child of the reply into a
 * Subscription. When the subscription-list feature flag is off, it returns an empty list without
 * sending any request.
 */
package app.issues3

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.registration.PromoCampaign
import com.evsanor.pressreader.android.registration.Subscription
import app.config2.AppConfig
import app.network.request.DqFailure
import app.network.request.DqRequest
import app.network.request.DqResponse
import app.network.request.DqSuccess
import app.api.TrialEligibilityRepository
import app.network.executor.PushClient
import app.billing2.PurchaseRequestHolder
import jk.CacheDataSource
import app.account3.XmlToSubscriptionsMapper
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class SubscriptionRepository(
        val dqDataSource: PurchaseRequestHolder,
        val cacheDataSource: CacheDataSource,
        val trialEligibilityService: TrialEligibilityRepository,
        val mapper: XmlToSubscriptionsMapper,
        val appConfiguration: AppConfig) {

    fun fetchSubscriptions(service: Service, promoCode: String?): Single<List<Subscription>> {

        return if (appConfiguration.featureFlags.isSubscriptionListEnabled) {

            // A null or empty promo code gives an empty body; otherwise the code is wrapped in a
            // promocode tag.
            val promoCodeTag = promoCode?.takeIf { it.isNotEmpty() }?.let { "<promocode>$it</promocode>" } ?: ""
            val request = DqRequest(service.toServiceConfig(), "get-subscriptions-list", promoCodeTag)

            val single = PushClient.sendRequest(dqDataSource.requestHelper, request)

            single.map { dqResponse: DqResponse ->

                dqResponse.response.let { response ->
                    when (response) {
                        is DqSuccess -> {

                            val subscriptions = mutableListOf<Subscription>()

                            // Each child element becomes one Subscription. Of the elements read
                            // here, only is-premium and promo-info are checked with hasChild
                            // first.
                            for (child in response.xml.children) {
                                val subscription = Subscription()

                                subscription.productId  = child.getChild("product-id").text
                                subscription.name       = child.getChild("subscription-name").text
                                subscription.price      = child.getChild("price").text
                                subscription.additionalIssuePrice = child.getChild("additional-issue-price").text
                                subscription.issueBalance = child.getChild("issue-balance").text
                                subscription.maxMonitoringAlerts = child.getChild("max-monitoring-alerts").text
                                subscription.backIssues  = child.getChild("back-issues").text
                                subscription.maxAutoDownloads = child.getChild("max-auto-downloads").text
                                subscription.readingMapOption = child.getChild("reading-map-option").text
                                // These boolean fields are true only when the element text is
                                // exactly "1".
                                subscription.isRenewed  = (child.getChild("is-renewed").text == "1")
                                subscription.isPrintSubscription = (child.getChild("is-print-subscription").text == "1")
                                subscription.isFeatured = (child.getChild("is-featured").text == "1")
                                subscription.isPopular  = (child.getChild("is-popular").text == "1")
                                subscription.isPremium  = child.hasChild("is-premium") && child.getChild("is-premium").text == "1"

                                if (child.hasChild("promo-info")) {
                                    val promoInfo = child.getChild("promo-info")
                                    val promoCampaign = PromoCampaign().apply {
                                        // The promo-info attributes fill PromoCampaign: duration
                                        // becomes priority and must parse as an Int, product-id
                                        // becomes the description and price becomes the title.
                                        priority = promoInfo.getAttribute("duration").toInt()
                                        description = promoInfo.getAttribute("product-id")
                                        title = promoInfo.getAttribute("price")
                                    }
                                    subscription.promoCampaign = promoCampaign
                                }

                                subscriptions.add(subscription)
                            }
                            subscriptions.toList()
                        }
                        is DqFailure -> throw response.exception
                    }
                }
            }
            .observeOn(Schedulers.computation())

        } else {

            // With the feature off, the result is an already-successful empty list and no network
            // call is made.
            Single.just(emptyList())
        }
    }

    fun getSubscriptions(service: Service, forceRefresh: Boolean): Single<List<Subscription>> {

        val cache = cacheDataSource.subscriptionsByService
        // The cache map is keyed by service.lastSyncTime, so a changed sync time misses any Single
        // stored earlier.
        var single = cache[service.lastSyncTime]

        // A cached Single is reused unless forceRefresh is set; forcing builds a new one and
        // overwrites the entry.
        if (single == null || forceRefresh) {

            if (appConfiguration.appMode.skipTrialEligibility) {

                // This path is not wrapped in cache(), so each subscriber to the stored Single
                // sends its own request.
                single = fetchSubscriptions(service, null)

            } else {

                // A failed request is dropped from the cache so the next call retries it
                single = trialEligibilityService.fetchEligibility(service)
                        .flatMap { response: TrialEligibilityResponse ->

                            val promoCode = if (response.eligible) response.promoCode else null
                            // An ineligible response gives a null promo code, so the list is
                            // requested without one.
                            fetchSubscriptions(service, promoCode)
                        }
                        .doOnError { e: Throwable ->

                            cacheDataSource.remove(service)
                        }
                        .cache()
            }

            // The Single is stored before anyone subscribes. On the eligibility path, cache()
            // makes both requests run once, and later subscribers replay the same result.
            cache[service.lastSyncTime] = single
        }

        return single
    }
}
