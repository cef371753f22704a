/*
 * Registers this device, or a ticket key, with the remote service and turns the XML reply into a
 * stored Service. registerDevice and registerByKey first return a matching cached Service under a
 * shared lock; otherwise they build request XML from DeviceIdentifier values and hand it to
 * createService. createService parses the reply into holders, writes a row to the services table,
 * and runs migrations from an earlier device account when the new account qualifies. It then
 * updates ServiceManager, waits a bounded time for the profile and posts a ServicePair event.
 * deauthorize records the old device token in MigrationContext.from before unregistering, which is
 * what lets a later createService migrate from it.
 */
package app.auth

import ralnetia.MigrationContext
import ralnetia.MigrationRunner
import android.content.ContentValues
import android.text.TextUtils
import app.api.AccountApi
import app.api.BaseUrlLoader
import app.api.NdRequest
import app.api.SubscriptionQueries
import app.auth2.ResultConsumer
import app.config2.AppPreferences
import app.config2.DeviceIdentifier
import app.di2.AppComponent2
import app.events.ServicePair
import app.extensions.ErrorLogger
import app.library.actions.ErrorConsumer
import app.rx2.EventBus
import app.ui4.Holder
import app.ui4.TaskRunnable
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.Service.AccountType
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.net.AuthService
import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class ServiceRegistrar(
    val settings: AppPreferences,
    val session: DeviceIdentifier,
    val serviceCache: ServiceManager,
    val serviceState: MigrationContext
) {
    /**
     * Shared monitor held by registerDevice and registerByKey, so the cache check and any
     * registration that follows it run as one step, and two calls through these methods never
     * register concurrently.
     */
    val lock = Any()

    /**
     * Uses the service name held by DeviceIdentifier and passes a null url through, so
     * createService does not mark the service offline.
     */
    fun registerDefault(): Service = registerDevice(null, session.serviceName)

    /**
     * Returns the cached Service when it is already a device account; otherwise posts
     * register-device with the device credentials and retries only after a status 206 reply.
     */
    fun registerDevice(url: String?, serviceName: String?): Service {
        synchronized(lock) {
            val existing = serviceCache.getByName(serviceName)
            // A cached entry that is not a device account does not short-circuit, and a new
            // registration under that name replaces it.
            if (existing != null && existing.isDeviceAccount()) {
                return existing
            }
            // code starts at 0, so the first attempt always runs. After a 206 reply it takes the
            // value of resolveDeviceId, and the loop repeats only while that value is at most 5.
            // For example, a result of 2 triggers another attempt, while 6 ends the loop.
            var code = 0
            while (code <= 5) {
                val request = NdRequest("register-device", false)
                // The activation id is read and removed on the first pass, so a retry after 206 no
                // longer finds it and leaves out the activation-device-id element.
                val activationDeviceId = settings.prefs.getString("activationDeviceId", null as String?)
                if (!TextUtils.isEmpty(activationDeviceId)) {
                    settings.prefs.edit().remove("activationDeviceId").apply()
                }
                val extra = StringBuilder()
                extra.append("<service-name>")
                // Text values are HTML-escaped, so characters such as < or & are sent as entities;
                // idHash is appended as is.
                extra.append(TextUtils.htmlEncode(serviceName))
                extra.append("</service-name>")
                extra.append("<authentication>")
                extra.append("<user-name>")
                extra.append(TextUtils.htmlEncode(session.prefixedId))
                extra.append("</user-name>")
                extra.append("<user-password>")
                extra.append(TextUtils.htmlEncode(session.hashedId))
                extra.append("</user-password>")
                extra.append("<client-number>")
                extra.append(session.idHash)
                extra.append("</client-number>")
                extra.append("<device-id>")
                extra.append(TextUtils.htmlEncode(session.deviceId))
                extra.append("</device-id>")
                if (!TextUtils.isEmpty(activationDeviceId)) {
                    extra.append("<activation-device-id>")
                    extra.append(TextUtils.htmlEncode(activationDeviceId))
                    extra.append("</activation-device-id>")
                }
                extra.append("<advertising-id>" + session.remoteId + "</advertising-id>")
                extra.append("<vendor-id>" + session.androidId + "</vendor-id>")
                extra.append("</authentication>")
                extra.append("<client-name>")
                extra.append(CLIENT_NAME)
                extra.append("</client-name>")
                extra.append("<resend-issues>0</resend-issues>")
                request.extraXml = extra.toString()
                try {
                    // A successful reply returns at once; createService has already persisted and
                    // cached the new Service by then.
                    return createService(url, CLIENT_NAME, request, AccountType.DeviceAccount)
                } catch (e: ResponseException) {
                    timber.log.Timber.e(e)
                    // Only status 206 counts as retryable. Any other ResponseException propagates
                    // to the caller, and leaving the synchronized block releases the lock.
                    if (e.statusCode != 206) {
                        throw e
                    }
                    code = session.resolveDeviceId()
                }
            }
            // Reached only when resolveDeviceId returned a value above 5 after a 206 reply.
            throw InvalidResponseException()
        }
    }

    /**
     * Uses the same lock and cache check as registerDevice, but reuses only a registered-user
     * entry. It makes a single attempt with no 206 retry, sends no device-id or advertising
     * fields, and takes the client name from the caller rather than CLIENT_NAME.
     */
    @Throws(InvalidResponseException::class)
    fun registerByKey(url: String?, serviceName: String, ticketKey: String, clientName: String): Service {
        synchronized(lock) {
            val existing = serviceCache.getByName(serviceName)
            if (existing != null && existing.isRegisteredUser()) {
                return existing
            }
            val xml = "<service-name>" + TextUtils.htmlEncode(serviceName) + "</service-name>" +
                "<authentication><ticket-key>" + TextUtils.htmlEncode(ticketKey) + "</ticket-key>" +
                "<client-number>" + session.idHash + "</client-number>" +
                "<device-username>" + TextUtils.htmlEncode(session.prefixedId) + "</device-username></authentication>" +
                "<client-name>" + TextUtils.htmlEncode(clientName) + "</client-name>"
            val request = NdRequest("register-by-key", false)
            request.includeService = false
            request.extraXml = xml
            return createService(url, clientName, request, AccountType.RegisteredUser)
        }
    }

    /**
     * Builds the authentication and client-name XML for a user-name and password login. The user
     * name is trimmed before escaping, while the password is escaped untrimmed, so spaces around a
     * password are kept. extraFields goes in verbatim inside authentication, so the caller must
     * supply it already escaped.
     */
    fun buildAuthXml(userName: String, password: String, clientName: String, extraFields: String): String {
        val b = StringBuilder("<authentication>").append("<user-name>")
        b.append(TextUtils.htmlEncode(userName.trim()))
        b.append("</user-name>")
        b.append("<user-password>").append(TextUtils.htmlEncode(password)).append("</user-password>")
        b.append("<client-number>").append(session.idHash).append("</client-number>")
        b.append("<device-username>").append(TextUtils.htmlEncode(session.prefixedId)).append("</device-username>")
        b.append(extraFields)
        b.append("</authentication>")
        b.append("<client-name>").append(TextUtils.htmlEncode(clientName)).append("</client-name>")
        return b.toString()
    }

    /**
     * Does nothing for a null service. Otherwise the unregister call is best effort: its failures
     * are only logged, and the service is still removed from ServiceManager.
     */
    fun deauthorize(service: Service?, removeFromCache: Boolean) {
        if (service != null) {
            try {
                // For device accounts the auth token is kept in MigrationContext.from before
                // unregistering, and createService later uses it as the migration source. If
                // getting the token fails, the error is logged and from is left unchanged.
                if (service.isDeviceAccount()) {
                    serviceState.from = AuthService.getAuthToken(service)
                }
            } catch (e: AuthService.TokenRetrievalException) {
                timber.log.Timber.e(e)
            }
            try {
                try {
                    NdRequest("unregister", false).sendRequestDefault(service, null)
                } catch (e: Exception) {
                    timber.log.Timber.e(e)
                }
            } finally {
                val sb2 = StringBuilder()
                sb2.append("deauthorize | service == ").append(service.toString())
                val log = timber.log.Timber.Forest
                log.tag(TAG)
                log.e(sb2.toString())
                // Runs in finally, so the cache removal happens whatever the request does;
                // removeFromCache is passed on to ServiceManager.remove.
                serviceCache.remove(service.name, removeFromCache)
            }
        }
    }

    /**
     * Sends the prepared request and builds a Service from the reply. It throws
     * InvalidResponseException when activation-number or service-url is missing. On success the
     * Service is stored in the database, added to ServiceManager and announced on the EventBus.
     */
    @Throws(InvalidResponseException::class)
    fun createService(url: String?, clientName: String, request: NdRequest, accountType: AccountType): Service {
        // Each Holder is filled from one reply element by the end-text listener attached to it
        // below.
        val activationNumber = Holder<Any>()
        val activationId = Holder<Any>()
        val serviceUrl = Holder<Any>()
        val applicationUrl = Holder<Any>()
        val serviceName = Holder<Any>()
        val displayServiceName = Holder<Any>()
        val userName = Holder<Any>()
        val profileFirstName = Holder<Any>()
        val profileLastName = Holder<Any>()
        val logonName = Holder<Any>()
        val photoUrl = Holder<Any>()
        val accountNumber = Holder<Any>()
        val internalRefNumber = Holder<Any>()

        val response = request.responseElement
        response.getChild("activation-number").setEndTextElementListener(TextFieldSetter(activationNumber))
        response.getChild("activation-id").setEndTextElementListener(TextListener(activationId, 0))
        response.getChild("service-url").setEndTextElementListener(SubtitleTextListener(serviceUrl, 0))
        response.getChild("baseapplication-url").setEndTextElementListener(DescriptionTextListener(applicationUrl, 0))
        response.getChild("service-name").setEndTextElementListener(CodeTextListener(serviceName, 0))
        response.getChild("display-service-name").setEndTextElementListener(TextHolderSetter(displayServiceName))
        response.getChild("user-name").setEndTextElementListener(ListenerText(userName, 0))
        val userProfile = response.getChild("user-profile")
        userProfile.getChild("first-name").setEndTextElementListener(TextValueSetter(profileFirstName, 0))
        userProfile.getChild("last-name").setEndTextElementListener(TextHolderSetterB(profileLastName))
        // Gets the same holder as the top-level user-name, so both elements feed the value that
        // ends up in host.
        userProfile.getChild("user-name").setEndTextElementListener(TextHolderSetterC(userName))
        userProfile.getChild("logon-name").setEndTextElementListener(DateTextListener(logonName, 0))
        userProfile.getChild("profile-photo-url").setEndTextElementListener(TitleTextListener(photoUrl, 0))
        userProfile.getChild("account-number").setEndTextElementListener(PageCountTextListener(accountNumber, 0))
        userProfile.getChild("internal-ref-number").setEndTextElementListener(FlagTextListener(internalRefNumber, 0))
        // The holders are read right after this call, so every listener has to be attached before
        // it.
        request.sendRequestDefault(null, url)

        // Only these two fields are required; the nullable ones read below, such as displayName or
        // photo, may be absent.
        if (activationNumber.value == null || serviceUrl.value == null) {
            throw InvalidResponseException()
        }

        val accountNumberStr = accountNumber.value as String?
        val acctNum: Long = try {
            java.lang.Long.parseLong(accountNumberStr)
        } catch (e: NumberFormatException) {
            timber.log.Timber.e(e)
            -1L
        }
        val svcName = serviceName.value as String
        val displayName = displayServiceName.value as String?
        val svcUrl = serviceUrl.value as String
        val baseUrl = applicationUrl.value as String?
        val userNm = userName.value as String?
        val activationNm = activationNumber.value as String
        val activationIdStr = activationId.value as String
        val logon = logonName.value as String?
        val firstName = profileFirstName.value as String?
        val lastName = profileLastName.value as String?
        val photo = photoUrl.value as String?
        val internalRef = internalRefNumber.value as String?

        val service = Service()
        // The parsed account number is kept in lastSyncTime and later written as the
        // account_number column.
        service.lastSyncTime = acctNum
        service.name = svcName
        service.displayName = displayName
        service.label = clientName
        service.iconUrl = svcUrl
        // An empty or missing baseapplication-url falls back to a fixed default application URL.
        service.tagline = if (TextUtils.isEmpty(baseUrl)) "http://www.portal.example/app/" else baseUrl
        service.host = userNm
        service.path = activationNm
        service.accountType = accountType
        service.activationId = activationIdStr
        service.fallbackUrl = logon
        // Missing name parts become empty strings and the result is trimmed. First name "Ann" with
        // no last name gives "Ann " and then "Ann"; with both missing the result is empty.
        val fullName = String.format("%s %s", firstName ?: "", lastName ?: "")
        service.overrideUrl = fullName.trim { it <= ' ' }
        service.cachedUrl = photo
        service.url = url
        service.saveInternalRefNumber(internalRef)

        try {
            // verified is true only when the reply's service name matches the app's configured
            // service name, ignoring case. If that lookup throws, verified keeps whatever value
            // Service() starts with.
            val current = AppComponent2.getInstance().deviceIdentifier.serviceName
            service.verified = current.equals(svcName, ignoreCase = true)
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }

        val cv = ContentValues()
        cv.put("name", service.name)
        cv.put("display_name", service.displayName)
        cv.put("client_name", service.label)
        cv.put("url", service.iconUrl)
        cv.put("application_url", service.tagline)
        cv.put("user_name", service.host)
        cv.put("activation_number", service.path)
        // The account type is stored as 1 for registered users and 0 otherwise.
        cv.put("activation_type", if (service.isRegisteredUser()) 1 else 0)
        cv.put("activation_id", service.activationId)
        cv.put("online_view_url", service.login)
        cv.put("logon_name", service.fallbackUrl)
        cv.put("full_name", service.overrideUrl)
        cv.put("photo_url", service.cachedUrl)
        cv.put("account_number", service.lastSyncTime)
        // user_info is written only when userInfo is set, and it is stored as its JSON text.
        service.userInfo?.let {
            cv.put("user_info", it.toJson().toString())
        }

        // Deleting rows with the same name first keeps one stored row per service name. The row id
        // from insert becomes serviceId, and any exception gives -1 instead of failing the
        // registration.
        val serviceId = try {
            AppComponent2.getInstance().dataStorageHelper.writableDatabase.delete(
                "services",
                "name=?",
                arrayOf(service.name)
            )
            AppComponent2.getInstance().dataStorageHelper.writableDatabase
                .insert("services", null, cv)
        } catch (e: Exception) {
            timber.log.Timber.e(e)
            -1L
        }
        service.serviceId = serviceId

        // A caller-supplied url marks the service offline; with a null or empty url, offline is
        // not touched here.
        if (!TextUtils.isEmpty(url)) {
            service.offline = true
        }
        service.login = BaseUrlLoader.fetchBaseUrl(service)

        // to always records the newest service, even when no migration runs.
        serviceState.to = service
        // Run pending migrations from the previous account's token to the new service
        val oldService = serviceState.from
        // Migrations run only when an earlier device account left a token in from and the new
        // service is both verified and a registered user. An example is a device account followed
        // by a key login on the configured service.
        if (oldService != null &&
            serviceState.to.verified &&
            serviceState.to.isRegisteredUser()
        ) {
            val source = io.reactivex.Observable.fromIterable(serviceState.migrations)
            val mapper = io.reactivex.functions.Function(MigrationRunner(oldService, serviceState))
            // MigrationRunner turns each migration into a Completable. Because delayErrors is
            // false, the first failure ends the whole run.
            val completable: io.reactivex.Completable = io.reactivex.internal.operators.observable.ObservableFlatMapCompletableCompletable(source, mapper, false).observeOn(io.reactivex.schedulers.Schedulers.io())
            val observer = io.reactivex.internal.observers.BlockingMultiObserver<Any>()
            completable.subscribe(observer)
            // Blocks the calling thread until the migration run finishes, so the service is cached
            // and announced only afterwards.
            observer.blockingGet()
        }

        session.saveDeviceId()
        val mgr: ServiceManager = serviceCache
        // The service is keyed by name, so an existing entry under the same name is replaced
        // before refreshNames is called.
        mgr.servicesById.put(service.name, service)
        mgr.refreshNames()

        // The latch lets registration wait for the profile request; it is handed to TaskRunnable,
        // which serves as the completion callback.
        val latch = CountDownLatch(1)
        // onErrorComplete turns a failed profile load into completion, so a profile error does not
        // fail registration.
        val profileLoad: io.reactivex.Completable = io.reactivex.internal.operators.completable.CompletableFromSingle(AccountApi.getProfile(service)).onErrorComplete()
        profileLoad.subscribe(io.reactivex.internal.observers.CallbackCompletableObserver(TaskRunnable(latch, 0)))
        try {
            // Waits at most 60 seconds. A timeout is ignored and an interrupt is only logged;
            // registration continues in both cases.
            latch.await(60L, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            timber.log.Timber.e(e)
        }

        // The subscription status is fetched asynchronously and not awaited; the two consumers
        // receive its outcome.
        SubscriptionQueries.fetchSubscriptionStatusAsync(service)
            .subscribe(
                ErrorConsumer.IGNORE_ERRORS,
                ResultConsumer(ErrorLogger, 3)
            )
        // This runs as soon as the fetch has started, not after it finishes.
        mgr.subscriptionsCacheDataSource.remove(service)

        // The event pairs the new service with mgr.lastRemoved. Clearing that field afterwards
        // means a later registration posts null there unless something sets it again.
        val pair = ServicePair(service, mgr.lastRemoved)
        EventBus.instance.post(pair)
        mgr.lastRemoved = null

        return service
    }

    companion object {
        /**
         * Client name sent by registerDevice and stored as the label of device accounts;
         * registerByKey uses the caller's name instead.
         */
        private const val CLIENT_NAME = "My Phone"
        /**
         * Log tag used by deauthorize.
         */
        private const val TAG = "AuthorizationManager"
    }
}
