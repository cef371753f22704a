/*
 * Describes one catalog section configured from JSON through Gson, with each property bound to its
 * snake_case key by SerializedName. Because every parameter has a default, Kotlin also emits a
 * no-arg constructor that Gson can use, so keys missing from the JSON keep the defaults shown.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

data class Section(
        @SerializedName("type")
        var type: Type = Type.All,
        @SerializedName("mode")
        var mode: Mode = Mode.List,
        @SerializedName("sort")
        var sort: Sort = Sort.Rate,
        @SerializedName("show_title")
        var show_title: Boolean = true,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("title_loc_key")
        var title_res_key: String? = null,
        @SerializedName("see_all")
        var seeAll: Boolean = true,
        @SerializedName("cid")
        var cidFilter: CidFilter? = null,
        @SerializedName("is_combined")
        var isCombined: Boolean = false,
        @SerializedName("new")
        var new: Boolean = false,
        @SerializedName("standout")
        var standout: Boolean = false,
        @SerializedName("promote_locals")
        var promoteLocals: Boolean = false,
        @SerializedName("sub_config")
        var subConfig: SubConfig? = null,
        @SerializedName("show_tab_header")
        var showTabHeader: Boolean = false,
        @SerializedName("hide_if_single_tab")
        var hideIfSingleTab: Boolean = false
)
