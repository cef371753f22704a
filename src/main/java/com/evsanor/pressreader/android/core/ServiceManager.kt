/*
 * Keeps every stored service in servicesById, keyed by name, loading it at construction from the
 * services table and the per-name url, optout and offline preference flags. Lookups and the
 * default choice read this map through getAll snapshots, and joinedNames is rebuilt after each
 * load or removal. remove undoes one service across the map, preferences, table, subscription
 * store and cache, then posts ServiceFlagChanged. sumIds gives the cheap list fingerprint that
 * callers compare to spot a changed service set.
 */
package com.evsanor.pressreader.android.core

import android.content.Context
import com.evsanor.pressreader.android.view.model.UserInfo
import app.config2.AppConfig
import app.config2.DeviceIdentifier
import app.rx2.EventBus
import app.di2.AppComponent2
import app.events.ServiceFlagChanged
import jk.CacheDataSource
import subscriptions2.SubscriptionManager
import logging.Logger
import app.ui4.DataStorageHelper
import app.catalog.db.SqlHelper

class ServiceManager(
    val context: Context,
    private val db: DataStorageHelper,
    val generalInfo: DeviceIdentifier,
    val appConfiguration: AppConfig,
    val subscriptionsCacheDataSource: CacheDataSource
) {
    /**
     * Keyed by Service.name, not serviceId, so getById has to scan the values.
     */
    val servicesById = HashMap<String, Service>()

    var joinedNames: String? = null

    var lastRemoved: Service? = null

    init {
        // Runs during construction, so lookups see the stored services as soon as the manager
        // exists.
        reload()
    }

    /** Reads the services table into the map again, as when a stored action names a service not loaded. */
    fun reload() {
        // Rows overwrite map entries of the same name; an entry whose name has no row is kept,
        // since the map is not cleared here.
        SqlHelper.query(db.database, "services", null, null, null, null)?.use {
            val idIndex = it.getColumnIndex("id")
            val nameIndex = it.getColumnIndex("name")
            val displayNameIndex = it.getColumnIndex("display_name")
            val clientNameIndex = it.getColumnIndex("client_name")
            val urlIndex = it.getColumnIndex("url")
            val applicationUrlIndex = it.getColumnIndex("application_url")
            val userNameIndex = it.getColumnIndex("user_name")
            val activationNumberIndex = it.getColumnIndex("activation_number")
            val activationTypeIndex = it.getColumnIndex("activation_type")
            val activationIdIndex = it.getColumnIndex("activation_id")
            val onlineViewUrlIndex = it.getColumnIndex("online_view_url")
            val logonNameIndex = it.getColumnIndex("logon_name")
            val fullNameIndex = it.getColumnIndex("full_name")
            val photoUrlIndex = it.getColumnIndex("photo_url")
            val accountNumberIndex = it.getColumnIndex("account_number")
            val userInfoIndex = it.getColumnIndex("user_info")

            while (it.moveToNext()) {
                val service = Service().apply {
                    serviceId = it.getLong(idIndex)
                    name = it.getString(nameIndex)
                    displayName = it.getString(displayNameIndex)
                    label = it.getString(clientNameIndex)
                    iconUrl = it.getString(urlIndex)
                    tagline = it.getString(applicationUrlIndex)

                    host = it.getString(userNameIndex)
                    path = it.getString(activationNumberIndex)

                    // Only activation_type 1 gives RegisteredUser; 0 or any other value gives
                    // DeviceAccount.
                    accountType = when (it.getInt(activationTypeIndex)) {
                        1 -> Service.AccountType.RegisteredUser
                        else -> Service.AccountType.DeviceAccount
                    }

                    activationId = it.getString(activationIdIndex)
                    login = it.getString(onlineViewUrlIndex)

                    // These three values come from the services preferences keyed by name, e.g.
                    // name "abc" reads "abc_url", "abc_optout" and "abc_offline"; missing keys
                    // give null, false and false.
                    url = context.getSharedPreferences("services", Context.MODE_PRIVATE)
                            .getString("${this.name}_url", null)
                    isOptedOut = context.getSharedPreferences("services", Context.MODE_PRIVATE)
                            .getBoolean("${this.name}_optout", false)
                    setOffline(context.getSharedPreferences("services", Context.MODE_PRIVATE)
                            .getBoolean("${this.name}_offline", false))

                    fallbackUrl = it.getString(logonNameIndex)
                    overrideUrl = it.getString(fullNameIndex)
                    userInfo = UserInfo(it.getString(userInfoIndex))
                    cachedUrl = it.getString(photoUrlIndex)
                    // If reading lastSyncTime throws, it is set to -1 and the error is logged.
                    try {
                        lastSyncTime = it.getLong(accountNumberIndex)
                    } catch (e: Exception) {
                        Logger.d(e)
                        lastSyncTime = -1L
                    }
                    // True in single-service setups, or when the device identifier's serviceName
                    // equals this name ignoring case.
                    verified = appConfiguration.serviceConfig.isSingleService
                            || generalInfo.serviceName.equals(this.name, true)
                }
                servicesById[service.name] = service
            }
        }

        refreshNames()
    }

    /**
     * The map entry, names and preference keys are cleared even for an unknown name; the row,
     * subscriptions, cache entry, lastRemoved and the event follow only when a service was found.
     */
    fun remove(name: String, currentlySelected: Boolean) {
        val service = servicesById[name]
        servicesById.remove(name)
        refreshNames()
        context.getSharedPreferences("services", Context.MODE_PRIVATE).edit()
                .remove("${name}_url")
                .remove("${name}_optout")
                .apply()
        service?.let {
            val database = AppComponent2.getInstance().dataStorageHelper.database
            if (database != null) {
                try {
                    // The row is matched by ROWID equal to serviceId; a delete failure is logged
                    // and the cleanup goes on.
                    database.delete("services", "ROWID=?", arrayOf("${it.serviceId}"))
                } catch (e: Exception) {
                    Logger.e(e)
                }
            }

            SubscriptionManager.subscriptionDao.deleteByService(it)
            subscriptionsCacheDataSource.remove(it)
            lastRemoved = it
            EventBus.instance.post(ServiceFlagChanged(it, currentlySelected))
        }
    }

    fun getById(id: Long?): Service? {
        id ?: return null
        return servicesById.values.find { id == it.serviceId }
    }

    fun getByName(name: String?): Service? = name?.let { servicesById[it] }

    fun getAll(): List<Service> {
        // A fresh copy, so callers may change it without touching the map; its order is the
        // HashMap's, which is unspecified.
        return ArrayList(servicesById.values)
    }

    fun getOrDefaultByName(name: String?): Service? {
        return getByName(name) ?: getDefault()
    }

    /**
     * Returns the service with the highest serviceId; on equal ids the first one seen stays, and
     * an empty map gives null.
     */
    fun getLatest(): Service? {
        var latest: Service? = null
        getAll().forEach { service ->
            if (latest == null || latest!!.serviceId < service.serviceId) {
                latest = service
            }
        }
        return latest
    }

    fun getActiveServices(): List<Service> {
        return getAll().filter { it.enabled }
    }

    fun getFirstAvailable(): Service? {
        // Partner branding tries the first enabled, opted-in service and falls back to getDefault;
        // other branding uses getDefault directly.
        if (appConfiguration.branding.isPartner) {
            return getAll().firstOrNull { !it.isOptedOut && it.enabled } ?: getDefault()
        } else {
            return getDefault()
        }
    }

    /**
     * The service the app works with now: the first available one.
     */
    val currentService: Service?
        get() = getFirstAvailable()

    fun getDefault(): Service? {
        if (count() == 0) {
            return null
        } else {
            // Single-service setups take any first value; otherwise the first enabled, opted-in
            // service, then the one named by the device identifier's serviceName.
            return if (appConfiguration.serviceConfig.isSingleService) {
                servicesById.values.firstOrNull()
            } else {
                getAll().firstOrNull { !it.isOptedOut && it.enabled }
                        ?: getByName(generalInfo.serviceName)
            }
        }
    }

    fun count(): Int = servicesById.size

    /** Whether the list holds the same services as the manager, by the sumIds fingerprint; null is never the same. */
    fun hasSameServices(list: List<Service>?): Boolean = list != null && sumIds(list) == sumIds(getAll())

    fun hasUnactivated(): Boolean {
        return getAll().any {
            // True when some trial service is not yet enabled.
            it.isTrial && !it.enabled
        }
    }

    fun refreshNames() {
        // joinToString's default separator gives, e.g., "a, b" for two services.
        joinedNames = getAll().joinToString { it.name }
    }

    companion object {
        // The sum of the ids serves as a cheap fingerprint of a service list
        fun sumIds(list: List<Service>): Long {
            // Example: ids 3, 5 and 12 give 20; an empty list gives 0.
            var sum = 0L
            list.forEach {
                sum += it.serviceId
            }
            return sum
        }
    }
}
