/*
 * Gson target for one entry under "analyticsEvents"; either field is null when it is absent from
 * the JSON.
 */
package com.evsanor.pressreader.android.core.analytics.configuration

import com.google.gson.annotations.SerializedName

data class ServiceConfiguration(
    @SerializedName("defaultEnabled")
    val defaultEnabled: Boolean?,

    @SerializedName("events")
    val events: HashMap<String, EventConfiguration>?
)
