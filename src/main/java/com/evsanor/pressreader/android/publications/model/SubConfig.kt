/*
 * Holds a nested mode and sort pair, which default to List and Rate when absent.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

data class SubConfig(
    @SerializedName("mode")
    var mode: Mode = Mode.List,
    @SerializedName("sort")
    var sort: Sort = Sort.Rate
)
