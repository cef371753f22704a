/*
 * Builds the list of billing products offered for a payment from one of three sources, chosen once
 * at construction. When a premium product id is known, matching in-app products are turned into
 * trial-aware products. For a PressDisplay service, only premium subscription plans are used.
 * Otherwise paid subscription plans are used, falling back to the first plan. Building the premium
 * list removes those products from the shared issues response.
 */
package payment

import android.util.SparseArray
import evlaro.BillingProduct
import evlaro.InAppBillingProduct
import evlaro.MonthlyPeriod
import evlaro.PremiumProductInfo
import evlaro.QuarterlyPeriod
import evlaro.SemiannualPeriod
import evlaro.WeeklyPeriod
import evlaro.YearlyPeriod
import com.android.billingclient.api.ProductDetails
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.registration.Subscription
import dates.DateParser
import util.DateFormats
import logging.Logger
import app.registration2.RegistrationFieldData

data class PaymentData(
    val subscriptionPlans: List<Subscription>,
    val userData: SparseArray<RegistrationFieldData>,
    val issuesResponse: GetIssuesResponse,
    val premiumInfo: PremiumProductInfo?,
    val selectedProduct: ProductDetails?
) {
    val items: List<BillingProduct> = if (premiumInfo?.premiumProductId != null) {
        val inAppEvlaRo = mutableListOf<BillingProduct>()
        // `filter` copies the matches into a new list first, so removing them from the response's
        // own lists inside `forEach` does not disturb the iteration.
        issuesResponse.iapProducts.filter { it.sku == premiumInfo.premiumProductId }.forEach { iapProduct ->
            issuesResponse.iapProducts.remove(iapProduct)
            issuesResponse.productIds.remove(iapProduct.sku)
            // Uses the pricing phases of the first subscription offer; a null anywhere in the
            // chain gives an empty list.
            val offers = iapProduct.skuDetails?.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList.orEmpty()
            // A free first pricing phase marks a trial offer
            val defaultPrice = !offers.isNullOrEmpty() && offers.first().priceAmountMicros <= 0
            // Billing periods are ISO 8601 durations, and the term comes from the last, recurring
            // phase; an unlisted value such as "P2W" falls back to monthly.
            val period = when (offers.last().billingPeriod) {
                "P1W" -> WeeklyPeriod
                "P1M" -> MonthlyPeriod
                "P1Y" -> YearlyPeriod
                "P3M" -> QuarterlyPeriod
                "P6M" -> SemiannualPeriod
                else -> MonthlyPeriod
            }
            // The price shown joins amount and currency, e.g. "4.99 USD". Trial eligibility needs
            // both the premium flag and a free first phase.
            inAppEvlaRo += InAppBillingProduct(
                id = iapProduct.sku ?: "",
                title = iapProduct.name ?: "",
                price = "${iapProduct.productPrice} ${iapProduct.currency}",
                priceAmount = iapProduct.priceRaw,
                currency = iapProduct.currency,
                term = period,
                days = try {
                    // Days come from the first phase, so an offer of a free "P1W" phase followed
                    // by "P1M" gets a monthly term with days parsed from "P1W".
                    DateParser.parseDuration(offers.first().billingPeriod)
                } catch (e: Throwable) {
                    Logger.logger.error(e)
                    // Any parse failure is logged and counted as zero days rather than dropping
                    // the product.
                    0
                },
                trialEligible = premiumInfo.isTrialEligible && defaultPrice,
                iapProduct = iapProduct
            )
        }
        inAppEvlaRo
    } else if (issuesResponse.service?.isPressDisplay() == true) {
        // PressDisplay services list only premium plans, with no price filtering.
        subscriptionPlans
            .filter { it.isPremium }
            .map { BillingProduct.fromSubscription(it) }
    } else {
        val filteredPlans = subscriptionPlans
            .filter {
                // Strips everything but digits and dots, e.g. "$9.99/mo" becomes "9.99" and
                // "$0.00" becomes "0.00".
                val price = it.price.replace("[^\\d.]+".toRegex(), "")
                // Only a price equal to 0.0 is dropped, and the -1.0 default passed here keeps
                // plans whose price does not parse.
                DateFormats.parseOrDefault(price, -1.0) != 0.0
            }
            .map { BillingProduct.fromSubscription(it) }

        // If every plan was free, the first plan alone is offered, so the list is empty only when
        // there are no plans.
        if (filteredPlans.isEmpty()) {
            if (subscriptionPlans.isNotEmpty()) {
                listOf(BillingProduct.fromSubscription(subscriptionPlans[0]))
            } else {
                emptyList()
            }
        } else filteredPlans
    }
}
