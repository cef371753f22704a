/*
 * Builds the list of filter entries for a catalog filter: content-type entries with title counts
 * when the base filter has no type, an optional books entry, a free-titles entry and then one
 * entry per country. Each entry carries a clone of the base filter narrowed by one field, plus a
 * title and a path. Countries are gathered in priority order: the current hotspot country, then
 * registered countries from reachable profiles, then countries that have catalog titles, with a
 * device-based fallback when none are found. Database queries and profile fetches run
 * synchronously on the caller's thread.
 */
package app.catalog.ui

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.catalog.Country
import app.catalog.db.CountryComparator
import app.catalog.db.LocalizedNameComparator
import app.catalog.db.NewspaperCatalogDao
import app.catalog.db.SqlHelper
import app.di2.AppComponent2
import app.issues3.ProfileRepository
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.Issue.ContentType
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.text.Collator
import java.util.Collections
import java.util.Locale

object FilterItemBuilder {

    /**
     * Mutates baseFilter by clearing its keyword, so the caller's filter and every clone made from
     * it lose the search keyword.
     */
    @JvmStatic
    fun buildFilterList(
        prioritizedFilter: Boolean,
        baseFilter: NewspaperFilter,
        profileRepository: ProfileRepository,
        sortSeparately: Boolean,
    ): List<FilterItem> {
        // The capacity of 3 is only an initial size, and the list grows as entries are added.
        val filterList = ArrayList<FilterItem>(3)
        var f: FilterItem

        //Remove search keyword
        baseFilter.filterKeyword = null

        // Type entries are built only when the base filter is not yet narrowed to a type.
        if (baseFilter.type == null) // filter for type not defined. Build list of types.
        {
            //#region Types
            val settings = AppComponent2.getInstance().settings
            val types = ArrayList<NewspaperCatalogDao.SortSpec>()
            // The WHERE clause starts with the service restriction, and settings then append
            // further conditions, putting their bound values into queryArgs, which the query takes
            // positionally.
            val whereClause = StringBuilder(
                NewspaperCatalogDao.buildServiceClause(
                    baseFilter.serviceIds,
                    "newspapers.service_id"
                )
            )
            val queryArgs = ArrayList<String>()
            settings.appendFilterSql(baseFilter, whereClause, queryArgs)
            val sql =
                "SELECT newspapers.type, count(DISTINCT newspapers.cid) FROM newspapers WHERE " + whereClause +
                        " GROUP BY newspapers.type"
            // A null cursor leaves the type list empty.
            SqlHelper.rawQuery(sql, queryArgs.toTypedArray())?.use { cursor ->
                while (cursor.moveToNext()) {
                    try {
                        val type = NewspaperCatalogDao.SortSpec()
                        // Column 0 is used as an index into ContentType; an out-of-range value
                        // throws, and that row is logged and skipped while the remaining rows are
                        // still read.
                        type.kind = ContentType.values()[cursor.getInt(0)]
                        // The priority field carries the distinct title count, which is later
                        // copied into the entry's count.
                        type.priority = cursor.getInt(1)
                        types.add(type)
                    } catch (e: Exception) {
                        timber.log.Timber.e(e)
                    }
                }
            }
            val typeCollator = Collator.getInstance()
            // SECONDARY strength ignores case but keeps accents, so "magazine" and "Magazine"
            // compare equal.
            typeCollator.strength = Collator.SECONDARY
            Collections.sort(types, LocalizedNameComparator(typeCollator))

            for (type in types) {
                f = FilterItem(1, type.kind!!.localizedName)
                f.count = type.priority

                val filter = baseFilter.clone()
                f.filter = filter
                filter.type = type.kind
                f.filter.title = type.kind!!.localizedName
                // Only Newspaper maps to "newspapers"; every other type, Book included, maps to
                // "magazines".
                f.filter.path =
                    if (ContentType.Newspaper == type.kind) "newspapers" else "magazines"
                filterList.add(f)
            }

            // The books entry is added whether or not the query found books, and its count is
            // fixed at 0.
            if (sortSeparately) {
                f = FilterItem(1, ContentType.Book.localizedName)
                f.count = 0
                val filter = baseFilter.clone()
                f.filter = filter
                filter.type = ContentType.Book
                f.filter.title = ContentType.Book.localizedName
                f.filter.path = "books"
                filterList.add(f)
            }

            //#endregion
        }

        //#region FREE
        if (!prioritizedFilter) {
            // The free entry narrows a clone to Free mode and is added only when it has titles, so
            // an empty free section is hidden; prioritizedFilter skips it entirely.
            val freeFilter = baseFilter.clone()
            freeFilter.mode = NewspaperFilter.FilterMode.Free
            val countFreeTitles = AppComponent2.getInstance().settings.countNewspapers(freeFilter)

            if (countFreeTitles > 0) {
                val freeTitle =
                    AppComponent2.getInstance().appContext.getString(R.string.free_titles_20char_max)
                f = FilterItem(
                    1,
                    freeTitle
                )
                freeFilter.title = freeTitle
                f.filter = freeFilter
                freeFilter.path = "free"
                f.count = countFreeTitles
                filterList.add(f)
            }
        }
        //#endregion


        //#region collect countries
        val countryISOList = LinkedHashSet<String>()

        //#region get user location
        val userProfile = AppComponent2.getInstance().hotspotController.currentHotspot
        // countryISOList is a LinkedHashSet, so a code's first insertion fixes its position and
        // later duplicates are dropped. For example, hotspot "CA", a profile "ca" and popular "us"
        // and "ca" give [ca, us]. Codes are lowercased so that case variants merge.
        if (Country.isKnownIsoCode(userProfile.currentCountry)) {
            countryISOList.add(userProfile.currentCountry.lowercase(Locale.getDefault()))
        }
        //#endregion get user location

        //#region get user social profile location
        AppComponent2.getInstance().reachabilityProvider.get().getReachable(false)
            .forEach { asset ->
                try {
                    // Each reachable asset's profile is fetched one after another with a blocking
                    // call; a failure is logged, only that asset is skipped, and the rest are
                    // still consulted.
                    val profile =
                        profileRepository.fetchProfile(asset, false, false).blockingGet()
                    if (profile != null && Country.isKnownIsoCode(profile.userRegisteredCountry)) {
                        val fsIsoCode = profile.userRegisteredCountry
                        countryISOList.add(fsIsoCode!!.lowercase(Locale.getDefault()))
                    }
                } catch (e: Exception) {
                    val logger = timber.log.Timber.Forest
                    // The tag applies to the next log call only.
                    logger.tag("BannerDataBuilder")
                    logger.e(e, "Error getting user social profile: ")
                }
            }
        //#endregion get user social profile location

        //#region get popular countries
        run {
            // Popular countries use a fresh Favorites filter rather than baseFilter, so their
            // ranking does not depend on the current selection; the filter's bound values collect
            // in freeClause.
            val filter = NewspaperFilter(NewspaperFilter.FilterMode.Favorites)
            val freeClause = ArrayList<String>()
            val whereClause = StringBuilder(
                NewspaperCatalogDao.buildServiceClause(
                    filter.serviceIds,
                    "newspapers.service_id"
                )
            )
            val settings = AppComponent2.getInstance().settings
            settings.appendFilterSql(filter, whereClause, freeClause)

            val countries = ArrayList<Country>()

            // Joins countries to newspapers by ISO code and counts distinct titles per country.
            val sql =
                " SELECT iso_code, name, count(distinct newspapers.cid) counter " +
                        " FROM countries C " +
                        " INNER JOIN newspapers ON " +
                        "newspapers.country_iso_code=C." +
                        "iso_code" + " WHERE " + whereClause +
                        " GROUP BY " + "iso_code"
            try {
                SqlHelper.rawQuery(sql, freeClause.toTypedArray()).use { cursor ->
                    if (cursor != null) {
                        // Column indexes are looked up by the aliases given in the SELECT.
                        val iso_code_index = cursor.getColumnIndex("iso_code")
                        val name_index = cursor.getColumnIndex("name")
                        val counter_index = cursor.getColumnIndex("counter")
                        while (cursor.moveToNext()) {
                            countries.add(
                                Country(
                                    cursor.getString(iso_code_index),
                                    cursor.getString(name_index),
                                    cursor.getInt(counter_index)
                                )
                            )
                        }
                    }
                }

                val collator = Collator.getInstance()
                collator.strength = Collator.SECONDARY
                // The alphabetical sort is inside the try block, so a failing query or sort is
                // logged and whatever rows were read are still used.
                Collections.sort(countries, CountryComparator(collator))
            } catch (e: Exception) {
                timber.log.Timber.e(e)
            }


            // Collections.sort is stable, so countries that this comparator ranks equal keep the
            // alphabetical order from the previous sort.
            Collections.sort(countries, ItemPriorityComparator.INSTANCE)

            for (country in countries) {
                countryISOList.add(country.isoCode.lowercase(Locale.getDefault()))
            }
        }
        //#endregion get popular countries

        //#region get default country

        if (countryISOList.isEmpty()) {
            val telephonyManager =
                AppComponent2.getInstance().appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            var isoCode = if (telephonyManager != null) telephonyManager.networkCountryIso else ""
            if (TextUtils.isEmpty(isoCode)) {
                isoCode =
                    AppComponent2.getInstance().appContext.resources.configuration.locale.country
            }
            var country: Country? = null
            if (!TextUtils.isEmpty(isoCode)) {
                // Only the ISO code of this Country is used below.
                country = Country(0L, "Unknown", isoCode.lowercase(Locale.getDefault()))
            }
            if (country != null) {
                countryISOList.add(country.isoCode.lowercase(Locale.getDefault()))
            }
        }
        //#endregion get default country

        //#endregion collect countries

        //#region country filters
        for (isoCode in countryISOList) {
            if (TextUtils.isEmpty(isoCode)) {
                continue
            }

            // The country is rebuilt from its code alone and skipped when it reports an empty
            // name.
            val country = Country(isoCode, null, 0)
            if (TextUtils.isEmpty(country.name)) {
                continue
            }

            f = FilterItem(2, country.name)
            val filter = baseFilter.clone()
            f.filter = filter

            filter.country = country
            filter.title = country.name
            filter.path = "country." + country.isoCode
            // The services are set explicitly from the base filter on each country clone.
            filter.services = baseFilter.services
            // The count is run per country against the narrowed filter; countries with zero titles
            // are dropped, and the set's order becomes the display order.
            f.count =
                AppComponent2.getInstance().settings.countNewspapers(f.filter)
            if (f.count > 0) {
                filterList.add(f)
            }
        }
        //#endregion country filters


        return filterList

    }
}
