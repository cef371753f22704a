/*
 * Keeps one service's stored newspaper catalog current. Building a CatalogUpdater runs
 * checkUpdate, which looks at preference timestamps and the device language and then does a full
 * reload, a refresh of latest-issue items, or nothing. A full reload in update() loads titles on
 * the io scheduler and builds the catalog on the computation scheduler; for online services it
 * zips in loadItems(). Item results are written by saveIssues in batches, and a CatalogSnapshot is
 * posted. The volatile flags keep loads from overlapping, and clear() disposes running work and
 * wipes the service's rows.
 */
package com.evsanor.pressreader.android.core.catalog

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.text.format.DateUtils
import app.api.DispatchingHandler
import app.api.LatestIssueInfoCall
import app.api.RecentlyReadParser
import app.catalog.CatalogDialogCallback
import app.catalog.CatalogLoadTaskFactory
import app.catalog.CatalogMapper
import app.catalog.CatalogMapper2
import app.catalog.CategoryLoader
import app.catalog.ErrorConsumer
import app.catalog.ErrorOrListConsumer
import app.catalog.FirstListCombiner
import app.catalog.IssueQueryCallable
import app.catalog.MultiActionConsumer
import app.catalog.ResultConsumer
import app.catalog.SecondListCombiner
import app.catalog.ServiceTitlesMapper
import app.catalog.TitlesLoader
import app.catalog.VoteParser
import app.catalog.db.CategoryDao
import app.catalog.db.CountryDao
import app.catalog.db.NewspaperCatalogDao
import app.catalog.db.NewspaperGroupDao
import app.catalog.db.SqlHelper
import app.catalog.db.SupplementDao
import app.db.bundles.NewspaperBundleIndexes
import app.di2.AppComponent2
import app.events.CatalogSnapshot
import app.listeners.DelegatingCallback
import app.rx2.EventBus
import subscriptions2.SubscriptionManager
import threading.MainThread
import app.ui4.NetworkUtils
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import data.orders.RecentOrdersDao
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedList
import java.util.Locale
import kotlin.math.abs
import io.reactivex.Single

/**
 * Bound to one service, and every !! on service throws if it is null. force is used only by the
 * first checkUpdate call.
 */
class CatalogUpdater(@JvmField val service: Service?, force: Boolean) {
    /**
     * Set by clear(). While it is true, retryUpdate and scheduleRetry do nothing, so pending
     * retries stop.
     */
    @JvmField
    var cleared = false
    /**
     * Holds the running catalog and items subscriptions so clear() can dispose of them together.
     * It is declared before init, so it already exists when the constructor's checkUpdate adds to
     * it.
     */
    @JvmField
    var disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Cached emptiness: null means not yet queried. isEmpty fills it lazily, and clear() sets it
     * to true once its deletes succeed.
     */
    @JvmField
    var empty: Boolean? = null
    /**
     * Set when loadItems starts a load and reset by saveIssues and clear(). Volatile, so a write
     * on one thread is seen by the others.
     */
    @Volatile
    @JvmField
    var loadingItems = false
    /**
     * Set when clear() is called during an update, which records that the clear did not run.
     * clear() resets it when it does run.
     */
    @Volatile
    @JvmField
    var updateQueued = false
    /**
     * Set to true in update(). While it is true, a further update() returns at once, retryUpdate
     * keeps polling and clear() deletes nothing.
     */
    @Volatile
    @JvmField
    var updating = false

    /**
     * Runs inside the constructor, so creating an updater can start network and database work at
     * once.
     */
    init {
        checkUpdate(force)
    }

    /**
     * Deletes this service's rows from the category, country, settings, group and supplement
     * tables in the caller's database. Unlike clear(), it opens no transaction, disposes nothing
     * and leaves preferences alone.
     */
    fun clearTables(db: SQLiteDatabase) {
        AppComponent2.getInstance().categoriesDao.deleteByServiceId(db, this.service!!.serviceId)
        AppComponent2.getInstance().countryDao.deleteByServiceId(db, this.service.serviceId)
        AppComponent2.getInstance().settings.deleteByServiceId(db, this.service.serviceId)
        NewspaperGroupDao.deleteByServiceId(db, this.service.serviceId)
        CountryDao.deleteByServiceId(db, this.service.serviceId)
        SupplementDao.deleteByServiceId(db, this.service.serviceId)
        CategoryDao.deleteByServiceId(db, this.service.serviceId)
    }

