/*
 * Converts Date to and from a JSON string with a pattern fixed at construction and the device's
 * default locale. Reading turns a JSON null into null and logs any unparsable value, returning
 * null instead of throwing.
 */
package com.evsanor.pressreader.android.core.utils

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import logging.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GsonCustomDateAdapter(dateFormatTemplate: String) : TypeAdapter<Date>() {

    /**
     * SimpleDateFormat is not thread-safe, so parsing and formatting both lock on it.
     */
    @JvmField
    val dateFormat = SimpleDateFormat(dateFormatTemplate, Locale.getDefault())

    override fun read(`in`: JsonReader?): Date? {
        // A JSON null has to be consumed with nextNull so the reader moves past it.
        if (`in`?.peek() == JsonToken.NULL) {
            `in`?.nextNull()
            return null
        }
        return try {
            `in`
                ?.nextString()
                ?.let { dateString ->
                    synchronized (dateFormat) {
                        dateFormat.parse(dateString)
                    }
                }
        } catch (e: Exception) {
            Logger.d(e)
            null
        }
    }

    override fun write(out: JsonWriter?, value: Date?) {
        if (value != null && out != null) out.value(synchronized (dateFormat) { dateFormat.format(value) })
    }
}
