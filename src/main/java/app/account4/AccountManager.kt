/*
 * Keeps the client configuration JSON in a behavior subject and works out from it which registered
 * external auth providers apply to sign-in and to account management. On construction it reads the
 * cached config file on an IO thread and publishes it unless fresh config has already arrived. It
 * requests fresh config when a default service exists, and again on each enabled-service event
 * until one has loaded. Fresh config sets `loaded`, is published, and is then written back to the
 * same file. `providersFor` filters the providers added through `addProvider` against the names
 * listed under `ui.<key>.externalSystems`.
 */
package app.account4

import android.content.Context
import android.content.Intent
import app.account.FunctionAdapter2
import app.api.ImageUrlProvider
import app.auth4.ExternalAuthProvider
import app.events.ServicePair
import app.extensions.subscribeLogged
import app.rx2.EventBus
import app.ui4.ResultFactory
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.ServiceManager

class AccountManager(val context: Context, serviceManager: ServiceManager) {

    val configSubject: io.reactivex.subjects.BehaviorSubject<JsonElement> = ResultFactory.newTagged("create(...)")
    var fileName: String = AccountManager::class.java.getSimpleName()
    /**
     * Set only by `configFunc`; it stops a late disk read from overwriting fresh config and stops
     * event-driven refreshes.
     */
    private var loaded: Boolean = false
    /**
     * Keyed by provider id, in insertion order; that order also orders the maps `providersFor`
     * returns.
     */
    val providers = LinkedHashMap<String, ExternalAuthProvider>(3)

    init {
        // Publishes the config stored on disk
        io.reactivex.internal.operators.single.SingleFromCallable(ConfigFileReader(this))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(io.reactivex.internal.observers.BiConsumerSingleObserver(BiPredicateAdapter { stored, _ ->
                val json = stored as JsonElement?
                if (json != null && !loaded) {
                    configSubject.onNext(json)
                }
                Unit
            }))

        if (serviceManager.getDefault() != null) {
            refreshConfig()
        }

        // Refreshes the config on service events until it has been loaded
        io.reactivex.internal.operators.flowable.FlowableFilter(
            EventBus.instance.ofType(ServicePair::class.java),
            io.reactivex.functions.Predicate<ServicePair> { event: ServicePair -> event.service.enabled && !loaded }
        ).subscribe(FunctionAdapter2({ _: Any? ->
            this.refreshConfig()
            Unit
        }, 1))
    }

    fun getSignInProviders(): Map<String, ExternalAuthProvider> {
        return providersFor("signIn")
    }

    fun getManageAccountProviders(): Map<String, ExternalAuthProvider> {
        return providersFor("manageAccount")
    }

    /**
     * Each call starts a new request and returns its disposable.
     */
    fun refreshConfig(): io.reactivex.disposables.Disposable {
        return ImageUrlProvider.clientConfig
            .subscribe(BiFunctionAdapter(::configFunc))
    }

    /**
     * Acts only when the first argument is a non-null `JsonElement`; any other value leaves state
     * unchanged.
     */
    private fun configFunc(t: Any?, u: Any?): Any {
        val json = t as JsonElement?
        if (json != null) {
            loaded = true
            configSubject.onNext(json)

            // Writing comes after publishing, so subscribers never wait on disk I/O.
            io.reactivex.Single.fromCallable(ConfigFileWriter(this, json))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeLogged()
        }
        return Unit
    }

    /**
     * Mutates the shared provider objects by setting `isEnabled` from `isPrimary`. Example:
     * entries {a, primary} and {b, not primary} with registered providers a and c give {a} with a
     * enabled. Providers absent from the config are dropped, and config names with no registered
     * provider are ignored.
     */
    private fun providersFor(key: String): Map<String, ExternalAuthProvider> {
        val config = configSubject.getValue()
        val result = config?.let { cfg ->
            if (cfg is JsonObject) {
                // A missing level of ui.<key>.externalSystems yields no providers.
                val externalSystems = cfg.getAsJsonObject("ui")
                    ?.getAsJsonObject(key)
                    ?.getAsJsonArray("externalSystems")
                    ?: return emptyMap()

                val providersMap = LinkedHashMap<String, ExternalAuthProvider>(providers.size)
                // Each entry must be an object with `name` and `isPrimary`; if a name is repeated,
                // the last entry wins.
                val nameMap = externalSystems.associate { it.asJsonObject.get("name").asString to it.asJsonObject.get("isPrimary").asBoolean }

                providers.values.forEach { provider ->
                    if (nameMap.contains(provider.id)) {
                        provider.isEnabled = nameMap[provider.id] ?: false
                        providersMap[provider.id] = provider
                    }
                }
                providersMap
            } else {
                // A config that is not a JSON object yields no providers.
                emptyMap()
            }
        }
        return result ?: emptyMap()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only providers listed for `manageAccount` in the current config receive the result.
        getManageAccountProviders().values.forEach { it.onResult(requestCode, resultCode, data) }
    }

    /** The service's account is gone: every account provider signs out. */
    fun unsubscribe(service: com.evsanor.pressreader.android.core.Service?) {
        getManageAccountProviders().values.forEach { it.logout() }
    }

    fun getProvider(externalSystem: String): ExternalAuthProvider? {
        return getManageAccountProviders()[externalSystem]
    }

    fun hasSingleSignIn(): Boolean {
        // True only when exactly one sign-in provider is configured and it is marked primary.
        return getSignInProviders().values.size == 1 && getSignInProviders().values.first().isEnabled
    }

    fun addProvider(provider: ExternalAuthProvider) {
        // A provider with an existing id replaces the earlier one.
        providers[provider.id] = provider
    }

    enum class AccountAction {
        signup, sharing
    }
}