    fun clear() {
        // While an update runs, nothing is deleted and no work is disposed; only updateQueued
        // records the call.
        if (this.updating) {
            this.updateQueued = true
            return
        }
        disposables.clear()
        // An items load disposed here never reaches the handlers that reset this flag.
        this.loadingItems = false
        this.cleared = true
        this.updateQueued = false

        // When no writable database is available, the deletes are skipped, but the catalog update
        // date below is still removed.
        val db = AppComponent2.getInstance().dataStorageHelper.writableDatabase
        if (db != null) {
            try {
                db.beginTransaction()
                AppComponent2.getInstance().settings.deleteByServiceId(db, this.service!!.serviceId)
                AppComponent2.getInstance().categoriesDao.deleteByServiceId(db, this.service.serviceId)
                CountryDao.deleteByServiceId(db, this.service.serviceId)
                SupplementDao.deleteByServiceId(db, this.service.serviceId)
                CategoryDao.deleteByServiceId(db, this.service.serviceId)
                db.delete("bundles", "service_id=?", arrayOf(this.service.serviceId.toString()))
                NewspaperBundleIndexes.deleteByServiceId(db, this.service.serviceId)
                NewspaperGroupDao.deleteByServiceId(db, this.service.serviceId)
                AppComponent2.getInstance().countryDao.deleteByServiceId(db, this.service.serviceId)
                try {
                    // A failure of this delete is only logged, so the remaining deletes and the
                    // commit still go ahead.
                    db.delete("newspapers_latest_date", "service_id=?", arrayOf(this.service.serviceId.toString()))
                } catch (e: Exception) {
                    timber.log.Timber.e(e)
                }
                RecentOrdersDao.deleteByServiceId(db, this.service.serviceId)
                // Reached only when every other delete succeeded. Any other exception skips it, so
                // endTransaction rolls all the deletes back and empty is left as it was.
                db.setTransactionSuccessful()
                AppComponent2.getInstance().dataStorageHelper.notifyChanged()
                this.empty = true
            } catch (e: Exception) {
                val tree = timber.log.Timber.Forest
                tree.tag("Catalog")
                tree.e(e)
            } finally {
                db.endTransaction()
            }
        }
        // Removed in every case, so the next checkUpdate reads a last update of 0. The elapsed
        // time then exceeds any cache timeout, and the call reaches update() once the hotspot
        // condition lets it through.
        AppComponent2.getInstance().tokenProvider.preferences.edit()
            .remove("CatalogUpdateDate_" + this.service!!.serviceId).apply()
    }

    /**
     * Prefers the three-letter ISO code of the default locale; for en_US that is "eng".
     * getISO3Language throws when no such code exists, and that is logged and treated as empty. It
     * then falls back to the two-letter language, and last to the whole locale string.
     */
    val languageCode: String
        get() {
            var iso3Language: String
            try {
                iso3Language = Locale.getDefault().getISO3Language()
            } catch (e: Throwable) {
                timber.log.Timber.e(e)
                iso3Language = ""
            }
            if (TextUtils.isEmpty(iso3Language)) {
                iso3Language = Locale.getDefault().getLanguage()
            }
            return if (TextUtils.isEmpty(iso3Language)) Locale.getDefault().toString() else iso3Language
        }

    /**
     * Queries only while empty is null, then returns the cached value. If the cursor is null or
     * returns no row, result stays false and the service counts as non-empty.
     */
    val isEmpty: Boolean
        get() {
            if (empty == null) {
                val serviceId: Long = this.service!!.serviceId
                // Empty when the query reports that no newspaper row exists for this service
                var result = false
                val cursor: Cursor? = SqlHelper.rawQuery(
                    "SELECT EXISTS(SELECT 1 FROM newspapers WHERE " +
                        NewspaperCatalogDao.serviceClause(arrayOf(serviceId)) + " LIMIT 1)",
                    null
                )
                if (cursor != null) {
                    try {
                        if (cursor.moveToNext()) {
                            result = cursor.getLong(0) != 1L
                        }
                    } finally {
                        cursor.close()
                    }
                }
                empty = result
            }
            return empty!!
        }

    /**
     * Does nothing once cleared. While an update runs it checks again every 100 ms on the main
     * thread; otherwise it starts update().
     */
    fun retryUpdate() {
        if (!cleared) {
            if (updating) {
                MainThread.getHandler().postDelayed({ retryUpdate() }, 100L)
            } else {
                update()
            }
        }
    }

