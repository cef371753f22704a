/*
 * Builds the navigation bar's item list from a JSON raw resource and splits it into the items
 * shown in the bar and the overflow. The parsed config is cached on first access. navBarItems and
 * foldedItems both read the max_nav_bar_items integer resource, and both return null when the
 * build parameters report no config. Together they cover every configured item once: navBarItems
 * takes the leading unfolded items plus a MORE entry, and foldedItems takes the rest.
 */
package com.evsanor.pressreader.android.publications.model

import android.util.TypedValue
import app.di2.AppComponent2 as AppComponent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evsanor.gazette.android.R
import zip.StreamUtils

data class NavBarConfiguration(val items: List<MenuItem>) {

    companion object {
        val isConfigExists: Boolean
            get() = AppComponent.instance.appConfiguration.oemBuildParams.isNavBarConfigExists

        val navBarItems: List<MenuItem>?
            get() {
                if (!isConfigExists)
                    return null
                val value = TypedValue()
                AppComponent.instance.appContext.resources
                    .getValue(R.integer.max_nav_bar_items, value, true)
                // With resolveRefs set to true, data holds the resolved integer, which is the
                // bar's total slot count including the MORE entry.
                val maxItems = value.data
                val items = mutableListOf<MenuItem>()
                // One slot is kept for MORE. For example, if maxItems is 5 with 7 unfolded items,
                // the bar shows 4 of them plus MORE.
                items.addAll(config.items.filter { !it.isFolded }.take(maxItems - 1))
                items.add(MenuItem(MenuItemType.MORE, null, null, null, false))
                return items
            }

        // Unfolded items that do not fit into the nav bar, followed by the folded ones
        val foldedItems: List<MenuItem>?
            get() {
                if (!isConfigExists)
                    return null
                val value = TypedValue()
                AppComponent.instance.appContext.resources
                    .getValue(R.integer.max_nav_bar_items, value, true)
                val maxItems = value.data
                val items = mutableListOf<MenuItem>()
                // The same drop count mirrors the take in navBarItems. With maxItems 5, 7 unfolded
                // and 2 folded items, this list holds 3 unfolded items followed by the 2 folded
                // ones.
                items.addAll(config.items.filter { !it.isFolded }.drop(maxItems - 1))
                items.addAll(config.items.filter { it.isFolded })
                return items
            }

        /**
         * The lazy delegate reads and parses the resource only once, on first use by either
         * getter.
         */
        private val config: NavBarConfiguration by lazy {
            AppComponent.instance.appContext.resources
                .openRawResource(R.raw.app_menu).use { NavBarConfiguration.parse(StreamUtils.readFully(it).toString()) }
        }

        private fun parse(s: String): NavBarConfiguration {
            // An empty resource gives no items, so the bar would hold only MORE.
            return if (s.isEmpty()) {
                NavBarConfiguration(items = emptyList())
            } else {
                NavBarConfiguration(
                    items = Gson().fromJson(
                        s,
                        object : TypeToken<List<MenuItem>>() {}.type
                    )
                )
            }
        }
    }
}
