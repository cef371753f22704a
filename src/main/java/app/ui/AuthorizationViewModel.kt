package app.ui

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.api.NdRequest
import app.account4.AccountManager
import app.analytics4.CompositeAnalyticsTracker
import app.auth.ServiceRegistrar
import app.auth4.ExternalAuthProvider
import app.config2.AppConfig
import app.config2.DeviceIdentifier
import app.contract.BaseViewModel
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State of the sign-in screen: the launch arguments the fragment copies in, the recovery state
 * (state) and the one-off screen updates (effectFlow) that AuthAction events produce.
 */
class AuthorizationViewModel(
    val analyticsTracker: CompositeAnalyticsTracker,
    val appConfig: AppConfig,
    val deviceIdentifier: DeviceIdentifier,
    val serviceManager: ServiceManager,
    val serviceRegistrar: ServiceRegistrar,
    val accountManager: AccountManager,
) : BaseViewModel<AuthAction, RecoveryState, AuthorizationUiState>() {

    /** The login the form offers before the user types: the device's client name. */
    class Credentials(val login: String)

    /** Drops a recovery error already shown, so a recreated view does not show it again. */
    inner class ErrorHandler {
        fun clear() {
            if (state.value is RecoveryState.RecoveryStateError) {
                updateState(RecoveryState.RecoveryStateIdle)
            }
        }
    }

    var isUserSigningUp = false
    var showSkipButton = false
    var serverUrl: String? = null
    var hasServerUrl = false
    var skipToEmailLogin = false
    var recoveryPassword = false
    var showOnboardingText = false
    var provider: String? = null
    var navigateToTrialDialog = false
    var returnToPayment = false
    var username: String? = null
    var password: String? = null
    var toLocalStore = false
    var openBookmarks = false
    var skipFormPrefill = false
    var reloadPending = false

    val credentials = Credentials(deviceIdentifier.model)
    val errorHandler = ErrorHandler()

    /** Services chosen through a provider, by provider id. */
    val selectedServices = LinkedHashMap<String, Service>()

    /** The client config has arrived, so the sign-in providers are known. */
    val isReady: Boolean get() = accountManager.configSubject.value != null

    val isInitialState: Boolean get() = state.value == RecoveryState.RecoveryStateIdle

    val isOnboarding: Boolean get() = showOnboardingText

    /** Opened straight into recovery there is no provider page to go back to, so the screen ends. */
    val hasPreviousStep: Boolean get() = recoveryPassword

    override fun createInitialState(): RecoveryState = RecoveryState.RecoveryStateIdle

    override fun handleAction(action: AuthAction) {
        when (action) {
            AuthAction.Back -> sendEffect(AuthorizationUiState.SocialOptionProvided(accountManager.getSignInProviders()))
            // A provider named in the arguments is resolved and handed to the screen to start.
            AuthAction.Cancel -> updateState(RecoveryState.SocialProviderState(provider?.let { accountManager.getSignInProviders()[it] }))
            is AuthAction.OnServiceChangeRequired -> registerService(action.provider)
            is AuthAction.RecoveryAction -> recoverPassword(action.userName)
            is AuthAction.SocialNetworkActivityResult -> accountManager.getSignInProviders().values
                .forEach { it.onResult(action.requestCode, action.resultCode, action.data) }
            else -> Unit
        }
    }

    /** Registers the device's own service, then hands the provider on; a failure passes no provider. */
    private fun registerService(provider: ExternalAuthProvider) {
        viewModelScope.launch {
            val registered = withContext(Dispatchers.IO) { runCatching { serviceRegistrar.registerDefault() } }
            sendEffect(AuthorizationUiState.OnServiceChanged(if (registered.isSuccess) provider else null))
        }
    }

    /** Asks the server to send a password reset to the account's e-mail; its error is shown. */
    private fun recoverPassword(userName: String) {
        updateState(RecoveryState.RecoveryStateInProgress)
        viewModelScope.launch {
            val sent = withContext(Dispatchers.IO) {
                runCatching {
                    NdRequest("password-recovery", false).apply {
                        includeService = false
                        extraXml = "<user-name>" + TextUtils.htmlEncode(userName.trim()) + "</user-name>"
                    }.sendRequestDefault(null, serverUrl)
                }
            }
            updateState(sent.fold({ RecoveryState.RecoveryStateSuccess(userName) }, { RecoveryState.RecoveryStateError(it) }))
        }
    }

    fun setSelectedService(providerId: String, service: Service) {
        selectedServices[providerId] = service
    }

    fun linkProvider(providerId: String, service: Service?) {
        if (service != null) setSelectedService(providerId, service)
    }

    fun unlinkProvider(providerId: String) {
        selectedServices.remove(providerId)
        accountManager.getSignInProviders()[providerId]?.logout()
    }

    @Suppress("UNCHECKED_CAST")
    fun reloadCatalog(service: Service) {
        reloadPending = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                (ReloadCatalogContinuation(service, null) as suspend CoroutineScope.() -> Unit)(this)
            } finally {
                reloadPending = false
            }
        }
    }
}