    /**
     * Returns at once if an update is already running. With no network connection it schedules a
     * retry one minute later instead.
     */
    fun update() {
        if (this.updating) {
            return
        }
        if (NetworkUtils.isNetworkConnected()) {
            // Set before anything is subscribed, so a second call made during setup returns early.
            this.updating = true
            val taskFactory = CategoryLoader(this)
            // These collections go to CatalogLoadTaskFactory and are shared by this one update's
            // load chain.
            val publications = LinkedList<Any>()
            val supplements = HashMap<String, Any>()
            val categories = HashMap<String, Any>()
            val newspaperGroups = HashMap<String, Any>()
            val newspapers = HashMap<String, Any>(20)
            val newspapersOfGroups = ArrayList<Any>()
            // Titles load on the io scheduler, and the result moves to the computation scheduler
            // before CatalogLoadTaskFactory works on it.
            val source1 = Single.fromCallable(TitlesLoader(taskFactory, 0)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            val scheduler = io.reactivex.schedulers.Schedulers.computation()
            // zip waits for both the built catalog and the subscriptions source. If either fails,
            // the whole chain fails and ends in ErrorConsumer.
            val source3 = Single.zip(
                source1.observeOn(scheduler).flatMap(
                    CatalogLoadTaskFactory(
                        taskFactory,
                        newspapers,
                        categories,
                        newspapersOfGroups,
                        supplements,
                        newspaperGroups,
                        publications
                    ) as io.reactivex.functions.Function<Any?, Single<Any?>>
                ),
                SubscriptionManager.subscriptionsObservable(),
                SecondListCombiner.INSTANCE
            ).flatMap(CatalogMapper(this, 0) as io.reactivex.functions.Function<Any?, Single<Any?>>).observeOn(scheduler)
            // Offline services finish through CatalogMapper2 alone. Online ones also wait for
            // loadItems(), and CatalogDialogCallback combines its issues with the catalog result.
            val source4 = if (service!!.offline) {
                source3.flatMap(CatalogMapper2(this, 0) as io.reactivex.functions.Function<Any?, Single<Any?>>)
            } else {
                Single.zip(source3, loadItems(), CatalogDialogCallback(this))
            }
            val ordinaryCatalogLoadTask = source4.subscribe(
                ResultConsumer(this, 0),
                ErrorConsumer(this, 0)
            )

            // Kept so that clear() can dispose of the load.
            this.disposables.add(ordinaryCatalogLoadTask)
        } else {
            scheduleRetry()
        }
    }

    /**
     * Example: a forced call, or a stored language "eng" against a current "fra", erases both
     * update dates and stores the new language. lastCatalogUpdate then reads 0, the elapsed time
     * beats the timeout and update() runs.
     */
    fun checkUpdate(force: Boolean) {
        val tokenProvider = AppComponent2.getInstance().tokenProvider
        val settings = tokenProvider.preferences

        val catalogUpdateKey = "CatalogUpdateDate_" + service!!.serviceId
        val itemsUpdateKey = "ItemsUpdateDate_" + service.serviceId
        val languaget = "ITEMS_UPDATE_DATE_LANGUAGE_" + service.serviceId
        val languageCode = this.languageCode
        val language = settings.getString(languaget, "")
        val update = force || languageCode != language
        if (update) {
            settings.edit().remove(catalogUpdateKey).remove(itemsUpdateKey).remove(
                languaget
            ).apply()
            AppComponent2.getInstance().tokenProvider.preferences.edit().putString(languaget, languageCode)
                .apply()
        }
        val lastCatalogUpdate = settings.getLong(catalogUpdateKey, 0)

        // Offline services treat the catalog as fresh for 120000 ms, which is two minutes; online
        // ones use the configured update interval.
        val cacheTimeout = if (service.offline) 120000L else AppComponent2.getInstance()
            .appConfiguration.catalog.updateInterval

        val hotspotEnabled = AppComponent2.getInstance().appConfiguration.features.hotspotEnabled
        val hotspotManager = AppComponent2.getInstance().hotspotController
        // Work goes ahead only when the update is forced or the language changed, hotspots are
        // off, the location fence is unused, or the current hotspot's radiantExpiration, counted
        // in seconds, has passed. Otherwise the call does nothing.
        if (update || !hotspotEnabled || !hotspotManager.useLocationFence || hotspotManager.currentHotspot.radiantExpiration <= System.currentTimeMillis() / 1000) {
            // abs() measures distance either way, so a stored date in the future is fresh only
            // within the timeout. A fresh catalog that is offline or non-empty skips the full
            // update.
            if (abs(System.currentTimeMillis() - lastCatalogUpdate) < cacheTimeout && (service.offline || !isEmpty)) {
                // Only the items are refreshed, and only once their last save is at least 3600000
                // ms (one hour) old. Items saved 30 minutes ago leave this call with no work.
                if (abs(System.currentTimeMillis() - settings.getLong(itemsUpdateKey, 0)) >= 3600000) {
                    this.disposables.add(
                        loadItems().observeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe(
                            ErrorOrListConsumer(this, 0),
                            MultiActionConsumer(this, 0)
                        )
                    )
                }
            } else {
                this.update()
            }
        }
    }

    /**
     * A call made while a load is running gets an empty list at once instead of a second request.
     * Offline services read issues through IssueQueryCallable; online ones pass this same empty
     * list to fetchLatestIssues.
     */
    fun loadItems(): Single<List<Issue>> {
        val empty: MutableList<Issue> = ArrayList()
        if (this.loadingItems) {
            return Single.just<List<Issue>>(empty)
        }
        this.loadingItems = true
        return if (this.service!!.offline) {
            Single.fromCallable(IssueQueryCallable(this)).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.schedulers.Schedulers.computation()).flatMap(ServiceTitlesMapper(this, 0) as io.reactivex.functions.Function<Any?, Single<List<Issue>>>)
        } else fetchLatestIssues(empty)
    }

