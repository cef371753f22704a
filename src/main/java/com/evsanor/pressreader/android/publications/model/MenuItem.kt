/*
 * Describes one menu entry read by Gson, mapping the JSON keys onto these fields. title holds the
 * localizedKey value, and a missing key keeps the field's default.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

data class MenuItem(
        @SerializedName("type")
        var type: MenuItemType? = null,
        @SerializedName("localizedKey")
        var title: String? = null,
        @SerializedName("iconName")
        var icon: String? = null,
        @SerializedName("url")
        var url: String? = null,
        @SerializedName("isFolded")
        var isFolded: Boolean = false
)
