/*
 * Keeps the latest analytics settings in configs, refreshed on every emission of the client config
 * stream. Each emission's "analyticsEvents" object is parsed with Gson into a string-keyed map,
 * and the result replaces configs on the main thread.
 */
package com.evsanor.pressreader.android.core.analytics.configuration

import com.google.gson.Gson
import com.google.gson.JsonElement
import app.account4.AccountManager as ConfigRepository
import io.reactivex.internal.operators.observable.ObservableMap

class AnalyticsConfigLoader constructor(clientConfigRepo: ConfigRepository) {

    /**
     * Starts empty; this class only ever swaps in a whole new map.
     */
    var configs: HashMap<String, ServiceConfiguration> = HashMap()

    init {
        // Parses the "analyticsEvents" section of every client config update
        ObservableMap<JsonElement, HashMap<String, ServiceConfiguration>>(clientConfigRepo.configSubject) { source ->
            val type = AnalyticsEventsConfigurationDTypeClosure1x1().type
            val analyticsEventsElement = source.asJsonObject.get("analyticsEvents")
            // A missing section gives a null element, which Gson parses to null, so configs
            // becomes an empty map. A non-object emission throws, and the error ends the
            // subscription.
            Gson().fromJson<HashMap<String, ServiceConfiguration>>(analyticsEventsElement, type) ?: HashMap()
        }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { result -> configs = result },
                { error ->
                    val logger = timber.log.Timber.Forest
                    logger.tag("AnalyticsEventsConfiguration")
                    logger.e(error)
                },
                io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                io.reactivex.internal.functions.Functions.emptyConsumer()
            )
    }
}