    /**
     * Clears loadingItems first, so a new loadItems can start even after an empty result. An empty
     * list writes nothing, keeps the old items date and posts no event.
     */
    fun saveIssues(issues: List<Issue>) {
        this.loadingItems = false
        if (!issues.isEmpty()) {
            // The items date is stored before the rows are written, so it moves forward even if
            // the database write below fails.
            AppComponent2.getInstance().tokenProvider.preferences.edit().putLong(
                "ItemsUpdateDate_" + this.service!!.serviceId,
                Date().time
            ).apply()
            val serviceId = this.service.serviceId
            if (!issues.isEmpty()) {
                val database = AppComponent2.getInstance().dataStorageHelper.writableDatabase
                if (database != null) {
                    try {
                        database.beginTransaction()
                        val contentValues = ContentValues()
                        var i = 0
                        for (issue in issues) {
                            val date = issue.issueDate
                            val date2 = issue.lastModified
                            // Issues missing either date are skipped and do not count toward the
                            // batch size.
                            if (!(date == null || date2 == null)) {
                                contentValues.put("date_latest", date.time)
                                contentValues.put("date_activated", date2.time)
                                contentValues.put("expunge_version", issue.expungeVersion)
                                contentValues.put("layout_version", issue.radioCount)
                                contentValues.put("radio_disabled", issue.kind)
                                contentValues.put("issue_version", issue.issueVersion)
                                contentValues.put("preview_width", issue.hiddenCount)
                                contentValues.put("preview_height", issue.priority)

                                // Only an existing row that matches both cid and service changes;
                                // an unknown cid inserts nothing. The one ContentValues is reused,
                                // and each issue overwrites the same eight keys.
                                database.update(
                                    "newspapers",
                                    contentValues,
                                    "cid=? AND service_id=?",
                                    arrayOf(issue.cid, serviceId.toString())
                                )

                                i++
                                // Commit every 500 updated rows and pause briefly before going on
                                if (i >= 500) {
                                    // With 1200 dated issues, batches commit at 500 and 1000, and
                                    // the last 200 commit after the loop. An exception rolls back
                                    // only the open batch, because the earlier ones are already
                                    // committed.
                                    database.setTransactionSuccessful()
                                    database.endTransaction()
                                    Thread.sleep(100)
                                    database.beginTransaction()
                                    i = 0
                                }
                            }
                        }
                        database.setTransactionSuccessful()
                    } catch (e: Exception) {
                        timber.log.Timber.e(e)
                    } finally {
                        database.endTransaction()
                    }
                }
            }
            // Posted on the calling thread after the write attempt, even when the write failed and
            // was only logged.
            EventBus.instance.post(CatalogSnapshot(this, issues))
        }
    }

    /**
     * Retries one minute later on the main thread, unless clear() has already run.
     */
    fun scheduleRetry() {
        if (!cleared) {
            MainThread.getHandler().postDelayed(Runnable { this.retryUpdate() }, DateUtils.MINUTE_IN_MILLIS)
        }
    }

    /**
     * The issue call runs on io, is parsed through VoteParser.ENTRY_OBSERVABLE, and runs alongside
     * the recently-read request. zip emits FirstListCombiner's result only when both succeed, and
     * an error from either fails the returned Single.
     */
    fun fetchLatestIssues(list: List<Issue>): Single<List<Issue>> {
        val source =
            Single.fromCallable(LatestIssueInfoCall(list, service)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .flatMap(VoteParser.ENTRY_OBSERVABLE as io.reactivex.functions.Function<Any?, Single<List<Issue>>>)

        val source2 =
            ApiRequest(service!!, "user/getlatestreadissues").get().observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(DispatchingHandler(RecentlyReadParser, 0))
                .map(DelegatingCallback(this, 0))

        return Single.zip(
            source,
            source2,
            FirstListCombiner.INSTANCE as io.reactivex.functions.BiFunction<List<Issue>, Any, List<Issue>>
        )
    }
}
