/*
 * Sends the app's analytics events and user profile attributes to Braze. The init block subscribes
 * to the event bus, so that service connections, flag changes and account setting changes update
 * the Braze user and its linked-service list. Each tracker, navigation, permission and reader
 * callback either does nothing, defers to the interface default, or passes an event name and a
 * parameter map to logEvent. logEvent checks the "braze" configuration and converts the values to
 * BrazeProperties. The StorageHelper companion keeps the last value sent for each attribute in the
 * "BrazeStorage" preferences, so a Braze setter runs only when its value changes. That cache is
 * wiped whenever the Braze user is switched.
 */
package app.analytics2

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import com.braze.Braze
import com.braze.enums.NotificationSubscriptionType
import com.braze.models.outgoing.BrazeProperties
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.analytics.configuration.AnalyticsConfigLoader
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.push.GcmListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import app.analytics4.AnalyticsTracker
import app.analytics4.NavigationListener
import app.analytics4.PermissionCallbacks
import app.analytics4.ReaderControls
import app.api.AccountApi
import app.api.SubscriptionQueries
import app.article5.Article
import app.config2.AppConfig
import app.events.AccountSettingChanged
import app.events.ServiceFlagChanged
import app.events.ServicePair
import app.library2.LibraryItem
import app.rx2.EventBus
import app.settings3.HotspotManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * Implements four callback interfaces on one object, so the same Braze instance, preference cache
 * and hotspot state serve every kind of event.
 */
