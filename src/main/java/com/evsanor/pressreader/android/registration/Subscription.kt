package com.evsanor.pressreader.android.registration

/**
 * One plan of the service's get-subscriptions-list reply; SubscriptionRepository fills it from
 * the reply's elements.
 */
class Subscription {
    @JvmField var productId: String = ""
    @JvmField var name: String = ""
    @JvmField var price: String = ""
    @JvmField var currency: String = ""
    @JvmField var additionalIssuePrice: String = ""
    @JvmField var issueBalance: String = ""
    @JvmField var maxMonitoringAlerts: String = ""
    @JvmField var backIssues: String = ""
    @JvmField var maxAutoDownloads: String = ""
    @JvmField var readingMapOption: String = ""
    @JvmField var isRenewed: Boolean = false
    @JvmField var isPrintSubscription: Boolean = false
    @JvmField var isFeatured: Boolean = false
    @JvmField var isPopular: Boolean = false
    @JvmField var isPremium: Boolean = false
    /** Set when the plan offers a trial; its priority holds the trial's length in days. */
    @JvmField var promoCampaign: PromoCampaign? = null
}
