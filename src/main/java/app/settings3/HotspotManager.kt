/*
 * Works out which sponsored Wi-Fi hotspot the device is on by sending a get-hotspot-status
 * request. It publishes the answer to subscribers, or posts or cancels a system notification when
 * nobody subscribes. The constructor queues a reload on a main-looper Handler; that message calls
 * startStatusStream, which runs ReloadRunnable on the io scheduler. fetchHotspotStatus builds the
 * request from the connected BSSID, the bloom-filtered scan results and any stored geo-fence id.
 * When the reply differs, it moves currentHotspot into previousHotspot and emits on statusSubject.
 * observeStatus and stopStatusUpdates both lock statusSubject, so adding and dropping observers
 * does not interleave with their checks.
 */
package app.settings3

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Pair
import androidx.appcompat.app.AlertDialog
import com.google.common.hash.Hashing
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.NotificationHelper
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.mirovik.model.HotspotLocation
import app.config2.AppConfig
import app.config2.AppPreferences
import app.config2.RemoteConfig
import app.api.NdRequest
import app.api.QueueHolder
import app.notify.PermissionHelper
import util.DateFormats
import java.math.BigInteger
import java.util.Collections
import app.listeners.ActionConsumer
import app.sponsorship.SponsorInfo
import wifi.WifiScanner
import bloomfilter.BloomFilter
import app.ui4.Holder
import app.ui4.NetworkUtils
import app.ui4.SignalStrengthComparator

/**
 * remoteConfigProvider is a dagger.Lazy, so RemoteConfig is only created on the first get().
 */
