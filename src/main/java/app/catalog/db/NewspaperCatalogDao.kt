/*
 * Stores and reads the newspapers catalog table and its link tables (newspapers_to_countries,
 * newspapers_to_categories, newspaper_supplement, newspaper_group), mapping rows to and from Issue
 * objects. Reads are driven by a NewspaperFilter: appendFilterSql turns it into a WHERE fragment
 * with bound arguments, queryCursor adds the join and column list, cursorToList maps rows onto
 * Issue fields, and queryNewspapers post-processes that list with featured ranking, redirects,
 * edition merging, supplement counts and grouping. Long reads take an RxJava SingleEmitter and
 * check isCancelled between steps, so a disposed subscriber stops the work and gets an empty list.
 * Writes use either the database from AppComponent or a SQLiteDatabase that the caller passes in.
 */
package app.catalog.db

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.core.catalog.NightEditionCatalog
import app.config2.AppConfig
import app.di2.AppComponent2 as AppComponent
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.ui4.Optional
import java.text.Collator
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Comparator
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

/**
 * Needs a NewspaperGroupDao for group lookups, an alias catalog whose entries map a cid to a
 * redirect target for resolveRedirects, and an AppConfig whose newspapers.visibleOnly flag makes
 * appendFilterSql keep only rows with visibility=1. Queries go through SqlHelper.rawQuery.
 * insertAll, updateOrder, markVisibleAndOrder and deleteByServiceId work on the SQLiteDatabase
 * their caller hands in.
 */
