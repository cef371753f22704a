/*
 * Passes each payload lookup, removal and insert straight to the offline analytics adapter, adding
 * no logic of its own.
 */
package app.analytics

class OfflineAnalyticsHolder(val adapterAnalyticsOffline: OfflineAnalyticsAdapter) {
    fun findPayloadByKey(key: String): List<String> = adapterAnalyticsOffline.findPayloadByKey(key)

    fun removePayloadByKey(key: String) = adapterAnalyticsOffline.removePayloadByKey(key)

    fun addPayload(key: String, payload: String) = adapterAnalyticsOffline.addPayload(key, payload)
}
