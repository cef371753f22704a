/*
 * Holds shared Gson instances that differ only in Date handling: gson uses GsonDateAdapter, and
 * the other two parse and write fixed date patterns.
 */
package app.downloads

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.evsanor.pressreader.android.core.utils.GsonCustomDateAdapter
import com.evsanor.pressreader.android.core.utils.GsonDateAdapter
import java.util.Date

object GsonHolder {
val gson: Gson = GsonBuilder()
    .registerTypeAdapter(Date::class.java, GsonDateAdapter())
    .create()

/**
 * nullSafe makes a JSON null read as a null Date and writes a null Date as JSON null, without
 * calling the custom adapter.
 */
val gsonCustomDate: Gson = GsonBuilder()
    .registerTypeAdapter(Date::class.java, GsonCustomDateAdapter("EEE MMM dd HH:mm:ss z yyyy").nullSafe())
    .create()

private val gsonIsoDate = GsonBuilder()
    .registerTypeAdapter(Date::class.java, GsonCustomDateAdapter("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").nullSafe())
    .create()
}
