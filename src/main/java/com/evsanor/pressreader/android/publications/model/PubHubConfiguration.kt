/*
 * Decides which home-screen sections appear, in what order and with what sorting. When app mode is
 * enabled, the sections come from the pubhub_config raw resource, which is parsed lazily and
 * cached. Otherwise the hard-coded default list is used. parse accepts either one JSON section
 * object or an array of them. isPromoteLocals reads a flag from whichever configuration is active,
 * and the extension at the end maps the section sort to the catalog filter's sort order.
 */
package com.evsanor.pressreader.android.publications.model

import app.di2.AppComponent2 as AppComponent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import zip.StreamUtils

data class PubHubConfiguration(val items: List<Section>) {
    companion object {
        val default = PubHubConfiguration(
            listOf(
                Section(Type.DalraVanBanner),
                Section(Type.Recommended, sort = Sort.Order),
                Section(Type.HotSpot, sort = Sort.Order),
                Section(Type.MyPublications, sort = Sort.Date, promoteLocals = true),
                Section(Type.TopNewspapers, sort = Sort.Rate),
                Section(Type.TopMagazines, sort = Sort.Rate),
                Section(Type.Books, sort = Sort.Rate, showTabHeader = true, hideIfSingleTab = true),
                Section(Type.LinkedServices, sort = Sort.Alpha),
                Section(Type.RecentlyRead, sort = Sort.Date),
                Section(Type.CategoryButtons, sort = Sort.Alpha, show_title = false),
                Section(Type.Categories, sort = Sort.Rate)))

        val pubHubConfiguration: PubHubConfiguration
            get() {
                // App mode is checked on every access, so switching it changes the result, while
                // each resource-backed config is still parsed only once.
                return if (AppComponent.instance.appConfiguration.appMode.isEnabled)
                    oem_explorer
                else
                    default
            }

        /**
         * Parsed from the home_config resource on first access and then kept for the process
         * lifetime.
         */
        val oem_home: PubHubConfiguration by lazy {
            AppComponent.instance.appContext.resources.openRawResource(R.raw.home_config).use { PubHubConfiguration.parse(StreamUtils.readFully(it).toString()) }
        }

        val oem_explorer: PubHubConfiguration by lazy {
            AppComponent.instance.appContext.resources.openRawResource(R.raw.pubhub_config).use { PubHubConfiguration.parse(StreamUtils.readFully(it).toString()) }
        }

        fun parse(json: String): PubHubConfiguration {
            return if (json.isEmpty()) {
                PubHubConfiguration(emptyList())
            } else if (json.startsWith("{")) {
                PubHubConfiguration(listOf(Gson().fromJson(json, Section::class.java)))
            } else {
                PubHubConfiguration(Gson().fromJson(json, object : TypeToken<List<Section>>() {}.type))
            }
        }

        fun isPromoteLocals(type: Type): Boolean {
            // If several sections share a type, the first one wins. A type that is absent yields
            // false.
            val section = pubHubConfiguration.items.firstOrNull { it.type == type }
            return section?.promoteLocals ?: false
        }
    }
}

/**
 * The when is exhaustive, so adding a Sort constant requires a branch here.
 */
fun Sort.toNewspaperFilterSortType(): NewspaperFilter.SortOrder = when (this) {
    Sort.Rate -> NewspaperFilter.SortOrder.Rate
    Sort.Alpha -> NewspaperFilter.SortOrder.Title
    Sort.Order -> NewspaperFilter.SortOrder.Order
    Sort.Date -> NewspaperFilter.SortOrder.Date
}
