/*
 * Immutable value holder for a product's display text, price, free-trial flag and action title;
 * isRenewable defaults to false.
 */
package iap

data class IapProductVm(
        val title: String?,
        val description: String?,
        val pricingInfo: String?,
        val price: String?,
        val isFreeTrialAvailable: Boolean,
        val actionTitle: String?,
        val isRenewable: Boolean = false
) {

}