class BrazeAnalytics(
    private val context: Context,
    private val serviceManager: ServiceManager,
    private val mirovikController: HotspotManager,
    private val configuration: AnalyticsConfigLoader,
    private val appConfiguration: AppConfig
) : AnalyticsTracker, PermissionCallbacks, NavigationListener, ReaderControls {

    /**
     * This is the process-wide Braze instance for the application context; every event and
     * attribute call below goes through it.
     */
    val braze = Braze.getInstance(context)
    /**
     * This private preference file is the cache of last-sent attribute values read by
     * setIfChanged. It also holds the "userWasChange" flag. updateUser clears it when the Braze
     * user changes.
     */
    private val preferences =
        context.getSharedPreferences("BrazeStorage", Context.MODE_PRIVATE)

    init {
        // The advertising ID lookup blocks, so it runs on the io scheduler. The AdID attribute is
        // set only when both a current Braze user and a non-null ID exist. The empty two-argument
        // subscriber discards both the result and any error, so a failed lookup leaves AdID unset.
        Single.fromCallable {
            AdvertisingIdClient.getAdvertisingIdInfo(context).also { result ->
                result.id?.let { braze.currentUser?.setCustomUserAttribute("AdID", it) }
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _, _ -> }

        // The push handler shares the same preference cache as this tracker.
        GcmListener.addListener(FirebasePushHandler(context, preferences))

        // Update user if any service has been connected/disconnected
        serviceManager.getDefault()?.let { updateUser(it) }
        // The default service is applied once at construction. After that, every ServicePair event
        // carrying a service updates the user again, and pairs with a null service are skipped.
        EventBus.instance.ofType(ServicePair::class.java).filter { it.service != null }
            .subscribe { servicePair -> updateUser(servicePair.service) }

        // Synchronize the user's linked services when a new one is added (or removed)

        EventBus.instance.ofType(ServicePair::class.java)
            .subscribe { _ -> syncLinkedServices() }

        // Only flag changes that enable something trigger a resync. Disabling a flag leaves the
        // stored LinkedServices array as it was until another trigger arrives.
        EventBus.instance.ofType(ServiceFlagChanged::class.java).filter { it.enabled }
            .subscribe { _ -> syncLinkedServices() }

        // Update user settings
        EventBus.instance.ofType(AccountSettingChanged::class.java)
            .subscribe { accountSettingChanged -> updateUser(accountSettingChanged.service) }

        // The hotspot manager receives a consumer built around this tracker, so hotspot status
        // changes reach it without any call from here.
        mirovikController.observeStatus(HotspotAttributeConsumer(this))
    }

    /**
     * Empty overrides like this one mark callbacks that send nothing to Braze.
     */
    override fun onHomeOpened(context: Activity) {}

    override fun onIssueOpened(context: Activity) {
        logEvent("PR_Downloaded", null)
    }

    override fun onArticleOpened(context: Activity) {}

    override fun trackArticleOpened(context: Activity, article: Article) {
        // The headline falls back to an empty string when the article has no title, so the
        // property is always present.
        logEvent("PR_Article_Text", hashMapOf(
            "title" to article.sourceName,
            "date" to article.dateString,
            "headline" to (article.getTitle(true)?.text ?: "")
        ))
    }

    override fun trackArticleRead(
        navigationType: String,
        direction: String,
        article: Article,
        nextArticle: Article?,
        isLastArticle: Boolean
    ) {

    }

    override fun onNavigate() {
        logEvent("PR_BookLimitMessage", null)
    }

    override fun trackUrlOpened(copy: String) {}

    override fun trackBackPressed() {
        logEvent("PR_Accounts", null)
    }

    override fun trackDrawerOpened() {
        logEvent("PR_Signup_Form", null)
    }

    override fun trackSearch(selection: String) {
        logEvent("PR_Main_Menu", hashMapOf(
            "selection" to selection
        ))
    }

    override fun trackNewspaper(item: LibraryItem?) {}

    override fun trackNewspaperRemoved(item: LibraryItem?) {}

    override fun onTabSwitch() {
        logEvent("PR_All_Payment_Options", null)
    }

    override fun showMenu() {}

    override fun hideMenu() {
        logEvent("PR_SearchBookTabClick", null)
    }

    override fun trackPaymentCompleted(
        newspaperUid: String,
        productId: String,
        pricingId: String,
        orderId: String
    ) {
        // Defers to AnalyticsTracker's own implementation, so whatever that default does is the
        // whole behaviour here.
        super<AnalyticsTracker>.trackPaymentCompleted(newspaperUid, productId, pricingId, orderId)
    }

    override fun onPaywallShown(context: Activity) {}

    /**
     * The collection name is sent under "label". A null name would reach logEvent's fallback and
     * be sent as an empty string.
     */
    override fun trackCollectionOpened(context: Activity, collection: Collection) {
        logEvent("PR_Bookmarks", hashMapOf(
            "label" to collection.name
        ))
    }

    override fun trackError(section: String) {
        logEvent("PR_Settings", hashMapOf(
            "section" to section
        ))
    }

    override fun trackScreenView(context: Activity) {}

    override fun trackSearchContext(context: Activity, term: String, contextName: AnalyticsTracker.SearchContext) {
        logEvent("PR_Search", hashMapOf(
            "term" to term,
            "scope" to contextName.value
        ))
    }

    override fun trackNotificationsToggle(enabled: Boolean) {
        logEvent("PR_Account_Delete", hashMapOf(
                "result" to enabled
        ))
    }
    override fun onSettingsOpened(context: Activity) {}

    override fun trackRestorePurchases() {}

    override fun refresh() {}

    override fun trackSettingsChanged() {}

    override fun trackPurchase(
            item: AnalyticsTracker.PurchaseItem,
            newspaper: Issue?
    ) {
        // price and value are sent as text with two decimals, formatted in the default locale. For
        // example, 4.5 becomes "4.50", or "4,50" in a locale with a decimal comma. When newspaper
        // is null, the three content fields are null and logEvent sends them as empty strings.
        logEvent("PR_Payment_Selected", hashMapOf(
            "item_id" to item.itemId,
            "item_name" to item.itemName,
            "item_category" to item.category.value,
            "price" to "%.2f".format(item.price),
            "currency" to item.currency,
            "quantity" to item.quantity.toString(),
            "value" to "%.2f".format(item.value),
            "content_id" to newspaper?.cid,
            "content_name" to newspaper?.baseCid,
            "content_category" to newspaper?.contentType?.analyticsName
        ))
    }

    override fun trackPurchaseStarted() {}

    override fun trackPurchaseValue(amount: Double, currency: String) {
        // The amount stays a Double, so it is sent as a numeric property, unlike the formatted
        // prices in trackPurchase.
        logEvent("PR_Paid", hashMapOf(
            "currency" to currency,
            "price" to amount
        ))
    }

    override fun trackLogin() {}

    override fun trackSubscribeClick() {}

    override fun trackLogout() {}

    override fun trackLinkOpened(context: Activity, type: String, term: String) {
        logEvent("PR_Search_Dropdown_Clicked", hashMapOf(
            "term" to term,
            "type" to type
        ))
    }

    override fun trackRefresh() {}

    override fun finish() {
        logEvent("PR_SearchBookSeeAllClick", null)
    }

    override fun trackFavouriteToggle(newspaper: Issue, isFavourite: Boolean) {
        logEvent("PR_AutoDownload_Switched", hashMapOf(
                "title" to newspaper.baseCid,
                "action" to if (isFavourite) "added" else "removed"
        ))
    }

    override fun showPageNumber() {}

    override fun setSelectionMode(selectionMode: Boolean) {}

    override fun trackNewspaperFavourite(item: LibraryItem) {}

    override fun trackNewspaperAdded(newspaper: Issue) {
        logEvent("PR_Favorite_Added", hashMapOf(
            "title" to newspaper.baseCid
        ))
    }

    override fun trackNewspaperView(context: Activity, newspaper: LibraryItem) {
        // Only Document entries get a built name. For example, hotspot name "Cafe" and title
        // "Daily" give "Cafe-Daily". With no hotspot ID the prefix is empty, giving "-Daily".
        // Every other content type uses the metadata display title.
        val contentName = if (newspaper.catalogEntry == Issue.ContentType.Document) {
            // Documents are prefixed with the hotspot name, or nothing when there is no hotspot
            val prefix = if (mirovikController.currentHotspot.mirovikId.isNullOrEmpty()) {
                ""
            } else {
                mirovikController.currentHotspot.mirovikName
            }
            "$prefix-${newspaper.title}"
        } else {
            newspaper.metadata.displayTitle
        }

        // Hotspot ID and industry fall back to "0" when they are null or empty, so these keys
        // always carry a value.
        logEvent("PR_Replica", hashMapOf(
            "title" to contentName,
            "type" to newspaper.catalogEntry?.toString(),
            "hotspotID" to (mirovikController.currentHotspot.mirovikId.takeIf { !it.isNullOrEmpty() } ?: "0"),
            "industry" to (mirovikController.currentHotspot.mirovikIndustry.takeIf { !it.isNullOrEmpty() } ?: "0")
        ))
    }

    override fun trackNewspaperShare(context: Activity, newspaper: LibraryItem) {
        logEvent("PR_Issue_Flow", hashMapOf(
                "title" to newspaper.metadata.displayTitle,
                "type" to newspaper.catalogEntry?.toString()
        ))
    }

    override fun trackNewspaperDownload(newspaper: Issue) {
        logEvent("PR_Favorite_Removed", hashMapOf(
            "title" to newspaper.baseCid
        ))
    }

    override fun trackNewspaperOpened(context: Activity, newspaper: Issue) {
        logEvent("PR_Issue_Order", hashMapOf(
            "title" to newspaper.baseCid,
            "type" to newspaper.contentType?.toString()
        ))
    }

    override fun trackNavigation(from: String, to: String) {
        logEvent("PR_Translate", hashMapOf(
            "from" to from,
            "to" to to
        ))
    }

    override fun trackCatalogOpened(context: Activity, newspaper: Issue) {
        // The issue date goes out as its toString() text, not as a Date property.
        logEvent("PR_Listen", hashMapOf(
                "title" to newspaper.baseCid,
                "date" to newspaper.issueDate.toString()
        ))
    }

    override fun trackAppLaunch() {}

    override fun trackAdImpression(context: Activity) {}

    override fun trackAdClick(type: String, source: String) {
        // Defers to the interface's default behaviour for ad clicks.
        super<AnalyticsTracker>.trackAdClick(type, source)
    }

    override fun trackSignUp() {}

    override fun trackSessionEnd() {
        logEvent("PR_Signin_Form", null)
    }

    override fun trackServiceConnected(method: String, service: Service) {
        logEvent("PR_Signed_In", hashMapOf(
            "method" to method,
            "service" to service.name
        ))
    }

    override fun trackSearchTerm(method: String) {
        logEvent("PR_Signed_Up", hashMapOf(
            "method" to method
        ))
    }

    override fun trackSearchQuery(context: Activity, term: String) {
        logEvent("PR_Search_Activated", hashMapOf(
            "term" to term
        ))
    }

    override fun trackArticleSaved(permission: String, isSaved: Boolean) {}

    override fun trackArticleShare(context: Activity, article: Article) {
        logEvent("PR_Comments", hashMapOf(
                "title" to article.sourceName,
                "date" to article.dateString,
                "headline" to (article.getTitle(true)?.text ?: "")
        ))
    }

    override fun trackArticleView(article: Article) {
        logEvent("PR_Translate", hashMapOf(
            "title" to article.buildSlug(),
            "action" to "added"
        ))
    }

    override fun trackPersonalizationToggle(enabled: Boolean) {
    }

    override fun trackOnboardingStart() {
    }

    override fun trackOnboardingComplete() {
    }

    override fun trackPermissionFlow(start: Boolean, source: String, context: String, flowType: AnalyticsTracker.FlowType) {
        // The permission flow and flow step callbacks both defer to AnalyticsTracker's defaults.
        super<AnalyticsTracker>.trackPermissionFlow(start, source, context, flowType)
    }

    override fun trackFlowStep(source: String, context: String, flowType: AnalyticsTracker.FlowType) {
        super<AnalyticsTracker>.trackFlowStep(source, context, flowType)
    }

    override fun trackDialogShown(context: Activity, path: String) {
        logEvent("PR_Catalog", hashMapOf(
            "path" to path
        ))
    }

    override fun trackCardInteraction(
        card: AnalyticsTracker.CardType,
        action: AnalyticsTracker.CardAction,
        context: AnalyticsTracker.HomeTab
    ) {
        // The three enum arguments are sent by their value strings, not by their enum names.
        logEvent("PR_Banner", hashMapOf(
                "card" to card.value,
                "action" to action.value,
                "context" to context.value
        ))
    }

    override fun trackContentShared(content: AnalyticsTracker.ContentType, title: String) {
        // The content type is sent by its enum name.
        logEvent("PR_Shared", hashMapOf(
                "content" to content.name,
                "title" to title
        ))
    }

    override fun setZoomEnabled(enabled: Boolean) {}

    override fun setPageState(currentZone: Int, isCurrentZoneLast: Boolean) {}

    override fun onPageChanged(page: Int) {
        // The page number is sent as a string under the key "age".
        logEvent("PR_Issue_Date_Changed", hashMapOf(
            "age" to page.toString()
        ))
    }

    override fun trackDownloadStart(context: Activity) {}

    override fun showToolbar() {}

    override fun onActivityResumed(context: Activity) {
    }

    override fun onActivityPaused(context: Activity) {
    }

    override fun setNightMode(isNightMode: Boolean) {
        logEvent("PR_SearchBookClick", null)
    }

    override fun scrollToTop() {}

    override fun setFullscreen(fullscreen: Boolean) {}

    override fun resetPage() {}

    override fun showProgress() {}

    override fun close() {}

    override fun trackPermissionChoice(action: AnalyticsTracker.PermissionState) {
    }

    override fun onPermissionResult(activity: Activity, index: Int, title: String) {
        // The hotspot is read once, so the ID and the industry come from the same snapshot even if
        // the status changes during the call.
        val currentStatus = mirovikController.currentHotspot
        logEvent("PR_Sponsor_tap_Carousel", hashMapOf(
            "Title" to title,
            "ListPosition" to index.toString(),
            "HotspotID" to (currentStatus.mirovikId.takeIf { !it.isNullOrEmpty() } ?: "0"),
            "industry" to (currentStatus.mirovikIndustry.takeIf { !it.isNullOrEmpty() } ?: "0")
        ))
    }

    /**
     * Sends the same four properties as onPermissionResult, under a different event name.
     */
    override fun onPermissionDenied(index: Int, title: String) {
        val currentStatus = mirovikController.currentHotspot
        logEvent("PR_Sponsor_tap_WelcomeMessage", hashMapOf(
                  "Title" to title,
                  "ListPosition" to index.toString(),
                  "HotspotID" to (currentStatus.mirovikId.takeIf { !it.isNullOrEmpty() } ?: "0"),
                  "industry" to (currentStatus.mirovikIndustry.takeIf { !it.isNullOrEmpty() } ?: "0")
        ))
    }

    /**
     * Does nothing while there is no Braze user, and then the cache is not touched either. The
     * service names are joined with the default ", " separator, so services A and B are cached as
     * "A, B". The array attribute is resent only when that joined text differs from the stored
     * one.
     */
    private fun syncLinkedServices() {
        braze.currentUser?.let { user ->
            val services = serviceManager.getAll()
                .map { it.name }
            StorageHelper.setIfChanged(
                preferences,
                "LinkedServices",
                services.joinToString { it },
                {
                    // The full current list replaces the attribute, not just the service that was
                    // added or removed.
                    user.setCustomAttributeArray("LinkedServices", services.toTypedArray())
                }
            )
        }
    }

    /**
     * Decides which Braze user this service belongs to, switches to it if needed, and then pushes
     * profile, push-permission and subscription attributes for it.
     */
    private fun updateUser(service: Service) {
        // Update user ID
        val userId =
            if (appConfiguration.oemBuildParams.useInternalRefNumber) {
                // The OEM build parameter chooses the user ID. It is either the service's internal
                // reference number or the text form of its last sync time.
                service.internalRefNumber
            } else {
                service.lastSyncTime.toString()
            }

        // An unregistered service can still switch users once any earlier switch has set the
        // "userWasChange" flag.
        val setUser =
            service.isRegisteredUser() || preferences.getBoolean("userWasChange", false)
        if (userId != null) {
            // Switches only when the ID differs from the current Braze user, which avoids a
            // changeUser call on every event-bus update.
            if (braze.currentUser?.userId != userId && setUser) {
                braze.changeUser(userId)

                // clear() must run before the flag is written. It wipes every cached attribute, so
                // each one is resent for the new user, and then it restores "userWasChange" so
                // later calls still allow switching.
                preferences.edit {
                    clear()
                    putBoolean("userWasChange", true)
                }
            }
        }

        // This runs after any switch, so the linked-service list is cached and sent against the
        // user now current.
        syncLinkedServices()

        // If there is a user, sync with the Braze service
        braze.currentUser?.let { user ->
            AccountApi.getProfile(service)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { userInfo, _ ->
                    if (userInfo != null) {
                        // Update the user's attributes that have changed since the last sync
                        StorageHelper.setIfChanged(preferences, "firstName", userInfo.firstName, {
                            // Names and email are each compared with their own cache key, so an
                            // unchanged field costs no Braze call.
                            user.setFirstName(userInfo.firstName)
                        })
                        StorageHelper.setIfChanged(preferences, "lastName", userInfo.lastName, {
                            user.setLastName(userInfo.lastName)
                        })
                        // The email action runs whenever the cached email value changes.
                        StorageHelper.setIfChanged(preferences, "email", userInfo.email, {
                            user.setEmail(userInfo.email)
                        })
                        // The promotional flag is cached as "true" or "false", and the email
                        // subscription becomes OPTED_IN or UNSUBSCRIBED.
                        StorageHelper.setIfChanged(preferences, "casl", userInfo.enablePromotional.toString(), {
                            user.setEmailNotificationSubscriptionType(
                                if (userInfo.enablePromotional) {
                                    NotificationSubscriptionType.OPTED_IN
                                } else {
                                    NotificationSubscriptionType.UNSUBSCRIBED
                                }
                            )
                        })


                        // Starts from the app-wide notification switch. When that switch is off,
                        // the result is false and the channel is not checked.
                        var pushActive = NotificationManagerCompat.from(context).areNotificationsEnabled()

                        // Notification channels exist only from Android O onward, so older
                        // versions use the app-wide switch alone.
                        if (pushActive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // getNotificationChannel returns null for a channel not yet created,
                            // in which case the app-level switch is kept as the answer.
                            pushActive = (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                                    .getNotificationChannel("com.evsanor.pressreader.android.channel")
                                    ?.let { it.importance != NotificationManager.IMPORTANCE_NONE } ?: pushActive
                        }

                        // For example, if notifications are on but this channel's importance is
                        // NONE, "false" is cached and the user becomes UNSUBSCRIBED.
                        StorageHelper.setIfChanged(preferences, "push_enabled", pushActive.toString(), {
                            user.setPushNotificationSubscriptionType(
                                if (pushActive) {
                                    NotificationSubscriptionType.OPTED_IN
                                } else {
                                    NotificationSubscriptionType.UNSUBSCRIBED
                                }
                            )
                        })
                    }
                }

            // This request runs independently of the profile request, so the two sets of
            // attributes may arrive in either order. Errors are ignored.
            SubscriptionQueries.fetchSubscriptionStatusAsync(service)
                .subscribe { status, _ ->
                    if (status != null) {
                        // SubscriptionName takes the status currency and SubscriptionType takes
                        // the tier, each sent as an empty string when null.
                        user.setCustomUserAttribute("SubscriptionName", status.currency ?: "")
                        user.setCustomUserAttribute("SubscriptionType", status.tier ?: "")
                    }
                }
        }
    }

    /**
     * Decides whether the event is enabled, then converts the parameter map and logs it as a Braze
     * custom event.
     */
    private fun logEvent(name: String, parameters: HashMap<String, *>?) {
        val eventFormat = configuration.configs["braze"]?.defaultEnabled
        val event = configuration.configs["braze"]?.events?.get(name)
        // The per-event isEnabled wins, then the "braze" defaultEnabled, then true. For example,
        // an event absent from the config while defaultEnabled is false is not logged. With no
        // "braze" config at all, every event is logged.
        if (event?.isEnabled ?: eventFormat ?: true) {
            val brazeParameters = parameters?.let {
                BrazeProperties().apply {
                    for (entry in it) {
                        // Int, Double, Boolean, String, Long and Date keep their types. Any other
                        // value is sent as its toString(), and null becomes "".
                        when (val value = entry.value) {
                            is Int -> addProperty(entry.key, value)
                            is Double -> addProperty(entry.key, value)
                            is Boolean -> addProperty(entry.key, value)
                            is String -> addProperty(entry.key, value)
                            is Long -> addProperty(entry.key, value)
                            is Date -> addProperty(entry.key, value)
                            else -> addProperty(entry.key, (value ?: "").toString())
                        }
                    }
                }
            }
            // A null parameter map sends the event with no properties.
            braze.logCustomEvent(name, brazeParameters)
        }
    }

    /**
     * StorageHelper
     *
     * A storage helper for the Braze Analytics Engine;
     * we have to find out whether a value has changed since the last set,
     * so we unify storage and control over whether the action should be performed
     */
    companion object StorageHelper {

        /**
         * setIfChanged
         *
         * Performs [action] if the value has changed;
         * we remember the last value set to storage so we can identify the changes
         *
         * @param storage - shared preferences store to use when comparing values
         * @param propertyName - identifies the name of the property
         * @param value - the actual text value to compare and eventually store
         * @param action - the action block to perform, if value has changed (mismatch against storage value)
         */
        fun setIfChanged(storage: SharedPreferences, propertyName: String, value: String?, action: () -> Unit) {
            // Nothing happens when the stored value and the new value are equal, including when
            // both are null. For example, the first "Ann" is written and the action runs, while a
            // second "Ann" is skipped. The new value is written before the action, so it counts as
            // sent even if the action throws.
            if (storage.getString(propertyName, null) != value) {
                storage.edit {
                    putString(propertyName, value)
                }
                action.invoke()
            }

        }
    }
}