class HotspotManager(val context: Context,
                     val serviceReachability: ServiceReachability,
                     val appConfig: AppConfig,
                     val preferenceFactory: AppPreferences,
                     val notificationHelper: NotificationHelper,
                     val remoteConfigProvider: dagger.Lazy<RemoteConfig>) {
    /**
     * Defaults to false. While it is false the constructor creates no WifiScanner, so requests
     * carry no HotSpotMACAddresses element.
     */
    @Volatile
    var useLocationFence = false
    /**
     * Longest age in ms of a status that observeStatus reuses. At 0, reuse needs no time to have
     * passed, so almost every subscription triggers a reload.
     */
    @Volatile
    var refreshIntervalMs = 0
    /**
     * Set at the start of every fetch, even one whose request later fails.
     */
    @Volatile
    var lastUpdateTime: Long = 0
    /**
     * Stored by requestLocationPermission; runPendingAction runs it once.
     */
    var pendingPermissionAction: Runnable? = null
    /**
     * SSID at the last fetch. observeStatus compares it with the current SSID to detect a network
     * change.
     */
    var lastNetworkId: String? = null
    /**
     * Replaced only when a fetch returns a different SponsorInfo. The old value moves to
     * previousHotspot first.
     */
    @Volatile
    var currentHotspot = SponsorInfo()
    @Volatile
    var previousHotspot = SponsorInfo()
    /**
     * Emits only on a change. Whether it has observers decides if reloads run and if a system
     * notification is posted.
     */
    val statusSubject: io.reactivex.subjects.PublishSubject<Pair<SponsorInfo, Boolean>> = io.reactivex.subjects.PublishSubject.create()
    /**
     * Emits after every fetch called with publishStatus true, whether or not the status changed.
     */
    val notifySubject: io.reactivex.subjects.PublishSubject<Pair<SponsorInfo, Boolean>> = io.reactivex.subjects.PublishSubject.create()
    /**
     * What 1 means a reload. Every sender first removes pending 1 messages, so a burst of requests
     * yields a single reload.
     */
    val reloadHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            if (message.what == 1) {
                val text = StringBuilder("RELOAD hasObservers: ").append(statusSubject.hasObservers()).toString()
                val tree = timber.log.Timber.Forest
                tree.tag("MIROVIK")
                tree.e(text)
                // Skips the reload when nobody listens, so status is fetched only on demand.
                if (statusSubject.hasObservers()) startStatusStream()
            }
            super.handleMessage(message)
        }
    }
    val preferences: SharedPreferences
    /**
     * Stored under HS.NOTIF.LAST, so the switch check in shouldShowNotification still works after
     * a restart.
     */
    var lastNotifiedId: String? = null
    /**
     * Holds the reachability subscription and the reload jobs; stopStatusUpdates clears them
     * together.
     */
    var disposables = io.reactivex.disposables.CompositeDisposable()
    var wifiFingerprint: WifiScanner? = null

    init {
        // Assigned first, because each later step in init reads or edits these preferences.
        this.preferences = this.preferenceFactory.getSharedPreferences("Hotspot")
        this.lastNotifiedId = this.preferences.getString("HS.NOTIF.LAST", null)
        this.preferences.getString("HS.WELCOME.LAST", null)
        if (!this.isHotspotDisabled()) {
            if (this.useLocationFence) this.wifiFingerprint = WifiScanner()
            // With the remote flag on (default true), the stored welcome id is cleared on every
            // start.
            if (this.remoteConfigProvider.get().getBoolean("HOTSPOT_WELCOME_POPUP_SHOW_ON_START", true)) this.preferences.edit().remove("HS.WELCOME.LAST").apply()
            // Removing before sending leaves exactly one reload pending.
            reloadHandler.removeMessages(1)
            reloadHandler.sendEmptyMessage(1)
            if (this.useLocationFence) this.isLocationOptedOut
            this.disposables.add(this.serviceReachability.subscribe(Tasks(this)))
            NetworkUtils.observeConnection(ActionConsumer(this, 1))
        }
    }

    /**
     * True when the hotspot feature flag is off; every entry point checks this first.
     */
    fun isHotspotDisabled(): Boolean
    = !this.appConfig.featureFlags.hotspotEnabled

    fun startStatusStream() {
        // Does nothing when the feature is off or no service is selected.
        if (!this.isHotspotDisabled() && this.serviceReachability.selectService() != null) {
            val compositeDisposable = this.disposables
            val initializer = ReloadRunnable(this)
            // Runs the work off the main thread. onErrorComplete absorbs errors so they never
            // reach the observer.
            val completable: io.reactivex.Completable = io.reactivex.internal.operators.completable.CompletableFromAction(initializer).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            val safeCompletable: io.reactivex.Completable = completable.onErrorComplete()
            val observer = io.reactivex.internal.observers.EmptyCompletableObserver()
            safeCompletable.subscribe(observer)
            // Adding the observer to the composite lets stopStatusUpdates cancel an in-flight
            // reload.
            compositeDisposable.add(observer)
        }
    }

    val isLocationOptedOut: Boolean
        get() {
        // Read from the shared app preferences, not from the "Hotspot" file.
        return this.preferenceFactory.prefs.getBoolean("HS.LOCFENC.OPTOUT", false)
    }

    fun fetchHotspotStatus(publishStatus: Boolean) {
        // Starts with currentHotspot. If the reply never replaces it, changed stays false and
        // nothing is emitted on statusSubject.
        val holder = Holder(this.currentHotspot)
        val selectedService = this.serviceReachability.selectService()
        this.lastNetworkId = NetworkUtils.getWifiSsid()
        this.lastUpdateTime = System.currentTimeMillis()
        val builder = StringBuilder()
        // Any failure here, including a null WifiManager caught via !!, falls back to an empty
        // BSSID.
        val systemService = NetworkUtils.appContext.applicationContext.getSystemService("wifi") as WifiManager?
        var bssid: String?
        try {
            val connectionInfo = systemService!!.connectionInfo
            bssid = if (connectionInfo != null) connectionInfo.bssid else ""
        } catch (e: Throwable) {
            timber.log.Timber.e(e)
            bssid = ""
        }
        val parseMacAddress = NetworkUtils.parseMacAddress(bssid)
        builder.append("<CurrentMACAddress>").append(parseMacAddress).append("</CurrentMACAddress>")
        if (this.wifiFingerprint != null) {
            val macBuilder = StringBuilder()
            val scanner = this.wifiFingerprint!!
            val knownMacs = ArrayList<BigInteger>(10)
            var scanResults: List<ScanResult> = ArrayList()
            try {
                val appContext = NetworkUtils.appContext
                // Scan results are read only when both location permissions are granted. Otherwise
                // the list stays empty and no MAC element is sent.
                if (appContext != null && PermissionHelper.hasPermission(appContext, "android.permission.ACCESS_FINE_LOCATION")
                    && PermissionHelper.hasPermission(appContext, "android.permission.ACCESS_COARSE_LOCATION")) {
                    val wifiManager = NetworkUtils.appContext.applicationContext.getSystemService("wifi") as WifiManager?
                    val results = wifiManager?.scanResults
                    if (results != null && !results.isEmpty()) {
                        // Sorted with SignalStrengthComparator, so the MAC list follows that
                        // order.
                        Collections.sort(results, SignalStrengthComparator.INSTANCE)
                        scanResults = results
                    }
                }
            } catch (e: Throwable) {
                timber.log.Timber.e(e)
            }
            // Keep only access points whose MAC address is contained in the hotspot bloom filter
            for (result in scanResults) {
                val mac = NetworkUtils.parseMacAddress(result.BSSID)
                val bloomFilter = scanner.bloomFilter
                var matches: Boolean
                // Bloom-filter membership test. A second murmur3 hash is seeded with the first,
                // and probe i uses bit (i * hash2 + hash) mod mBloomFilterSize. That bit is looked
                // up in byte bit >> 3 at position bit % 8: bit 19 is byte 2, mask 8. A MAC matches
                // only when every probe bit is set, so with 3 functions it needs 3 hits; with 0
                // functions every MAC matches.
                if (bloomFilter != null && mac != null) {
                    val bytes = mac.toString().toByteArray()
                    val hash = BloomFilter.unsigned(Hashing.murmur3_32_fixed(-1756908916).hashBytes(bytes).asInt())
                    val hash2 = BloomFilter.unsigned(Hashing.murmur3_32_fixed(hash.toInt()).hashBytes(bytes).asInt())
                    var index = 0
                    var setBits = 0
                    var functionCount: Int
                    while (true) {
                        functionCount = bloomFilter.mNumberOfFunctions
                        if (index >= functionCount) break
                        val bit = BloomFilter.unsigned((index * hash2 + hash).toInt()) % bloomFilter.mBloomFilterSize
                        if ((bloomFilter.mFilter[(bit shr 3).toInt()].toInt() and (1 shl (bit % 8L).toInt()).toByte().toInt()) != 0) {
                            setBits++
                        }
                        index++
                    }
                    matches = setBits == functionCount
                } else {
                    matches = false
                }
                if (matches) knownMacs.add(mac!!)
            }
            // Comma-joins the matches. The element is added only when at least one MAC matched.
            for (mac in knownMacs) {
                if (macBuilder.length != 0) {
                    macBuilder.append(",")
                }
                macBuilder.append(mac)
            }
            if (macBuilder.length != 0) { builder.append("<HotSpotMACAddresses>").append(macBuilder).append("</HotSpotMACAddresses>") }
        }
        var location: HotspotLocation? = null
        // A geo-fence counts as stored only when its id is present. Only that id goes into the
        // request.
        val string = this.preferences.getString("HS.CURRENT.ID", null)
        if (string != null) {
            val float = this.preferences.getFloat("HS.CURRENT.LAT", 0.0f)
            val float2 = this.preferences.getFloat("HS.CURRENT.LNG", 0.0f)
            val long = this.preferences.getLong("HS.CURRENT.RADIUS", 0L)
            location = HotspotLocation(string, float.toDouble(), float2.toDouble(), long)
        }
        if (location != null) { builder.append("<geo-fence-id>").append(location.id).append("</geo-fence-id>") }
        val request = NdRequest("get-hotspot-status", false)
        request.extraXml = builder.toString()
        val resultHolder = holder
        // Listeners are attached before the request is sent: account-status fills the holder,
        // call-interval goes to TextEndListener, and each location is added to list.
        request.responseElement.getChild("account-status").setStartElementListener(SettingsStartListener(this, resultHolder))
        request.responseElement.getChild("call-interval").setEndTextElementListener(TextEndListener(this, 0))
        val list = ArrayList<HotspotLocation>()
        request.responseElement.getChild("account-status").getChild("mirovik-locations").getChild("location").setStartElementListener(HotspotParser(list))
        try {
            request.sendRequestDefault(selectedService, null)
            // If sendRequestDefault throws, the catch below logs it and leaves currentHotspot and
            // both subjects untouched.
            val changed = this.currentHotspot != resultHolder.value
            // No geo-fence is registered here (useLocationFence stays off), so the listed locations go no further.
            if (this.useLocationFence) this.isLocationOptedOut
            // Emitted before currentHotspot is replaced.
            if (publishStatus) this.notifySubject.onNext(Pair(resultHolder.value as SponsorInfo, changed))
            if (changed) {
                QueueHolder.flushRegistry()
                // previousHotspot is set before currentHotspot, and statusSubject fires after
                // both, so observers see the new pair in place.
                this.previousHotspot = this.currentHotspot
                this.currentHotspot = resultHolder.value as SponsorInfo
                this.statusSubject.onNext(Pair(resultHolder.value as SponsorInfo, changed))
                // A system notification is considered only when no screen observes; with observers
                // it is cancelled. Only a level-one hotspot that passes shouldShowNotification is
                // announced, using its message or, if that is empty, its name.
                if (!this.statusSubject.hasObservers()) {
                    if (this.currentHotspot.isSponsorshipLevelOne) {
                        if (this.shouldShowNotification(this.currentHotspot.mirovikId)) {
                            val appContext = this.context
                            this.notificationHelper.showNotification(appContext, appContext.getString(R.string.app_label),
                                if (TextUtils.isEmpty(this.currentHotspot.mirovikMessage)) this.currentHotspot.mirovikName else this.currentHotspot.mirovikMessage)
                            val mirovikId = this.currentHotspot.mirovikId
                            // Records the show time per id and the last id; shouldShowNotification
                            // reads both.
                            this.preferences.edit().putLong("HS.NOTIF." + mirovikId, System.currentTimeMillis()).putString("HS.NOTIF.LAST", mirovikId).apply()
                            this.lastNotifiedId = mirovikId
                        }
                    } else {
                        this.notificationHelper.cancelNotification(this.context)
                    }
                } else {
                    this.notificationHelper.cancelNotification(this.context)
                }
            }
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
    }

    /**
     * Clears work only when no observer remains. This also drops the reachability subscription;
     * observeStatus adds it back for the next first observer.
     */
    fun stopStatusUpdates() {
        try {
            synchronized(this.statusSubject) {
                if (!this.statusSubject.hasObservers()) this.disposables.clear()
            }
        } catch (e: IllegalStateException) {
            timber.log.Timber.e(e)
        }
    }

    /**
     * Debounced reload 250 ms out, only while someone observes.
     */
    fun scheduleReload() {
        if (this.statusSubject.hasObservers()) {
            this.reloadHandler.removeMessages(1)
            this.reloadHandler.sendEmptyMessageDelayed(1, 250L)
        }
    }

    /**
     * Subscribes listener on the main thread; distinctUntilChanged skips a pair equal to the one
     * before. hadObservers is read before subscribing, so only the first observer adds the
     * reachability subscription again. The cached status is reused when the network is unchanged
     * (both SSIDs empty, or equal and non-empty) and it is no older than refreshIntervalMs. With
     * last SSID "A", current "A", an update 5 s ago and an interval of 10000, it re-emits the
     * cached pair; with current "B" it schedules a reload. changed here compares only the
     * sponsorship fields.
     */
    fun observeStatus(listener: StatusListener): io.reactivex.disposables.Disposable {
        return try {
            synchronized(this.statusSubject) {
                val observable = this.statusSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                val hadObservers = this.statusSubject.hasObservers()
                val disposable: io.reactivex.disposables.Disposable = observable.distinctUntilChanged().subscribe(listener)
                val changed = this.currentHotspot.sponsorship != this.previousHotspot.sponsorship
                // With the feature off, the cached pair is emitted at once and no reload happens.
                if (this.isHotspotDisabled()) {
                    this.statusSubject.onNext(Pair(this.currentHotspot, changed))
                } else {
                    if (!hadObservers) this.disposables.add(this.serviceReachability.subscribe(Tasks(this)))
                    val previousNetworkId = this.lastNetworkId
                    val currentNetworkId = NetworkUtils.getWifiSsid()
                    if ((TextUtils.isEmpty(previousNetworkId) && TextUtils.isEmpty(currentNetworkId) || !TextUtils.isEmpty(previousNetworkId) && previousNetworkId == currentNetworkId)
                        && System.currentTimeMillis() - this.lastUpdateTime <= this.refreshIntervalMs) {
                        this.statusSubject.onNext(Pair(this.currentHotspot, changed))
                        this.notificationHelper.cancelNotification(this.context)
                    } else {
                        this.reloadHandler.removeMessages(1)
                        this.reloadHandler.sendEmptyMessageDelayed(1, 250L)
                    }
                }
                disposable
            }
        } catch (e: IllegalStateException) {
            timber.log.Timber.e(e)
            // On IllegalStateException the caller still gets a non-null Disposable.
            io.reactivex.internal.disposables.EmptyDisposable.INSTANCE
        }
    }

    /**
     * Returns false when fine location is already granted, true when the explanation dialog is
     * shown, otherwise the result of requestPermission. A null onGranted keeps any action already
     * stored.
     */
    fun requestLocationPermission(activity: Activity, onGranted: Runnable?): Boolean {
        if (onGranted != null) this.pendingPermissionAction = onGranted
        if (PermissionHelper.hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION"))
            return false
        if (PermissionHelper.shouldShowRationale(activity, "android.permission.ACCESS_FINE_LOCATION")) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.hotspot_enable_gifts)
            builder.setMessage(R.string.hotspot_enable_location_application)
            builder.setPositiveButton(R.string.btn_allow, RequestPermissionListener(activity))
            builder.setNegativeButton(R.string.btn_cancel, SwitchClickListener(this, 0))
            builder.setOnCancelListener(StopOnCancel(this))
            builder.setCancelable(true)
            builder.show()
            return true
        }
        return PermissionHelper.requestPermission(activity, "android.permission.ACCESS_FINE_LOCATION")
    }

    fun runPendingAction() {
        if (this.useLocationFence) this.isLocationOptedOut
        val pendingAction = this.pendingPermissionAction
        if (pendingAction != null) {
            // Cleared before it runs, so a nested call or a throwing action cannot run it twice.
            this.pendingPermissionAction = null
            pendingAction.run()
        }
    }

    /**
     * Always false for an empty id or in debug mode. Otherwise the interval is
     * HOTSPOT_NOTIFICATION_INTERVAL hours (3 when the key is missing), converted to ms. It shows
     * when that interval has passed, or when NOTIFICATION_SHOW_ON_SWITCH is on and the id differs
     * from lastNotifiedId. With 3 h (10,800,000 ms) and the same id shown 1 h ago, it returns
     * false. An id never shown reads 0, so elapsed exceeds any interval and it returns true.
     */
    fun shouldShowNotification(mirovikId: String?): Boolean {
        val debugEnabled = this.appConfig.appMode.isDebugEnabled
        val empty = TextUtils.isEmpty(mirovikId)
        var z = false
        if (!empty && !debugEnabled) {
            val lastShown = this.preferences.getLong("HS.NOTIF." + mirovikId, 0L)
            val remoteSettings = this.remoteConfigProvider.get().remoteSettings
            val values = remoteSettings.values
            val interval = (if (values != null && values.containsKey("HOTSPOT_NOTIFICATION_INTERVAL")) DateFormats.parseIntOr(values.get("HOTSPOT_NOTIFICATION_INTERVAL"), 3) else 3) * 3600000L
            val showOnSwitch = this.remoteConfigProvider.get().getBoolean("NOTIFICATION_SHOW_ON_SWITCH", false)
            val elapsed = System.currentTimeMillis() - lastShown
            z = !(elapsed <= interval && (!showOnSwitch || mirovikId == this.lastNotifiedId))
            val tree = timber.log.Timber.Forest
            tree.tag("MIROVIK")
            tree.e(StringBuilder().append(mirovikId).append(" shouldShowNotification ").append(z).append(": ")
                .append(System.currentTimeMillis() - lastShown > interval).append(" || ")
                .append(if (!showOnSwitch || mirovikId == this.lastNotifiedId) false else true).toString())
        }
        return z
    }

    /** Shows the current hotspot's notice at once, without shouldShowNotification's throttling; only a level-one hotspot has one. */
    fun showMirovikNotice() {
        if (!currentHotspot.isSponsorshipLevelOne) return
        notificationHelper.showNotification(context, context.getString(R.string.app_label),
            if (TextUtils.isEmpty(currentHotspot.mirovikMessage)) currentHotspot.mirovikName else currentHotspot.mirovikMessage)
    }

    /**
     * Receives (SponsorInfo, changed) pairs from observeStatus on the main thread.
     */
    interface StatusListener : io.reactivex.functions.Consumer<Pair<SponsorInfo, Boolean>>
}
