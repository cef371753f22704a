package app.subscription.model

/**
 * One bundle product of the user, as shown on the account screen; id is the user's product id.
 */
data class SubscriptionInfo(
    val id: Int,
    val title: String?,
    val balance: String?,
    val renewDate: String?,
    val expirationDate: String?,
    val plan: String?,
    val description: String
)
