/*
 * License usage limits: print and copy counts and a start and end Date, each of which may be null.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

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
