package app.analytics

/**
 * Holds the adapter that analytics uses for offline storage.
 */
class OfflineAnalyticsHolder(val adapterAnalyticsOffline: OfflineAnalyticsAdapter)