class NewspaperCatalogDao(
    val service: ServiceManager,
    val aliases: NightEditionCatalog,
    val prefs: AppConfig,
    val groupDao: NewspaperGroupDao
) : SqlHelper() {

    /**
     * Sets title_is_favorite to 1 or 0 on the row for this cid and service. It returns false when
     * no database is available, when the update throws (the exception is logged), or when no row
     * matched. The cid is compared exactly as given, while findByCid lowercases its cid.
     */
    fun setFavorite(cid: String, service: Service, isFavorite: Boolean): Boolean {
        val values = ContentValues()
        values.put("title_is_favorite", if (isFavorite) 1 else 0)
        val db = AppComponent.getInstance().databaseHelper.getDatabase() ?: return false
        return try {
            // update returns the number of changed rows, so a positive count means a row with this
            // cid existed under this service.
            db.update("newspapers", values, "cid=? and service_id=?", arrayOf(cid, service.serviceId.toString())) > 0
        } catch (e: Exception) {
            timber.log.Timber.e(e)
            false
        }
    }

    /** Marks the newspaper saved; setFavorite then stores the flag that readers get back in isArchive. */
    fun save(newspaper: Issue) {
        // This only changes the object. updateNewspaper is the method here that writes isArchive
        // into title_is_favorite.
        newspaper.isArchive = true
    }

    /** Marks the newspaper no longer saved; setFavorite then clears the stored flag. */
    fun delete(newspaper: Issue) {
        newspaper.isArchive = false
    }

    /**
     * Writes order_num for one cid under one service. cursorToList reads order_num back into
     * fileSize when no context_order column is selected, and OrderComparator sorts on that value.
     * A null serviceId is bound as the text "null". Failures are logged and swallowed, so the
     * caller cannot tell whether the row changed.
     */
    fun updateOrder(db: SQLiteDatabase, serviceId: Long?, cid: String, displayOrder: Int) {
        val values = ContentValues()
        values.put("order_num", displayOrder)
        try {
            db.update("newspapers", values, "cid=? and service_id=?", arrayOf(cid, serviceId.toString()))
        } catch (e: Exception) {
            // The Timber tag applies to the next log call only, so it has to be set right before
            // e().
            val logger = timber.log.Timber.Forest
            logger.tag("newspapers")
            logger.e(e)
        }
    }

    /**
     * Fire-and-forget write on the computation scheduler: isArchive goes to title_is_favorite and
     * hidden goes to title_is_featured, with errors only logged. The row is keyed by cid plus
     * lastSyncTime, which cursorToList fills from service_id. The caller gets nothing to wait on,
     * so a query started right after this call may still see the old flags.
     */
    fun updateNewspaper(issue: Issue) {
        io.reactivex.Completable.fromAction {
            // The favorite and featured flags are the columns that change after the catalog load.
            val values = ContentValues()
            // ContentValues stores Booleans as 1 or 0. The "=1" conditions in appendFilterSql and
            // the "!= 0" reads in cursorToList depend on that.
            values.put("title_is_favorite", issue.isArchive)
            values.put("title_is_featured", issue.hidden)
            AppComponent.getInstance().databaseHelper.getDatabase()
                ?.update("newspapers", values, "cid=? and service_id=?", arrayOf(issue.cid, issue.lastSyncTime.toString()))
        }.subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe({}, { timber.log.Timber.e(it) })
    }

    /** Stores the issue's preview size (hiddenCount x priority). */
    fun saveIssue(issue: Issue) {
        // Runs synchronously on the calling thread and does nothing when no database is available.
        // Unlike insertAll, which skips non-positive sizes, a zero here is written as it is.
        // cursorToList reads the two columns back into hiddenCount and priority.
        val values = ContentValues()
        values.put("preview_width", issue.hiddenCount)
        values.put("preview_height", issue.priority)
        AppComponent.getInstance().databaseHelper.getDatabase()
            ?.update("newspapers", values, "cid=? and service_id=?", arrayOf(issue.cid, issue.lastSyncTime.toString()))
    }

    /**
     * Sets visibility=1 together with order_num in one update. Rows made visible here pass the
     * visibility filter that appendFilterSql adds when prefs.newspapers.visibleOnly is on. Errors
     * are logged under the "newspapers" tag and swallowed, as in updateOrder.
     */
    fun markVisibleAndOrder(db: SQLiteDatabase, serviceId: Long?, cid: String, displayOrder: Int) {
        val values = ContentValues()
        values.put("visibility", 1)
        values.put("order_num", displayOrder)
        try {
            db.update(
                "newspapers",
                values,
                "cid=? and service_id=?",
                arrayOf(cid, serviceId.toString())
            )
        } catch (e: Exception) {
            val logger = timber.log.Timber.Forest
            logger.tag("newspapers")
            logger.e(e)
        }
    }

    /**
     * Post-processes a result list in place and returns the same list, or a new empty list on
     * cancellation. With fillCountries it runs one country query per issue. With groupData and no
     * group name it folds group members into one representative. Example: group names {a,b,c} with
     * count 2 and list [a,b,x]. a and b are collected and sorted. If b wins, b gets the group
     * label and locked=true, a moves into b.relatedIssues, and the list becomes [b,x].
     */
    fun applyGroups(issues: MutableList<Issue>, filter: NewspaperFilter, callback: io.reactivex.SingleEmitter<*>?): MutableList<Issue> {
        if (filter.fillCountries) {
            for (issue in issues) {
                // The filter is cloned so that setting cid for this one issue does not narrow the
                // caller's filter or the next issue's query.
                val issueFilter = filter.clone()
                issueFilter.cid = issue.cid
                issue.pageList = queryCountries(issueFilter) as ArrayList<Country>
            }
        }
        // When filter.group is set, appendFilterSql has already limited the rows to that group's
        // cids, so grouping is skipped.
        if (filter.groupData && TextUtils.isEmpty(filter.group)) {
            // Cancellation returns a fresh list, but issues already changed by the steps above
            // keep those changes.
            if (isCancelled(callback)) return ArrayList()
            val groups = groupDao.fromCursor(
                SqlHelper.rawQuery(
                    "SELECT * FROM newspaper_group WHERE " + buildServiceClause(filter.serviceIds(), "newspaper_group.service_id"),
                    null
                )
            )
            for (group in groups) {
                if (isCancelled(callback)) return ArrayList()
                // A HashSet makes each membership check constant-time instead of a scan over
                // group.names.
                val cids = HashSet<String>(group.names)
                val groupIssues = ArrayList<Issue>()
                for (issue in issues) {
                    if (isCancelled(callback)) return ArrayList()
                    if (cids.contains(issue.cid)) {
                        groupIssues.add(issue)
                    }
                }
                if (isCancelled(callback)) return ArrayList()
                // The most recent issue of the group represents the others.
                if (groupIssues.size > 1 && groupIssues.size >= group.count && !groupIssues.isEmpty()) {
                    // RecencyComparator orders matchesParent issues first, then higher
                    // getMaxVersion, then the later latest issue date, so index 0 becomes the
                    // representative.
                    Collections.sort(groupIssues, RecencyComparator())
                    groupIssues[0].title = group.label
                    // locked is what appendFilterSql checks on a parent item: a locked
                    // representative skips the newspaper_supplement lookup when it is used as
                    // filter.parentItem.
                    groupIssues[0].locked = true
                    for (index in 1 until groupIssues.size) {
                        groupIssues[0].relatedIssues.add(groupIssues[index])
                        // The member is removed from the caller's list only after it is attached
                        // to the representative, so it stays reachable through relatedIssues.
                        issues.remove(groupIssues[index])
                    }
                }
            }
        }
        return issues
    }

    /**
     * Only in Featured mode with a non-empty service list: each issue whose lastSyncTime equals a
     * service id gets rank*100 added to its sortOrder, and duplicates by cid keep the lowest
     * value. Example: services [A, B verified, C] give A rank 1, C rank 2 and B rank 4. A cid with
     * featured_order_num 5 under A becomes 105, and the same cid with 3 under B becomes 403, so
     * the A copy is kept. Issues of services not in the list are dropped.
     */
    fun applyFeaturedOrder(issues: MutableList<Issue>, filter: NewspaperFilter, callback: io.reactivex.SingleEmitter<*>?) {
        if (NewspaperFilter.FilterMode.Featured == filter.mode) {
            val services = filter.services
            if (services != null && !services.isEmpty()) {
                val map = HashMap<String?, Issue>(issues.size + 5)
                var rank = 1
                // Verified services are ranked after all the others.
                val verifiedRank = filter.services.size + 1
                // Verified and unverified services share one loop. Only unverified ones advance
                // rank, so their ranks stay consecutive in list order.
                for (service in filter.services) {
                    if (service.verified) {
                        for (issue in issues) {
                            if (isCancelled(callback)) return
                            if (issue.lastSyncTime == service.serviceId) {
                                // The new value is the tier times 100 plus the row's own
                                // featured_order_num. Tiers stay apart while that number is under
                                // 100: 150 under rank 1 gives 250, which sorts together with rank
                                // 2.
                                issue.sortOrder = verifiedRank * 100 + issue.sortOrder
                                issue.title = issue.title
                                val existing = map[issue.cid]
                                // With equal sortOrder values the copy stored first stays, so ties
                                // go to the earlier service and row.
                                if (existing != null && existing.sortOrder <= issue.sortOrder) {
                                    continue
                                }
                                map[issue.cid] = issue
                            }
                        }
                        // This skips rank++ below, so a verified service does not use up an
                        // unverified rank.
                        continue
                    }
                    for (issue in issues) {
                        if (isCancelled(callback)) return
                        if (issue.lastSyncTime == service.serviceId) {
                            if (isCancelled(callback)) return
                            issue.sortOrder = rank * 100 + issue.sortOrder
                            issue.title = issue.title
                            val existing = map[issue.cid]
                            if (existing != null && existing.sortOrder <= issue.sortOrder) {
                                continue
                            }
                            map[issue.cid] = issue
                        }
                    }
                    rank++
                }
                // The list is rebuilt from HashMap values, one issue per cid, in hash order rather
                // than by sortOrder. Ordering is left to whoever sorts the result. On cancellation
                // the method returns before this point, so the caller's list keeps every row but
                // some sortOrder values are already raised.
                issues.clear()
                issues.addAll(map.values)
            }
        }
    }

    /**
     * Appends " AND ..." conditions to builder and pushes bound values onto args in the same order
     * as their "?" placeholders. Callers seed builder with a service clause, and an empty builder
     * gets "1=1" so the first AND has a left side. A group condition, if any, comes first. After
     * it exactly one of three branches runs: single cid, explicit cid list, or the general
     * filters. A keyword sends the query to the general branch even when a cid or cid list is set.
     */
    fun appendFilterSql(filter: NewspaperFilter, builder: StringBuilder, args: MutableList<String>) {
        // queryCursor appends its join argument to args before calling this, because the join's
        // "?" appears before the WHERE text in the final SQL.
        if (builder.isEmpty()) {
            builder.append(" 1=1 ")
        }
        if (!TextUtils.isEmpty(filter.group)) {
            val groups = groupDao.fromCursor(
                SqlHelper.rawQuery(
                    "SELECT * FROM newspaper_group WHERE name=? AND " + buildServiceClause(filter.serviceIds(), "newspaper_group.service_id"),
                    arrayOf(filter.group)
                )
            )
            // No group with that name under these services adds an always-false condition, so the
            // query returns no rows instead of ignoring the group.
            if (groups.isEmpty()) {
                builder.append(" AND 1!=1 ")
                return
            }
            val placeholders = ArrayList<String>()
            for (group in groups) {
                // One placeholder is added per name and all names are added to args, so the counts
                // match even when several groups share the name. Example: two groups with names
                // [a,b] and [c] give "in (?,?,?)" with args a, b, c.
                for (i in 0 until group.names.size) {
                    placeholders.add("?")
                }
                args.addAll(group.names)
            }
            builder.append(" AND newspapers.cid in (" + TextUtils.join(",", placeholders) + ") ")
        }
        if (!TextUtils.isEmpty(filter.cid) && TextUtils.isEmpty(filter.filterKeyword)) {
            // The cid is lowercased with the default locale, matching findByCid, which lowercases
            // before building the filter.
            args.add(filter.cid!!.lowercase(Locale.getDefault()))
            builder.append(" AND ")
            builder.append("newspapers")
            builder.append(".").append("cid").append("=?")
        } else if (!filter.cidList.isEmpty() && TextUtils.isEmpty(filter.filterKeyword)) {
            builder.append(" AND newspapers.cid")
            builder.append(" IN ('")
            builder.append(TextUtils.join("','", escapeSqlValues(filter.cidList)))
            builder.append("') ")
        } else {
            // The visibility limit applies only to browsing: a lookup by cid, an edition list for
            // a parent, or a supplement list for a parent item shows hidden rows too.
            if (prefs.newspapers.visibleOnly && filter.cid == null && filter.parentForEditions == null && filter.parentItem == null) {
                builder.append(" AND newspapers.visibility")
                builder.append("=1")
            }
            if (!filter.featuredByHotSpotCidList.isEmpty()) {
                builder.append(" AND newspapers.cid")
                builder.append(" IN ('")
                builder.append(TextUtils.join("','", escapeSqlValues(filter.featuredByHotSpotCidList)))
                builder.append("') ")
            }
            val parent = filter.parentItem
            // A locked parent, as set by applyGroups on a group representative, skips the
            // supplement restriction and falls through to the ordinary filters.
            if (parent != null && !parent.locked) {
                val cursor = SqlHelper.rawQuery("SELECT cid  FROM newspaper_supplement WHERE parent_cid=?", arrayOf(parent.cid))
                if (cursor != null) {
                    val supplementCids = HashSet<String?>()
                    // During a keyword search the parent's own cid joins the allowed set, so the
                    // parent can match the search alongside its supplements.
                    if (!TextUtils.isEmpty(filter.filterKeyword)) {
                        supplementCids.add(filter.parentItem!!.cid)
                    }
                    try {
                        while (cursor.moveToNext()) {
                            supplementCids.add(cursor.getString(0))
                        }
                    } finally {
                        cursor.close()
                    }
                    builder.append(" AND ")
                    builder.append("newspapers")
                    builder.append(".")
                    builder.append("cid")
                    builder.append(" IN ('")
                    builder.append(TextUtils.join("','", escapeSqlValues(supplementCids)))
                    builder.append("') ")
                }
                // Without filterSupplements or a keyword the method stops here, so a supplement
                // list ignores language, type, country, category and mode. queryNewspapers sets
                // filterSupplements on a clone to get the stricter set used for matchesParent.
                if (!filter.filterSupplements && TextUtils.isEmpty(filter.filterKeyword)) {
                    return
                }
            }
            if (!TextUtils.isEmpty(filter.filterKeyword)) {
                // The keyword is wrapped in % on both sides and lowercased. Example: "Times"
                // becomes "%times%" and is bound three times, once each for title,
                // alternative_name and cid. A % or _ typed in the keyword acts as a LIKE wildcard.
                val pattern = String.format("%%%s%%", filter.filterKeyword!!.lowercase(Locale.getDefault()))
                builder.append(" AND (")
                builder.append("newspapers")
                builder.append(".")
                builder.append("title")
                builder.append(" LIKE ?")
                args.add(pattern)
                builder.append(" OR ")
                builder.append("newspapers.alternative_name LIKE ?")
                args.add(pattern)
                builder.append(" OR ")
                builder.append("newspapers")
                builder.append(".cid LIKE ?)")
                args.add(pattern)
            } else if (filter.originalsOnly) {
                builder.append(" AND newspapers.cid")
                builder.append("=newspapers.parent_cid")
            }
            val language = filter.language
            if (language != null && !TextUtils.isEmpty(language.iso)) {
                builder.append(" AND newspapers.language_iso")
                builder.append("=?")
                // The ISO code is lowercased before binding, so the stored language_iso values
                // must be lowercase to match.
                args.add(filter.language!!.iso.lowercase(Locale.getDefault()))
            }
            if (filter.type != null) {
                builder.append(" AND newspapers.type")
                builder.append("=?")
                // type is matched by enum ordinal, the same number insertAll stores and
                // cursorToList indexes back into Issue.ContentType.values().
                args.add(filter.type!!.ordinal.toString())
            }
            if (filter.country != null) {
                builder.append(" AND newspapers.cid")
                builder.append(" in (SELECT newspaper_cid FROM newspapers_to_countries")
                builder.append(" WHERE country_iso_code=?)")
                // The country matches through the link table rather than the row's own
                // country_iso_code column, so a newspaper linked to several countries matches each
                // of them.
                args.add(filter.country!!.isoCode.lowercase(Locale.getDefault()))
            }
            if (filter.region != null) {
                builder.append(" AND newspapers.cid")
                builder.append(" in (SELECT newspaper_cid FROM newspapers_to_categories")
                builder.append(" WHERE category_name=?)")
                // Regions live in the categories link table and are matched by category name.
                args.add(filter.region!!.name)
            }
            if (filter.category != null) {
                builder.append(" AND newspapers.cid")
                builder.append(" in (SELECT newspaper_cid FROM newspapers_to_categories")
                builder.append(" WHERE category_name=? ")
                args.add(filter.category!!.name)
                if (filter.section != null) {
                    // Only newspapers that belong to both categories.
                    builder.append(" OR category_name=?  GROUP BY ")
                    // With a section the subquery becomes "category_name=? OR category_name=?
                    // GROUP BY newspaper_cid HAVING COUNT(newspaper_cid) = 2", so a newspaper
                    // passes when it has exactly two link rows that match either name.
                    builder.append("newspaper_cid HAVING COUNT(newspaper_cid) = 2")
                    args.add(filter.section!!.name)
                }
                builder.append(")")
            }
            // Each of these four modes adds one condition. Every other mode adds nothing here.
            // FeaturedByHotSpot relies on featuredByHotSpotCidList above and on the in-memory pass
            // in queryNewspapers.
            when (filter.mode) {
                NewspaperFilter.FilterMode.Favorites -> {
                    builder.append(" AND newspapers.title_is_favorite")
                    builder.append("=1")
                }
                NewspaperFilter.FilterMode.Free -> {
                    builder.append(" AND newspapers.title_is_free")
                    builder.append("=1")
                }
                NewspaperFilter.FilterMode.Recently -> {
                    builder.append(" AND newspapers.cid")
                    // The subquery is limited to the filter's services so that recent orders from
                    // other services do not pull in cids.
                    builder.append(" in (SELECT CID FROM my_library_recent_orders")
                    builder.append(" WHERE ")
                    builder.append(buildServiceClause(filter.serviceIds(), "service_id"))
                    builder.append(" )")
                }
                NewspaperFilter.FilterMode.Featured -> {
                    builder.append(" AND newspapers.title_is_featured")
                    builder.append("=1")
                }
                else -> {
                }
            }
        }
    }

    // Doubles single quotes so each value stays inside its quoted SQL literal.
    private fun escapeSqlValues(values: Collection<String?>): List<String?> {
        // Null entries stay null, since the replacement runs only on non-null values.
        return values.map { it?.replace("'", "''") }
    }

    /**
     * Deletes only newspapers rows for this service; the country and category link tables are not
     * touched here. The id is a Long written straight into the clause.
     */
    fun deleteByServiceId(db: SQLiteDatabase, serviceId: Long) {
        db.delete("newspapers", "service_id=$serviceId", null)
    }

    /**
     * Main read pipeline. It queries rows, optionally narrows them in memory, applies the featured
     * ranking and redirects, then collapses editions: Recently mode merges same-cid-and-date rows,
     * and the other modes keep one issue per cid with extras as children. After that it marks
     * parent matches, adds supplement counts and groups. Any Throwable is logged and turns into an
     * empty list, and so does cancellation at any checkpoint.
     */
    fun queryNewspapers(filter: NewspaperFilter, callback: io.reactivex.SingleEmitter<*>?): MutableList<Issue> {
        var issues: MutableList<Issue> = cursorToList(queryCursor(filter, callback), callback)
        val filtered = ArrayList<Issue>()
        try {
            // With both cid and cidList set, only rows whose cid is filter.cid or is in cidList
            // are kept.
            if (filter.cid != null && !filter.cidList.isEmpty()) {
                for (issue in issues) {
                    if (!filter.cidList.contains(issue.cid) && issue.cid != filter.cid) {
                        continue
                    }
                    filtered.add(issue)
                }
                issues = filtered
            } else if (filter.mode == NewspaperFilter.FilterMode.FeaturedByHotSpot) {
                // Only the titles the hotspot features are kept.
                for (issue in issues) {
                    if (filter.featuredByHotSpotCidList.contains(issue.cid)) filtered.add(issue)
                }
                issues = filtered
            }
            if (isCancelled(callback)) return ArrayList()
            // resolveRedirects calls findByCid, which runs this whole method again for each
            // aliased issue, so redirects cost one full query per alias.
            applyFeaturedOrder(issues, filter, callback)
            resolveRedirects(issues)
            if (isCancelled(callback)) return ArrayList()
            if (issues.isEmpty()) {
                return issues
            }
            val recently = NewspaperFilter.FilterMode.Recently
            // Recently rows come from a join with my_library_recent_orders and can repeat per cid.
            // mergeEditions folds them by cid and date, and the originals and supplement handling
            // below is skipped.
            if (recently == filter.mode) {
                return applyGroups(mergeEditions(issues), filter, callback)
            }
            val mode = filter.mode
            // Edition collapsing is on only with skipSupplements, no keyword, and a mode other
            // than Favorites, Free, Recently or Featured.
            val updateOriginalsOnly = if (filter.skipSupplements) {
                if (NewspaperFilter.FilterMode.Favorites != mode && NewspaperFilter.FilterMode.Free != mode && recently != mode && NewspaperFilter.FilterMode.Featured != mode) {
                    TextUtils.isEmpty(filter.filterKeyword)
                } else {
                    false
                }
            } else {
                false
            }
            // Original editions to show.
            val originalIssues = HashMap<String?, Issue>(issues.size)
            // Different editions to show.
            val differentEditionIssues = HashMap<String?, Issue>()
            // Rows are grouped by cid: the first row of a cid becomes the shown issue and later
            // rows go into its child issues. In originals mode a differing edition is held aside,
            // or dropped if its original was already seen. Order matters: for rows [b (original
            // a), a], b is held, a is added, and the pass below then drops b because a is present.
            for (issue in issues) {
                if (isCancelled(callback)) return ArrayList()
                if (updateOriginalsOnly && issue.isDifferentFromOriginal()) {
                    if (!originalIssues.containsKey(issue.originalCid)) {
                        if (differentEditionIssues.containsKey(issue.cid)) {
                            differentEditionIssues[issue.cid]!!.getChildIssues().add(issue)
                            continue
                        }
                        differentEditionIssues[issue.cid] = issue
                    }
                    continue
                }
                if (originalIssues.containsKey(issue.cid)) {
                    originalIssues[issue.cid]!!.getChildIssues().add(issue)
                    continue
                }
                originalIssues[issue.cid] = issue
            }
            // Different editions are shown only when their original is missing.
            for (issue in differentEditionIssues.values) {
                if (isCancelled(callback)) return ArrayList()
                // A held edition is shown under its own cid only when no row for its original cid
                // was returned.
                if (!originalIssues.containsKey(issue.originalCid)) {
                    originalIssues[issue.cid] = issue
                }
            }
            // With a parent item the query runs again with filterSupplements on, so all filters
            // apply on top of the supplement list. Issues that still match are flagged
            // matchesParent, which RecencyComparator and DateFirstComparator sort first. The flags
            // land on the same objects that result holds.
            if (filter.parentItem != null) {
                val root = filter.clone()
                root.filterSupplements = true
                val parentCids = HashSet<String?>()
                if (isCancelled(callback)) return ArrayList()
                for (issue in cursorToList(queryCursor(root, callback), callback)) {
                    parentCids.add(issue.cid)
                    if (isCancelled(callback)) return ArrayList()
                }
                for (issue in issues) {
                    if (isCancelled(callback)) return ArrayList()
                    issue.matchesParent = parentCids.contains(issue.cid)
                }
            }
            val result = ArrayList(originalIssues.values)
            if (isCancelled(callback)) return ArrayList()
            // Counts distinct supplement cids per parent and stores the count on the matching
            // result issue. Example: supplement rows (x,s1), (x,s2), (x,s1) give x a
            // supplementCount of 2. With a single result the query is narrowed to that parent's
            // rows.
            if (!result.isEmpty() && filter.addSupplementCount) {
                val issueById = HashMap<String?, Issue>(result.size)
                for (issue in result) {
                    if (isCancelled(callback)) return ArrayList()
                    issueById[issue.cid] = issue
                }
                var selection = serviceClause(filter.serviceIds())
                var args: Array<String>? = null
                if (result.size == 1) {
                    selection = "$selection AND parent_cid=?"
                    args = arrayOf(result[0].cid)
                }
                // The query reads only newspaper_supplement, so the unqualified service_id from
                // serviceClause refers to that table.
                val cursor = SqlHelper.rawQuery("SELECT  parent_cid, COUNT(DISTINCT cid) FROM newspaper_supplement WHERE $selection GROUP BY parent_cid", args)
                try {
                    while (cursor.moveToNext()) {
                        if (isCancelled(callback)) return ArrayList()
                        val parent = cursor.getString(0)
                        if (!TextUtils.isEmpty(parent)) {
                            val issue = issueById[parent]
                            if (issue != null) {
                                issue.supplementCount = cursor.getInt(1)
                            }
                        }
                    }
                } finally {
                    cursor.close()
                }
            }
            // Grouping runs last, after counts, so a group representative keeps its own
            // supplementCount.
            return applyGroups(result, filter, callback)
        } catch (e: Throwable) {
            timber.log.Timber.e(e)
            return ArrayList()
        }
    }

    /**
     * Builds "SELECT columns FROM newspapers [join] WHERE service clause AND filter conditions".
     * Only one join is chosen: the recent orders for Recently, the category order for a category
     * sorted by Order, or the edition list for parentForEditions. Each of those join arguments is
     * added before appendFilterSql runs, so its "?" binds first. It returns null when cancelled
     * before the query runs.
     */
    fun queryCursor(filter: NewspaperFilter, callback: io.reactivex.SingleEmitter<*>?): Cursor? {
        val joinClause = StringBuilder()
        val selectionClause = StringBuilder(buildServiceClause(filter.serviceIds(), "newspapers.service_id"))
        val args = ArrayList<String>()
        if (NewspaperFilter.FilterMode.Recently == filter.mode) {
            joinClause.append(" INNER JOIN my_library_recent_orders ON newspapers.cid=my_library_recent_orders.CID")
        } else if (filter.category != null && filter.sort == NewspaperFilter.SortOrder.Order) {
            // The LEFT JOIN carries the per-category newspaper_order into context_order. The
            // category condition from appendFilterSql still limits which newspapers appear.
            joinClause.append(" LEFT JOIN newspapers_to_categories ON newspapers.cid=newspapers_to_categories.newspaper_cid AND newspapers.service_id=newspapers_to_categories.newspaper_service_id AND newspapers_to_categories.category_name=?")
            args.add(filter.category!!.name)
        } else if (filter.parentForEditions != null) {
            joinClause.append(" INNER JOIN newspaper_edition ON newspapers.cid=newspaper_edition.cid AND newspapers.service_id=newspaper_edition.service_id AND newspaper_edition.parent_cid=?")
            args.add(filter.parentForEditions!!.cid)
        }
        appendFilterSql(filter, selectionClause, args)
        val columns = StringBuilder()
        val filterColumns: List<String> = filter.columns
        // An empty filter.columns means the full COLUMNS list. "COUNT(*)" is passed through
        // without the table prefix so countNewspapers can reuse this builder.
        for (column in if (filterColumns.size == 0) Arrays.asList(*COLUMNS) else filterColumns) {
            if (columns.length != 0) {
                columns.append(", ")
            }
            if ("COUNT(*)" == column) {
                columns.append(column)
                continue
            }
            columns.append("newspapers.")
            columns.append(column)
        }
        val recently = NewspaperFilter.FilterMode.Recently
        // These aliases are the recently_date and context_order columns that cursorToList checks
        // by name. Without the matching join they would not resolve.
        if (recently == filter.mode) {
            columns.append(", my_library_recent_orders.issue_date AS recently_date")
        } else if (filter.category != null && filter.sort == NewspaperFilter.SortOrder.Order) {
            columns.append(", newspapers_to_categories.newspaper_order AS context_order")
        } else if (filter.parentForEditions != null && filter.sort == NewspaperFilter.SortOrder.Order) {
            columns.append(", newspaper_edition.order_num AS context_order")
        }
        val sql = StringBuilder(" SELECT $columns")
        sql.append(" FROM newspapers")
        sql.append(joinClause)
        sql.append(" WHERE ")
        sql.append(selectionClause)
        if (recently == filter.mode) {
            sql.append(" AND ")
            // Recent orders are also limited to the filter's services, so an order row from
            // another service does not duplicate a newspaper.
            sql.append(buildServiceClause(filter.serviceIds(), "my_library_recent_orders.service_id"))
        }
        if (isCancelled(callback)) {
            return null
        }
        return SqlHelper.rawQuery(sql.toString(), args.toTypedArray())
    }

    /**
     * Runs queryNewspapers on the computation scheduler with the emitter as its callback, so
     * disposing the subscription stops the query at its next checkpoint. RxJava ignores onSuccess
     * after disposal.
     */
    fun queryAsync(filter: NewspaperFilter): io.reactivex.Single<List<Issue>> {
        return io.reactivex.Single.create<List<Issue>> { emitter -> emitter.onSuccess(queryNewspapers(filter, emitter)) }.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
    }

    /**
     * Keys each issue by cid plus the string form of its issueDate. The first issue per key is
     * kept and later ones become its children. Example: two rows with cid x and the same date
     * return one x with one child. Issues without a date share the key "x null". The output is in
     * HashMap order.
     */
    fun mergeEditions(issues: List<Issue>): MutableList<Issue> {
        val map = HashMap<String, Issue>()
        for (issue in issues) {
            val key = "${issue.cid} ${issue.issueDate}"
            val existing = map[key]
            if (existing != null) {
                if (existing.getChildIssues() == null) {
                    existing.childIssues = ArrayList()
                }
                existing.getChildIssues().add(issue)
                continue
            }
            map[key] = issue
        }
        return ArrayList(map.values)
    }

    /**
     * Returns categories with the number of distinct matching newspapers in each, sorted by name.
     * The flags choose the category kind: region children when includeRegionName and a region or
     * country is set, any category with a parent when includeSection is set, subcategories of
     * filter.category, or top-level categories otherwise. The newspaper filter from
     * appendFilterSql still applies, so counts cover only newspapers that pass it.
     */
    fun queryCategories(filter: NewspaperFilter, includeRegionName: Boolean, includeSection: Boolean): MutableList<Category> {
        val categories = ArrayList<Category>()
        val selectionClause = StringBuilder(buildServiceClause(filter.serviceIds(), "newspapers.service_id"))
        val args = ArrayList<String>()
        appendFilterSql(filter, selectionClause, args)
        // Filter by kind of category.
        if (includeRegionName && (filter.region != null || filter.country != null)) {
            selectionClause.append(" AND C.parent_name=?")
            val region = filter.region
            // A region is matched by its name. A country is matched by its ISO code used as the
            // parent name.
            args.add(if (region != null) region.name else filter.country!!.isoCode)
        } else if (includeSection) {
            selectionClause.append(" AND C.parent_name IS NOT NULL")
        } else if (filter.category != null) {
            selectionClause.append(" AND C.parent_name=?")
            args.add(filter.category!!.name)
        } else {
            selectionClause.append(" AND C.parent_name is null")
        }
        val cursor = SqlHelper.rawQuery(
            " SELECT id, name, display_name, C.slug, C.category_order, count(distinct newspapers.cid) counter  FROM categories C INNER JOIN newspapers_to_categories NC ON C.name=NC.category_name INNER JOIN newspapers ON newspapers.cid=NC.newspaper_cid WHERE " +
                selectionClause + " GROUP BY name",
            args.toTypedArray()
        ) ?: return categories
        try {
            val nameIdx = cursor.getColumnIndex("name")
            val displayIdx = cursor.getColumnIndex("display_name")
            val countIdx = cursor.getColumnIndex("counter")
            val idIdx = cursor.getColumnIndex("id")
            val slugIdx = cursor.getColumnIndex("slug")
            val orderIdx = cursor.getColumnIndex("category_order")
            while (cursor.moveToNext()) {
                val id = cursor.getString(idIdx)
                val name = cursor.getString(nameIdx)
                val displayName = cursor.getString(displayIdx)
                val slug = cursor.getString(slugIdx)
                val order = cursor.getInt(orderIdx)
                val count = cursor.getInt(countIdx)
                val category = Category(id, name)
                // A missing display_name or slug falls back to the category name.
                category.displayName = displayName ?: name
                category.slug = slug ?: name
                category.count = count
                category.order = order
                categories.add(category)
            }
        } catch (e: Exception) {
            // A read error is logged and the categories read so far are still sorted and returned.
            timber.log.Timber.e(e)
        } finally {
            cursor.close()
        }
        val collator = Collator.getInstance()
        // SECONDARY strength ignores case differences but still tells accented letters apart when
        // sorting.
        collator.strength = Collator.SECONDARY
        Collections.sort(categories, CategoryNameComparator(collator))
        return categories
    }

    /**
     * Counts rows through the normal query path by replacing the column list with COUNT(*) on a
     * clone, so the caller's filter keeps its columns. No callback is passed, so the count is
     * never cancelled. It returns 0 when no cursor or no row comes back. A join chosen by
     * queryCursor is counted per joined row.
     */
    fun countNewspapers(filter: NewspaperFilter): Int {
        val search = filter.clone()
        search.setColumns(arrayOf("COUNT(*)"))
        var cursor: Cursor? = null
        try {
            cursor = queryCursor(search, null)
            if (cursor == null || !cursor.moveToNext()) {
                return 0
            }
            return cursor.getInt(0)
        } finally {
            cursor?.close()
        }
    }

    /**
     * Returns countries with the number of distinct matching newspapers, sorted by
     * CountryOrderComparator. Any exception is logged and the list is returned as collected so
     * far, unsorted if the failure came before sorting.
     */
    fun queryCountries(filter: NewspaperFilter): MutableList<Country> {
        val countries = ArrayList<Country>()
        val selectionClause = StringBuilder(buildServiceClause(filter.serviceIds(), "newspapers.service_id"))
        val args = ArrayList<String>()
        appendFilterSql(filter, selectionClause, args)
        try {
            val cursor = SqlHelper.rawQuery(
                " SELECT iso_code, name, count(distinct newspapers.cid) counter  FROM countries C INNER JOIN newspapers_to_countries NC ON C.iso_code=NC.country_iso_code INNER JOIN newspapers ON newspapers.cid=NC.newspaper_cid WHERE " +
                    selectionClause + " GROUP BY iso_code",
                args.toTypedArray()
            ) ?: return countries
            try {
                val isoIdx = cursor.getColumnIndex("iso_code")
                val nameIdx = cursor.getColumnIndex("name")
                val countIdx = cursor.getColumnIndex("counter")
                while (cursor.moveToNext()) {
                    countries.add(Country(cursor.getString(isoIdx), cursor.getString(nameIdx), cursor.getInt(countIdx)))
                }
            } finally {
                cursor.close()
            }
            val collator = Collator.getInstance()
            collator.strength = Collator.SECONDARY
            Collections.sort(countries, CountryOrderComparator(collator))
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
        return countries
    }

    /**
     * Groups newspapers by language_iso and returns one Language per code, with the newspaper
     * count stored in position, sorted by name. Read errors are logged. Any other Throwable in the
     * outer block is swallowed without logging, and the list gathered so far is returned.
     */
    fun queryLanguages(filter: NewspaperFilter): MutableList<Language> {
        val languages = ArrayList<Language>()
        // The unqualified service_id is unambiguous here because only the newspapers table is in
        // FROM.
        val selectionClause = StringBuilder(serviceClause(filter.serviceIds()))
        val args = ArrayList<String>()
        appendFilterSql(filter, selectionClause, args)
        try {
            val cursor = SqlHelper.rawQuery(
                " SELECT language, language_iso, count(distinct cid) counter FROM newspapers WHERE " +
                    selectionClause + " GROUP BY language_iso",
                args.toTypedArray()
            ) ?: return languages
            try {
                val nameIdx = cursor.getColumnIndex("language")
                val isoIdx = cursor.getColumnIndex("language_iso")
                val countIdx = cursor.getColumnIndex("counter")
                while (cursor.moveToNext()) {
                    val name = cursor.getString(nameIdx)
                    val iso = cursor.getString(isoIdx)
                    val count = cursor.getInt(countIdx)
                    val language = Language(name, iso)
                    language.position = count
                    languages.add(language)
                }
            } catch (e: Exception) {
                timber.log.Timber.e(e)
            } finally {
                cursor.close()
            }
            val collator = Collator.getInstance()
            collator.strength = Collator.SECONDARY
            Collections.sort(languages, ItemNameComparator(collator))
        } catch (ignored: Throwable) {
        }
        return languages
    }

    /**
     * Looks up one newspaper through the full queryNewspapers pipeline with supplement counts on.
     * Without a service the default filter's service set applies, and when several rows come back
     * the first of the result list is returned. Returns null when nothing matches. It is not
     * cancellable.
     */
    fun findByCid(service: Service?, cid: String): Issue? {
        val filter = NewspaperFilters.createDefault()
        filter.cid = cid.lowercase(Locale.getDefault())
        filter.addSupplementCount = true
        if (service != null) {
            filter.setSingleService(service)
        }
        val result = queryNewspapers(filter, null)
        return if (!result.isEmpty()) result[0] else null
    }

    /**
     * Runs findByCid on the computation scheduler. Disposal does not stop the lookup because
     * findByCid passes no emitter down.
     */
    fun findAsync(cid: String): io.reactivex.Single<Optional<Issue>> {
        return io.reactivex.Single.create<Optional<Issue>> { emitter -> emitter.onSuccess(Optional.of(findByCid(null, cid))) }.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
    }

    /**
     * Maps each row to a new Issue. Columns are looked up by name, and a column missing from the
     * query gives -1, so its field keeps its default. That lets callers select only some columns.
     * The cursor is closed on every path, including cancellation, which returns a new empty list.
     * The column-to-field pairs mirror the binds in insertAll, so a change to one mapping must be
     * made in both.
     */
    fun cursorToList(cursor: Cursor?, callback: io.reactivex.SingleEmitter<*>?): MutableList<Issue> {
        val issues: ArrayList<Issue>
        if (cursor == null) {
            issues = ArrayList()
        } else {
            issues = ArrayList(Math.min(0, cursor.count))
            // Country and Language objects are cached per value. Countries are cloned for each
            // issue, while one Language instance is shared by all issues with the same name and
            // ISO code.
            val countryCache = HashMap<String, Country>()
            val languageCache = HashMap<String, Language>()
            try {
                val recentlyServiceIdIdx = cursor.getColumnIndex("recently_service_id")
                // A recently_service_id column, when the query has one, takes precedence over
                // service_id.
                val serviceIdIdx = if (recentlyServiceIdIdx < 0) cursor.getColumnIndex("service_id") else recentlyServiceIdIdx
                val cidIdx = cursor.getColumnIndex("cid")
                val titleIdx = cursor.getColumnIndex("title")
                val parentNameIdx = cursor.getColumnIndex("parent_name")
                val readingAllowedIdx = cursor.getColumnIndex("reading_allowed")
                val printingAllowedIdx = cursor.getColumnIndex("printing_allowed")
                val exportAllowedIdx = cursor.getColumnIndex("export_allowed")
                val enableSmartIdx = cursor.getColumnIndex("enable_smart")
                val backgroundColorIdx = cursor.getColumnIndex("background_color")
                val mediaIdx = cursor.getColumnIndex("media")
                val rightToLeftIdx = cursor.getColumnIndex("is_right_to_left")
                val rateIdx = cursor.getColumnIndex("rate")
                val supplementNameIdx = cursor.getColumnIndex("supplement_name")
                val scheduleIdx = cursor.getColumnIndex("schedule")
                val subscribedIdx = cursor.getColumnIndex("subscribed")
                val countryIsoCodeIdx = cursor.getColumnIndex("country_iso_code")
                val favoriteIdx = cursor.getColumnIndex("title_is_favorite")
                val featuredIdx = cursor.getColumnIndex("title_is_featured")
                val languageIdx = cursor.getColumnIndex("language")
                val parentCidIdx = cursor.getColumnIndex("parent_cid")
                val freeIdx = cursor.getColumnIndex("title_is_free")
                val languageSupportedIdx = cursor.getColumnIndex("is_language_supported")
                val languageIsoIdx = cursor.getColumnIndex("language_iso")
                val dateLatestIdx = cursor.getColumnIndex("date_latest")
                val recentlyDateIdx = cursor.getColumnIndex("recently_date")
                val dateActivatedIdx = cursor.getColumnIndex("date_activated")
                val previewWidthIdx = cursor.getColumnIndex("preview_width")
                val previewHeightIdx = cursor.getColumnIndex("preview_height")
                val layoutVersionIdx = cursor.getColumnIndex("layout_version")
                val expungeVersionIdx = cursor.getColumnIndex("expunge_version")
                val radioDisabledIdx = cursor.getColumnIndex("radio_disabled")
                val issueVersionIdx = cursor.getColumnIndex("issue_version")
                val typeIdx = cursor.getColumnIndex("type")
                val orderNumIdx = cursor.getColumnIndex("order_num")
                val contextOrderIdx = cursor.getColumnIndex("context_order")
                val featuredOrderIdx = cursor.getColumnIndex("featured_order_num")
                val regionalParentCidIdx = cursor.getColumnIndex("regional_parent_cid")
                val regionalParentNameIdx = cursor.getColumnIndex("regional_parent_name")
                val slugIdx = cursor.getColumnIndex("slug")
                while (cursor.moveToNext()) {
                    if (isCancelled(callback)) {
                        return ArrayList()
                    }
                    val issue = Issue()
                    if (serviceIdIdx >= 0) {
                        // The service id is stored in lastSyncTime, and updateNewspaper, saveIssue
                        // and applyFeaturedOrder treat lastSyncTime as the service id.
                        issue.lastSyncTime = cursor.getLong(serviceIdIdx)
                    }
                    if (cidIdx >= 0) {
                        issue.cid = cursor.getString(cidIdx)
                    }
                    if (titleIdx >= 0) {
                        issue.title = cursor.getString(titleIdx)
                    }
                    if (parentNameIdx >= 0) {
                        issue.publisherName = cursor.getString(parentNameIdx)
                    }
                    if (readingAllowedIdx >= 0) {
                        issue.featured = cursor.getInt(readingAllowedIdx) != 0
                    }
                    if (printingAllowedIdx >= 0) {
                        issue.placeholder = cursor.getInt(printingAllowedIdx) != 0
                    }
                    if (exportAllowedIdx >= 0) {
                        issue.isNew = cursor.getInt(exportAllowedIdx) != 0
                    }
                    if (enableSmartIdx >= 0) {
                        issue.smartEnabled = cursor.getInt(enableSmartIdx) != 0
                    }
                    if (backgroundColorIdx >= 0) {
                        issue.position = cursor.getInt(backgroundColorIdx)
                    }
                    if (mediaIdx >= 0) {
                        issue.description = cursor.getString(mediaIdx)
                    }
                    if (rightToLeftIdx >= 0) {
                        issue.archived = cursor.getInt(rightToLeftIdx) != 0
                    }
                    if (rateIdx >= 0) {
                        issue.rank = cursor.getInt(rateIdx)
                    }
                    if (supplementNameIdx >= 0) {
                        issue.editionId = cursor.getString(supplementNameIdx)
                    }
                    if (scheduleIdx >= 0) {
                        issue.schedule = cursor.getString(scheduleIdx)
                    }
                    if (subscribedIdx >= 0) {
                        issue.subscribed = cursor.getInt(subscribedIdx) != 0
                    }
                    if (countryIsoCodeIdx >= 0) {
                        val countryIsoCode = cursor.getString(countryIsoCodeIdx)
                        if (!TextUtils.isEmpty(countryIsoCode)) {
                            var country = countryCache[countryIsoCode]
                            if (country == null) {
                                country = Country(cursor.getString(countryIsoCodeIdx), "", 0)
                                countryCache[countryIsoCode] = country
                            }
                            // Each issue gets its own clone, so changing one issue's country does
                            // not change the cached instance or other issues.
                            issue.country = country.clone() as Country
                            // note keeps the raw ISO code. insertAll writes note back into
                            // country_iso_code and uses it for the fallback country link.
                            issue.note = cursor.getString(countryIsoCodeIdx)
                        }
                    }
                    if (favoriteIdx >= 0) {
                        issue.isArchive = cursor.getInt(favoriteIdx) != 0
                    }
                    if (featuredIdx >= 0) {
                        issue.hidden = cursor.getInt(featuredIdx) != 0
                    }
                    if (languageIdx >= 0 && languageIsoIdx >= 0) {
                        // Name and ISO code together form the cache key, so the same code under
                        // two names gives two Language objects.
                        val languageKey = "${cursor.getString(languageIdx)}_${cursor.getString(languageIsoIdx)}"
                        var language = languageCache[languageKey]
                        if (language == null) {
                            language = Language(cursor.getString(languageIdx), cursor.getString(languageIsoIdx))
                            languageCache[languageKey] = language
                        }
                        issue.languageInfo = language
                    }
                    if (parentCidIdx >= 0) {
                        issue.originalCid = cursor.getString(parentCidIdx)
                    }
                    if (freeIdx >= 0) {
                        issue.free = cursor.getInt(freeIdx) != 0
                    }
                    if (languageSupportedIdx >= 0) {
                        issue.radioEnabled = cursor.getInt(languageSupportedIdx) != 0
                    }
                    if (languageIsoIdx >= 0) {
                        issue.language = cursor.getString(languageIsoIdx)
                    }
                    // recently_date wins over date_latest, and a stored 0 counts as absent. A
                    // recently_date of 0 falls through to date_latest, and if that is also 0,
                    // issueDate is left unset.
                    if (recentlyDateIdx >= 0 && cursor.getLong(recentlyDateIdx) != 0L) {
                        issue.issueDate = Date(cursor.getLong(recentlyDateIdx))
                    } else if (dateLatestIdx >= 0 && cursor.getLong(dateLatestIdx) != 0L) {
                        issue.issueDate = Date(cursor.getLong(dateLatestIdx))
                    }
                    if (dateActivatedIdx >= 0 && cursor.getLong(dateActivatedIdx) != 0L) {
                        issue.lastModified = Date(cursor.getLong(dateActivatedIdx))
                    }
                    if (previewWidthIdx >= 0) {
                        issue.hiddenCount = cursor.getInt(previewWidthIdx)
                    }
                    if (previewHeightIdx >= 0) {
                        issue.priority = cursor.getInt(previewHeightIdx)
                    }
                    if (regionalParentCidIdx >= 0) {
                        issue.sourceId = cursor.getString(regionalParentCidIdx)
                    }
                    if (regionalParentNameIdx >= 0) {
                        issue.editionName = cursor.getString(regionalParentNameIdx)
                    }
                    if (typeIdx >= 0) {
                        // The stored ordinal indexes Issue.ContentType.values(). A value outside
                        // that range throws, which aborts the whole list, and queryNewspapers
                        // turns that into an empty result.
                        issue.contentType = Issue.ContentType.values()[cursor.getInt(typeIdx)]
                    }
                    // context_order, when the query selected it, is used instead of order_num.
                    // Either value lands in fileSize, which OrderComparator sorts on.
                    if (contextOrderIdx > 0) {
                        issue.fileSize = cursor.getLong(contextOrderIdx)
                    } else if (orderNumIdx >= 0) {
                        issue.fileSize = cursor.getLong(orderNumIdx)
                    }
                    if (expungeVersionIdx >= 0) {
                        issue.expungeVersion = cursor.getString(expungeVersionIdx)
                    }
                    // Each of these integer reads is wrapped on its own, so a failure is logged
                    // and leaves that field at its default instead of aborting the list.
                    if (layoutVersionIdx >= 0) {
                        try {
                            issue.radioCount = cursor.getInt(layoutVersionIdx)
                        } catch (e: Exception) {
                            timber.log.Timber.e(e)
                        }
                    }
                    if (radioDisabledIdx >= 0) {
                        try {
                            issue.kind = cursor.getInt(radioDisabledIdx)
                        } catch (e: Exception) {
                            timber.log.Timber.e(e)
                        }
                    }
                    if (issueVersionIdx >= 0) {
                        try {
                            issue.issueVersion = cursor.getInt(issueVersionIdx)
                        } catch (e: Exception) {
                            timber.log.Timber.e(e)
                        }
                    }
                    if (featuredOrderIdx >= 0) {
                        // featured_order_num becomes sortOrder, the base that applyFeaturedOrder
                        // adds rank*100 to.
                        issue.sortOrder = cursor.getInt(featuredOrderIdx)
                    }
                    if (slugIdx >= 0) {
                        issue.baseCid = cursor.getString(slugIdx)
                    }
                    issues.add(issue)
                }
            } finally {
                cursor.close()
            }
        }
        return issues
    }

    /**
     * Counts distinct original cids (cid equal to parent_cid) across the given services. It runs
     * the SQL directly rather than through queryCursor. The default filter's other conditions,
     * such as the visibility limit, still apply through appendFilterSql. It returns 0 when no
     * cursor or no row comes back.
     */
    fun countOriginals(services: List<Service>): Int {
        val filter = NewspaperFilters.createDefault()
        filter.services = services
        filter.originalsOnly = true
        val args = ArrayList<String>()
        val selectionClause = StringBuilder(serviceClause(filter.serviceIds()))
        appendFilterSql(filter, selectionClause, args)
        val cursor = SqlHelper.rawQuery(
            "SELECT COUNT(DISTINCT cid) FROM newspapers WHERE " + selectionClause.toString(),
            args.toTypedArray()
        )
        var count = 0
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0)
                }
            } finally {
                cursor.close()
            }
        }
        return count
    }

    /**
     * Bulk-inserts in three passes: newspapers rows, then country links, then category links. No
     * transaction is opened here, so each row commits on its own unless the caller wraps the call
     * in one. Rows are inserted, not replaced, so clearing old rows (for example with
     * deleteByServiceId) is left to the caller.
     */
    fun insertAll(db: SQLiteDatabase, issues: List<Issue>) {
        val inserter = DatabaseUtils.InsertHelper(db, "newspapers")
        try {
            val serviceIdIdx = inserter.getColumnIndex("service_id")
            val cidIdx = inserter.getColumnIndex("cid")
            val titleIdx = inserter.getColumnIndex("title")
            val parentNameIdx = inserter.getColumnIndex("parent_name")
            val readingAllowedIdx = inserter.getColumnIndex("reading_allowed")
            val printingAllowedIdx = inserter.getColumnIndex("printing_allowed")
            val exportAllowedIdx = inserter.getColumnIndex("export_allowed")
            val enableSmartIdx = inserter.getColumnIndex("enable_smart")
            val backgroundColorIdx = inserter.getColumnIndex("background_color")
            val mediaIdx = inserter.getColumnIndex("media")
            val rightToLeftIdx = inserter.getColumnIndex("is_right_to_left")
            val rateIdx = inserter.getColumnIndex("rate")
            val supplementNameIdx = inserter.getColumnIndex("supplement_name")
            val scheduleIdx = inserter.getColumnIndex("schedule")
            val subscribedIdx = inserter.getColumnIndex("subscribed")
            val countryIsoCodeIdx = inserter.getColumnIndex("country_iso_code")
            val freeIdx = inserter.getColumnIndex("title_is_free")
            val favoriteIdx = inserter.getColumnIndex("title_is_favorite")
            val featuredIdx = inserter.getColumnIndex("title_is_featured")
            val languageIdx = inserter.getColumnIndex("language")
            val parentCidIdx = inserter.getColumnIndex("parent_cid")
            val regionalParentCidIdx = inserter.getColumnIndex("regional_parent_cid")
            val regionalParentNameIdx = inserter.getColumnIndex("regional_parent_name")
            val languageSupportedIdx = inserter.getColumnIndex("is_language_supported")
            val languageIsoIdx = inserter.getColumnIndex("language_iso")
            val previewWidthIdx = inserter.getColumnIndex("preview_width")
            val previewHeightIdx = inserter.getColumnIndex("preview_height")
            val dateLatestIdx = inserter.getColumnIndex("date_latest")
            val dateActivatedIdx = inserter.getColumnIndex("date_activated")
            val typeIdx = inserter.getColumnIndex("type")
            val layoutVersionIdx = inserter.getColumnIndex("layout_version")
            val expungeVersionIdx = inserter.getColumnIndex("expunge_version")
            val radioDisabledIdx = inserter.getColumnIndex("radio_disabled")
            val issueVersionIdx = inserter.getColumnIndex("issue_version")
            val featuredOrderIdx = inserter.getColumnIndex("featured_order_num")
            val alternativeNameIdx = inserter.getColumnIndex("alternative_name")
            val slugIdx = inserter.getColumnIndex("slug")
            val orderNumIdx = inserter.getColumnIndex("order_num")
            for (issue in issues) {
                // prepareForInsert clears the previous bindings. A conditional column skipped
                // below is therefore left NULL for this row rather than holding the last issue's
                // value.
                inserter.prepareForInsert()
                inserter.bind(serviceIdIdx, issue.lastSyncTime)
                inserter.bind(cidIdx, issue.cid)
                inserter.bind(titleIdx, issue.title)
                inserter.bind(alternativeNameIdx, issue.subtitle)
                inserter.bind(slugIdx, issue.baseCid)
                // fileSize goes to order_num, the same column cursorToList reads back into
                // fileSize.
                inserter.bind(orderNumIdx, issue.fileSize)
                if (!TextUtils.isEmpty(issue.publisherName)) {
                    inserter.bind(parentNameIdx, issue.publisherName)
                }
                inserter.bind(readingAllowedIdx, issue.featured)
                inserter.bind(printingAllowedIdx, issue.placeholder)
                inserter.bind(exportAllowedIdx, issue.isNew)
                inserter.bind(enableSmartIdx, issue.smartEnabled)
                inserter.bind(backgroundColorIdx, issue.position)
                inserter.bind(mediaIdx, issue.description)
                inserter.bind(rightToLeftIdx, issue.archived)
                inserter.bind(rateIdx, issue.rank)
                if (!TextUtils.isEmpty(issue.editionId)) {
                    inserter.bind(supplementNameIdx, issue.editionId)
                }
                inserter.bind(scheduleIdx, issue.schedule)
                inserter.bind(subscribedIdx, issue.subscribed)
                // A missing note is stored as an empty country_iso_code rather than NULL.
                inserter.bind(countryIsoCodeIdx, if (issue.note == null) "" else issue.note)
                inserter.bind(freeIdx, issue.free)
                inserter.bind(favoriteIdx, issue.isArchive)
                inserter.bind(featuredIdx, issue.hidden)
                inserter.bind(regionalParentCidIdx, issue.sourceId)
                inserter.bind(regionalParentNameIdx, issue.editionName)
                // Only the language name is taken from languageInfo. The ISO code comes from
                // issue.language below.
                inserter.bind(languageIdx, issue.languageInfo.name)
                if (!TextUtils.isEmpty(issue.originalCid)) {
                    inserter.bind(parentCidIdx, issue.originalCid)
                }
                inserter.bind(languageSupportedIdx, issue.radioEnabled)
                inserter.bind(languageIsoIdx, issue.language)
                val previewWidth = issue.hiddenCount
                // Only positive preview sizes are stored, so 0 or less leaves the column NULL.
                if (previewWidth > 0) {
                    inserter.bind(previewWidthIdx, previewWidth)
                }
                val previewHeight = issue.priority
                if (previewHeight > 0) {
                    inserter.bind(previewHeightIdx, previewHeight)
                }
                val issueDate = issue.issueDate
                if (issueDate != null) {
                    inserter.bind(dateLatestIdx, issueDate.time)
                }
                val dateActivated = issue.lastModified
                if (dateActivated != null) {
                    inserter.bind(dateActivatedIdx, dateActivated.time)
                }
                // The content type is stored by ordinal, which cursorToList and the type filter
                // decode the same way.
                inserter.bind(typeIdx, issue.contentType.ordinal)
                inserter.bind(expungeVersionIdx, issue.expungeVersion)
                inserter.bind(layoutVersionIdx, issue.radioCount)
                inserter.bind(radioDisabledIdx, issue.kind)
                inserter.bind(issueVersionIdx, issue.issueVersion)
                val sortOrder: Int? = issue.sortOrder
                if (sortOrder != null) {
                    // featured_order_num is bound only when sortOrder is not null.
                    inserter.bind(featuredOrderIdx, sortOrder.toInt())
                }
                inserter.execute()
            }
        } finally {
            inserter.close()
        }

        // Each issue gets one link row per country in pageList. With no pageList it gets a single
        // row from note. Example: pageList [us, ca] gives two rows, while an empty pageList and
        // note "fr" give one "fr" row.
        if (!issues.isEmpty()) {
            val countriesInserter = DatabaseUtils.InsertHelper(db, "newspapers_to_countries")
            try {
                val serviceIdIdx = countriesInserter.getColumnIndex("newspaper_service_id")
                val cidIdx = countriesInserter.getColumnIndex("newspaper_cid")
                val countryIsoCodeIdx = countriesInserter.getColumnIndex("country_iso_code")
                for (issue in issues) {
                    val countries = issue.pageList
                    if (countries != null && countries.size != 0) {
                        for (country in issue.pageList) {
                            countriesInserter.prepareForInsert()
                            countriesInserter.bind(serviceIdIdx, issue.lastSyncTime)
                            countriesInserter.bind(cidIdx, issue.cid)
                            countriesInserter.bind(countryIsoCodeIdx, (country as Country).isoCode)
                            countriesInserter.execute()
                        }
                        continue
                    }
                    countriesInserter.prepareForInsert()
                    countriesInserter.bind(serviceIdIdx, issue.lastSyncTime)
                    countriesInserter.bind(cidIdx, issue.cid)
                    countriesInserter.bind(countryIsoCodeIdx, issue.note)
                    countriesInserter.execute()
                }
            } finally {
                countriesInserter.close()
            }
        }

        // Both articleList and clipList entries go through categoriesDao.insertChain with the same
        // inserter and column indexes.
        val categoriesDao = AppComponent.getInstance().categoriesDao
        val categoriesInserter = DatabaseUtils.InsertHelper(db, "newspapers_to_categories")
        try {
            val serviceIdIdx = categoriesInserter.getColumnIndex("newspaper_service_id")
            val cidIdx = categoriesInserter.getColumnIndex("newspaper_cid")
            val categoryNameIdx = categoriesInserter.getColumnIndex("category_name")
            val newspaperOrderIdx = categoriesInserter.getColumnIndex("newspaper_order")
            for (issue in issues) {
                val categories = issue.articleList
                if (categories != null) {
                    for (category in categories) {
                        categoriesDao.insertChain(categoriesInserter, serviceIdIdx, cidIdx, categoryNameIdx, newspaperOrderIdx, issue, category as Category)
                    }
                }
                val subcategories = issue.clipList
                if (subcategories != null) {
                    for (category in subcategories) {
                        categoriesDao.insertChain(categoriesInserter, serviceIdIdx, cidIdx, categoryNameIdx, newspaperOrderIdx, issue, category as Category)
                    }
                }
            }
        } finally {
            categoriesInserter.close()
        }
    }

    /**
     * For each issue whose cid is aliased to another cid, it looks up the target under any
     * service. The target becomes the issue's parentIssue only when the target has a date that is
     * later than the issue's, or the issue has no date. Each lookup runs queryNewspapers, which
     * resolves redirects on its own result in turn.
     */
    fun resolveRedirects(issues: List<Issue>) {
        if (!aliases.entries.isEmpty()) {
            for (issue in issues) {
                val target: String? = aliases.entries[issue.cid]
                if (!TextUtils.isEmpty(target) && target != issue.cid) {
                    val resolved = findByCid(null, target!!)
                    if (resolved != null) {
                        val resolvedDate = resolved.issueDate
                        val issueDate = issue.issueDate
                        if (resolvedDate != null && (issueDate == null || resolvedDate.after(issueDate))) {
                            issue.parentIssue = resolved
                        }
                    }
                }
            }
        }
    }

    /**
     * Non-cancellable overload of the pipeline above.
     */
    fun queryNewspapers(filter: NewspaperFilter): MutableList<Issue> {
        return queryNewspapers(filter, null)
    }

    /**
     * Top-level categories (no parent_name) for the filter.
     */
    fun queryCategories(filter: NewspaperFilter): MutableList<Category> {
        return queryCategories(filter, false, false)
    }

    /**
     * Children of the filter's region, or of its country's ISO code. With neither set, it falls
     * back to subcategories of filter.category or to top-level categories.
     */
    fun queryRegionCategories(filter: NewspaperFilter): MutableList<Category> {
        return queryCategories(filter, true, false)
    }

    /**
     * A null callback means the work is never cancelled. Otherwise cancellation means the
     * subscriber disposed the emitter.
     */
    fun isCancelled(callback: io.reactivex.SingleEmitter<*>?): Boolean {
        return callback != null && (callback as io.reactivex.SingleEmitter<*>).isDisposed()
    }

    class SortSpec {
        var kind: Issue.ContentType? = null
        var priority = 0
    }

    /**
     * Orders matchesParent issues first, then higher getMaxVersion, then later getLatestIssueDate.
     * A missing date counts as time 0, so undated issues sort after dated ones. applyGroups uses
     * this order to pick a group's representative.
     */
    class RecencyComparator : Comparator<Issue> {
        override fun compare(a: Issue, b: Issue): Int {
            if (a.matchesParent != b.matchesParent) {
                return if (a.matchesParent) -1 else 1
            }
            var result = b.getMaxVersion().compareTo(a.getMaxVersion())
            if (result == 0) {
                val aDate = a.getLatestIssueDate() ?: Date(0)
                val bDate = b.getLatestIssueDate() ?: Date(0)
                result = bDate.compareTo(aDate)
            }
            return result
        }
    }

    /**
     * Ascending by fileSize, which holds context_order or order_num from cursorToList.
     */
    class OrderComparator : Comparator<Issue> {
        override fun compare(a: Issue, b: Issue): Int {
            return a.fileSize.compareTo(b.fileSize)
        }
    }

    /**
     * Like RecencyComparator but compares dates before versions. Example: two issues with the same
     * date fall back to the higher getMaxVersion first.
     */
    class DateFirstComparator : Comparator<Issue> {
        override fun compare(a: Issue, b: Issue): Int {
            if (a.matchesParent != b.matchesParent) {
                return if (a.matchesParent) -1 else 1
            }
            val aDate = a.getLatestIssueDate() ?: Date(0)
            val bDate = b.getLatestIssueDate() ?: Date(0)
            var result = bDate.compareTo(aDate)
            if (result == 0) result = b.getMaxVersion().compareTo(a.getMaxVersion())
            return result
        }
    }

    class ConfiguredOrderComparator : Comparator<Issue> {
        /**
         * The configured cid order is read once when the comparator is created, split on commas
         * with trailing empty entries dropped.
         */
        var order: List<String> = Arrays.asList(*AppComponent.getInstance().config.catalog.order.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())

        /**
         * Listed cids come first in their configured order, and unlisted cids follow. Two unlisted
         * cids, or an empty list, compare as 0, so a stable sort keeps their input order. Example:
         * with "b,a", compare(a, c) gives -1 and compare(c, a) gives 1.
         */
        override fun compare(a: Issue, b: Issue): Int {
            var result = 0
            if (order.size != 0) {
                val aIndex = order.indexOf(a.cid)
                val bIndex = order.indexOf(b.cid)
                if (aIndex != bIndex) {
                    result = 1
                    if (aIndex != -1 && (bIndex == -1 || aIndex < bIndex)) {
                        result = -1
                    }
                }
            }
            return result
        }
    }

    companion object {
        /**
         * Default select list for queryCursor. A column not listed here, such as reading_allowed,
         * media or subscribed, is not selected, so cursorToList leaves its field at the default
         * unless filter.columns names it.
         */
        @JvmField
        val COLUMNS = arrayOf(
            "service_id", "cid", "title", "parent_name", "rate", "supplement_name",
            "country_iso_code", "title_is_free", "title_is_favorite", "language", "parent_cid", "regional_parent_cid",
            "type", "order_num", "language_iso", "date_latest", "date_activated", "preview_width", "preview_height",
            "layout_version", "issue_version", "expunge_version", "radio_disabled", "title_is_featured",
            "featured_order_num", "is_language_supported", "enable_smart", "schedule", "alternative_name", "slug",
            "background_color"
        )

        /**
         * Index statements for the newspapers columns the filters and lookups compare on. They
         * lack IF NOT EXISTS, so running them twice on the same database fails.
         */
        @JvmField
        val INDEX_STATEMENTS = arrayOf(
            "CREATE INDEX newspapers_idx_by_language_iso ON newspapers(language);",
            "CREATE INDEX newspapers_idx_by_cid ON newspapers(cid);",
            "CREATE INDEX newspapers_idx_by_parent_cid ON newspapers(parent_cid);",
            "CREATE INDEX newspapers_idx_by_country_iso_code ON newspapers(country_iso_code);",
            "CREATE INDEX newspapers_idx_by_title_is_free ON newspapers(title_is_free);",
            "CREATE INDEX newspapers_idx_by_title_is_favorite ON newspapers(title_is_favorite);",
            "CREATE INDEX newspapers_idx_by_rate ON newspapers(rate);",
            "CREATE INDEX newspapers_idx_by_title ON newspapers(title);",
            "CREATE INDEX newspapers_idx_by_title_is_featured ON newspapers(title_is_featured);",
            "CREATE INDEX newspapers_idx_by_alternative_name ON newspapers(alternative_name);"
        )

        /**
         * Turns service ids into an OR list on the given column and skips null ids. Example: [1,
         * null, 3] with column "s" gives " ( s=1  OR s=3  ) ". A null array, an empty array, or
         * only null ids give "1=1 ", which matches every service. The ids are numbers appended
         * directly, not bound.
         */
        @JvmStatic
        fun buildServiceClause(serviceIds: Array<out Long?>?, column: String): String {
            if (serviceIds != null && serviceIds.size > 0) {
                val clause = StringBuilder()
                for (id in serviceIds) {
                    if (id != null) {
                        if (clause.length > 0) {
                            clause.append(" OR ")
                        }
                        clause.append(column)
                        clause.append("=")
                        clause.append(id)
                        clause.append(" ")
                    }
                }
                if (clause.length > 0) {
                    return StringBuilder(" ( ").append(clause.toString()).append(" ) ").toString()
                }
            }
            return "1=1 "
        }

        /**
         * Uses the unqualified service_id column, so it suits only queries where exactly one table
         * in FROM has that column.
         */
        @JvmStatic
        fun serviceClause(serviceIds: Array<out Long?>?): String {
            return buildServiceClause(serviceIds, "service_id")
        }
    }
}
