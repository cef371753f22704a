/*
 * Holds usage rights. Every field is nullable, so missing print or copy counts and missing start
 * or end dates stay null.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.google.gson.annotations.SerializedName

import java.util.Date

data class Rights(
    @SerializedName("print")
    val print: Int?,
    @SerializedName("copy")
    val copy: Int?,
    @SerializedName("start")
    val start: Date?,
    @SerializedName("end")
    val end: Date?
)
