/*
 * Runs device and user authorization for the app's services and reports the outcome through
 * authCallback. checkAndAuthorize either reuses a known service or calls authorize. The login,
 * registration and service flows build RxJava singles that do network work on the IO scheduler and
 * deliver to the main thread. Each flow keeps its latest observer in callbackObserver so dispose
 * can cancel it. Successful flows end in confirmStorage, which may ask about internal memory
 * before notifyAuthorized clears busy and calls the callback. Failures go to handleAuthError or
 * handleDeviceAuthError, which pick a message and dialog by exception type and status code, or
 * abort without a dialog when cancelOnError is set.
 */
package app.auth

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import app.api.NdRequest
import app.api.ServiceInfoCall
import app.api.StatusCodes
import app.config2.AppPreferences
import app.config2.DeviceIdentifier
import app.di2.AppComponent2
import app.navigation.AppNavigator
import app.ui4.BaseDialogPresenter
import app.ui4.ConnectionErrorDialog
import app.ui4.Holder
import app.ui4.NetworkUtils
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.StorageUtils
import com.evsanor.pressreader.android.core.auth.AuthorizationException
import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import com.evsanor.pressreader.android.newspaperview.NewspaperAuthorizationHandler
import java.io.IOException
import java.util.Objects
import javax.inject.Inject

/**
 * When no service is known and the network is down, inlineMode skips the retry dialog and hands
 * control to the dismiss listener instead.
 */
open class AuthorizationController constructor(context: Context, var inlineMode: Boolean) : BaseDialogPresenter(context) {

    @Inject
    lateinit var serviceRegistrar: ServiceRegistrar

    @Inject
    lateinit var serviceManager: ServiceManager

    @Inject
    lateinit var deviceIdentifier: DeviceIdentifier

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var appNavigator: AppNavigator

    interface AuthEvents
    fun interface AuthCallback {
        fun onResult(success: Boolean, service: Service?)
    }
    interface ProgressListener {
        fun show()
        fun hide()
    }
    var url: String? = null
    var authCallback: AuthCallback? = null
    var callbackObserver: io.reactivex.internal.observers.ConsumerSingleObserver<*>? = null

    var cancelOnError: Boolean = false

    var progressListener: ProgressListener? = null
    var busy = false
    var currentService: Service? = null
    @JvmField var serviceChooser: ServiceChooser? = null

    val dialogListener = ServiceStateListener(this)

    init {
        val component = AppComponent2.instance
        serviceManager = component.serviceManager
        deviceIdentifier = component.deviceIdentifier
        appPreferences = component.tokenProvider
        appNavigator = component.navigator
        serviceRegistrar = component.serviceRegistrarProvider.get()
    }

    /**
     * With a url, it fetches that url's service info, registers the device under the url and the
     * returned service name, and stores the result as currentService. Without a url, it runs
     * ServicesCallable and leaves currentService unchanged. Both branches continue to
     * confirmStorage(true) on success and handleDeviceAuthError on failure.
     */
    fun authorize() {

        showProgress()
        // TextUtils.isEmpty treats both null and "" as empty, so either one takes the default
        // branch.
        if (!TextUtils.isEmpty(url)) {
            // try url
            val download = ServiceInfoCall(url)
            val single = io.reactivex.internal.operators.single.SingleFromCallable(download)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            // The map sits before observeOn, so registerDevice runs on the IO thread rather than
            // the main thread.
            val mapped = io.reactivex.internal.operators.single.SingleMap(single) { info ->
                serviceRegistrar.registerDevice(url, info.serviceName)
            }.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

            val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Service>({ service ->
                currentService = service
                confirmStorage(true)
            }, { error -> handleDeviceAuthError(this, error) })
            mapped.subscribe(observer)
            // Only the most recent flow's observer is kept, so dispose reaches just that one.
            callbackObserver = observer

        } else {
            // use default
            val download = ServicesCallable(this)
            val single = io.reactivex.internal.operators.single.SingleFromCallable(download)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

            // The value emitted by ServicesCallable is ignored; only completion matters here.
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Any?>({ confirmStorage(true) }, { error -> handleDeviceAuthError(this, error) })
            single.subscribe(observer)
            callbackObserver = observer
        }
    }

    /**
     * Runs ServiceNamesTask off the main thread and passes the same credentials to both the
     * success handler (ServiceSelectHandler) and the error handler (AuthErrorHandler), so either
     * one can continue the flow.
     */
    open fun login(username: String, password: String, email: String) {
        showProgress()
        val command = ServiceNamesTask(this, username, password, email)
        val single = io.reactivex.internal.operators.single.SingleFromCallable(command)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(ServiceSelectHandler(this, username, password, email), AuthErrorHandler(this, username, password, email))
        single.subscribe(observer)
        callbackObserver = observer
    }

    /**
     * Registers the device for the named service, using the stored service of that name as
     * current. EmailErrorConsumer is attached with doOnError before subscribeOn, so it runs on the
     * IO thread ahead of DeviceLimitHandler, which receives the same error on the main thread.
     */
    fun registerDevice(username: String, password: String, email: String, service: String) {
        showProgress()
        val current = serviceManager.getByName(service)

        val command = RegisterTask(
            this,
            current,
            service,
            username,
            password,
            email
        )

        val single = io.reactivex.internal.operators.single.SingleDoOnError(io.reactivex.internal.operators.single.SingleFromCallable(command), EmailErrorConsumer(this, service))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Any?>({ registered ->
            currentService = registered as Service
            confirmStorage(true)
        }, DeviceLimitHandler(this, username, password, email, service))
        single.subscribe(observer)
        callbackObserver = observer
    }

    /**
     * Both consumers are empty, so the flow's effects come only from the operators inside
     * fetchServiceObservable.
     */
    fun loadServices(username: String, password: String) {
        showProgress()

        val single = fetchServiceObservable(username, password)

        val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Service>({ }, { })
        single.subscribe(observer)
        callbackObserver = observer
    }

    /**
     * The login call's service; a failure clears the credentials (ErrorConsumer) and reaches the
     * subscriber.
     */
    fun fetchServiceObservable(username: String, password: String): io.reactivex.Single<Service> {
        // This local shadows the currentService property and captures the default service at the
        // moment of the call.
        val currentService = serviceManager.getDefault()
        val single = io.reactivex.Single.fromCallable(ServiceLoginCallable(this, currentService, username, password))
            .doOnError(ErrorConsumer(this, currentService))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .map { it as Service }
            .onErrorReturn {
                // After ErrorConsumer has run, the failure is replaced by a Service whose
                // errorCode is -999. FetchServicesFunction therefore receives a value either way
                // and must tell that marker apart. Errors thrown by FetchServicesFunction itself
                // come after this step and are not caught by it.
                val service = Service()
                service.errorCode = -999
                return@onErrorReturn service
            }.map(FetchServicesFunction(this, username, password))
        return single
    }

    /**
     * busy is cleared before the callback runs, so the callback may start a new checkAndAuthorize.
     */
    fun notifyAuthorized(status: Boolean, service: Service?) {
        busy = false
        authCallback?.onResult(status, service)
    }

    /**
     * Ends the flow without a result; the owner hears of it through cancelListener, as when the
     * user cancels a dialog of the flow.
     */
    fun abort() {
        busy = false
        hideProgress()
        cancelListener?.onCancel()
    }

    /**
     * DisposableHelper.dispose cancels the upstream subscription held by the observer. Nulling the
     * field makes a second call do nothing.
     */
    open fun dispose() {
        callbackObserver?.let {
            io.reactivex.internal.disposables.DisposableHelper.dispose(it)
            callbackObserver = null
        }
    }

    fun checkAndAuthorize() {
        // Re-entry guard: a flow already started (busy true) ignores further checks until it is
        // ended by notifyAuthorized, abort or handleDeviceAuthError.
        if (busy) return
        // with a configured url the service is looked up by it, otherwise the default one is used
        val service = if (url.isNullOrEmpty())
            serviceManager.getDefault()
        else
            serviceManager.servicesById.values
                .firstOrNull { it.url == url }

        if (service == null) {
            val networkError = !NetworkUtils.isNetworkConnected()
            if (networkError) {
                if (inlineMode) {
                    // dismissListener must be a NewspaperAuthorizationHandler here, or the cast
                    // throws; busy stays false, so a later check can start again.
                    dismissListener?.let {
                        (it as NewspaperAuthorizationHandler).onAuthorizationDismissed()
                    }
                } else {
                    // busy stays true while the retry dialog is open, so repeated checks cannot
                    // stack dialogs.
                    busy = true
                    ConnectionErrorDialog(context).apply {
                        actionListener = RetryConnectionListener(this@AuthorizationController)
                        cancelListener = CancelConnectionListener(this@AuthorizationController)
                        message = this@AuthorizationController.message
                    }.also {
                        it.showRetryDialog()
                    }
                }


            } else {
                // Network is up but no service is known, so the full service lookup and
                // registration runs.
                busy = true
                authorize()
            }

        } else {
            busy = true
            // The found service is not stored in currentService, and the callback will receive
            // status false together with currentService as it currently stands.
            confirmStorage(false)
        }
    }

    /**
     * When no services remain, the device is registered again for the url and service name, so the
     * app keeps a device account. Failures are logged and never propagated.
     */
    fun clearCredentials(url: String?, login: String) {
        // Re-registration happens only when the service list is empty; otherwise the call does
        // nothing.
        if (serviceManager.getAll().isEmpty()) {
            try {
                serviceRegistrar.registerDevice(url, login)
            } catch (e: Exception) {
                timber.log.Timber.e(e)
            }
        }
    }

    /**
     * The OK listener is empty; AlertDialog dismisses on any button press, so OK only closes the
     * dialog. Callers may call setPositiveButton again to replace it, as the device-limit dialog
     * does.
     */
    fun createAlertBuilder(message: String, @StringRes titleResId: Int): AlertDialog.Builder {
        return AlertDialog.Builder(context).apply {
            setTitle(titleResId)
            setMessage(message)
            setPositiveButton(context.getString(R.string.btn_ok), DialogInterface.OnClickListener { dialog, which -> })
        }
    }

    fun unregisterService(serial: String, code: String, user: String?) {
        val settings = serviceManager
        val log = timber.log.Timber.Forest
        log.tag("AuthorizationChecker")
        // Logs the default service, or a placeholder text when there is none, ahead of the request
        // for diagnosis.
        log.e(if (settings.getDefault() != null) settings.getDefault()?.toString() else "Service is null.")
        val countMessage = "mServiceManager.getServicesCount() == " + settings.count()
        log.tag("AuthorizationChecker")
        log.e(countMessage)
        // current!! throws when no default service exists, so this method requires one.
        val current = settings.getDefault()
        val request = NdRequest("unregister", false)
        request.includeService = false
        // The user name falls back from user to the service host, and then to fallbackUrl when
        // host is null or empty. For example, with user null and host "", fallbackUrl is sent.
        // Every value is HTML-encoded, so characters such as < and & cannot break the XML.
        request.extraXml = String.format("<service-name>%s</service-name><authentication><user-name>%s</user-name><activation-number>%s</activation-number><client-number>%s</client-number></authentication>",
            escapeXml(current!!.name),
            escapeXml(user ?: if (current.host?.isNotEmpty() == true) { current.host } else { current.fallbackUrl }),
            escapeXml(serial),
            escapeXml(code))
        request.sendRequestDefault(current, null)
    }

    /** The account's device activations, from the user-activations block that NdRequest reads. */
    suspend fun getDevices(): List<com.evsanor.pressreader.android.devicemanagement.model.AccountDevice> =
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            val request = NdRequest("get-user-activations", false)
            // The request is sent on Dispatchers.IO, and devices is read only after
            // sendRequestDefault returns, from that same request object.
            request.sendRequestDefault(serviceManager.getDefault(), null)
            request.devices
        }

    /**
     * TextUtils.htmlEncode escapes <, >, &, ' and ". A null input stays null, and String.format
     * then prints it as "null".
     */
    private fun escapeXml(value: String?): String? = value?.let { TextUtils.htmlEncode(it) }

    fun confirmStorage(resumeLogin: Boolean) {
        hideProgress()
        // The dialog is skipped when cancelOnError is set, when external storage is writable, or
        // when the user has already chosen internal memory; in those cases the outcome is reported
        // at once.
        if (cancelOnError || StorageUtils.externalWritable || appPreferences.isUseInternalMemory) {
            notifyAuthorized(resumeLogin, currentService)
        } else {
            val context = context
            val availableSize = StorageUtils.getStorageSize(false, StorageUtils.getFallbackDirectory(context))
            // The size is divided by 1024*1024 for display, so 524288000 shows as 500.
            val message = context.getString(R.string.dlg_confirm_use_internal_memory, java.lang.Long.toString(availableSize / (1024L * 1024L)))
            // A single Holder is shared by both button listeners, and setCancelable(false) means
            // only those buttons can close the dialog.
            val holder = Holder<Boolean>(false)

            AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert).apply {
                setCancelable(false)
                setMessage(message)
                setPositiveButton(R.string.btn_yes, RememberCancelListener(this@AuthorizationController, holder, resumeLogin))
                setNegativeButton(R.string.btn_no, RememberDisableListener(this@AuthorizationController, holder, resumeLogin))
            }.show()
        }
    }

    /**
     * Chooses a user message from the error, then either aborts (cancelOnError) or shows a dialog
     * whose Retry button runs callback. IOException gives the connection message.
     * ResponseException 201 and 200 have their own strings. For other codes, the server text is
     * used only if it is non-empty, the code is non-zero, and the code is not in
     * StatusCodes.CODES. For example, 403 with text "Blocked", when 403 is not in CODES, shows
     * "Blocked".
     */
    fun handleAuthError(error: Throwable, callback: io.reactivex.functions.Action) {
        val context = context!!
        val log = timber.log.Timber.Forest
        log.tag("Authorization")
        log.e(error)
        hideProgress()

        val isConnectionError = error is IOException
        val message = if (isConnectionError) {
            context.getString(R.string.error_connection)
        } else if (error is ResponseException) {
            when (error.statusCode) {
                201 -> context.getString(R.string.error_response_201)
                200 -> context.getString(R.string.error_response_200)
                else -> {
                    // the server text is only shown for codes outside the generic set
                    if (TextUtils.isEmpty(error.message) || error.statusCode == 0 || error.statusCode in StatusCodes.CODES) {
                        context.getString(R.string.error_user_authorization)
                    } else {
                        error.message!!
                    }
                }
            }
        } else {
            context.getString(R.string.error_user_authorization)
        }

        // No dialog is shown in this case: the flow is disposed and abort notifies cancelListener.
        if (cancelOnError) {
            AuthorizationException(message, error)
            dispose()
            abort()
        } else if (isConnectionError) {
            AlertDialog.Builder(context).apply {
                setMessage(message)
                setCancelable(false)
                setPositiveButton(context.getString(R.string.btn_retry), RetryActionListener(callback))
                // Cancel hands control to the dismiss listener, which must be a
                // NewspaperAuthorizationHandler for the cast to succeed.
                setNegativeButton(context.getString(R.string.btn_cancel)) { dialog, which ->
                    dismissListener?.let {
                        (it as NewspaperAuthorizationHandler).onAuthorizationDismissed()
                    }
                }
            }.show()

        } else if (error is ResponseException) {
            when (error.statusCode) {
                201 -> {
                    // A 201 that is not a DeviceLimitException shows no dialog, and progress is
                    // already hidden at that point.
                    if (error is DeviceLimitException) {
                        val extras = error.extras
                        createAlertBuilder(message, R.string.error_access_not_available).apply {
                            // Replaces the builder's OK button with Manage devices, which receives
                            // the exception's extras.
                            setPositiveButton(R.string.manage_devices, OpenAccountClickListener(this@AuthorizationController, extras))
                            // With code 0, DialogClickListener dismisses the dialog and fires
                            // cancelListener, the same thing that back-press cancellation does
                            // below.
                            setNegativeButton(R.string.btn_cancel, DialogClickListener(this@AuthorizationController, 0))
                            setOnCancelListener { cancelListener?.onCancel() }
                        }.show()
                    }
                }
                200 -> showErrorDialog(message)
                else -> AlertDialog.Builder(context).apply {
                    setMessage(message)
                    setCancelable(false)
                    setPositiveButton(context.getString(R.string.btn_retry), RetryActionListener(callback))
                    setNegativeButton(context.getString(R.string.btn_cancel)) { _, _ ->
                        dismissListener?.let {
                            (it as NewspaperAuthorizationHandler).onAuthorizationDismissed()
                        }
                    }
                }.show()
            }
        } else {
            timber.log.Timber.e(error)
            // Errors that are neither I/O nor response errors always get the generic authorization
            // text, whatever message was computed above.
            AlertDialog.Builder(context).apply {
                setMessage(context.getString(R.string.error_user_authorization))
                setCancelable(false)
                setPositiveButton(context.getString(R.string.btn_retry), RetryActionListener(callback))
                setNegativeButton(context.getString(R.string.btn_cancel)) { _, _ ->
                    dismissListener?.let {
                        (it as NewspaperAuthorizationHandler).onAuthorizationDismissed()
                    }
                }
            }.show()
        }
    }

    fun hideProgress() {
        progressListener?.hide()
    }

    fun showProgress() {
        progressListener?.show()
    }

    fun showErrorDialog(message: String) {
        createAlertBuilder(message, R.string.error_dialog_title).show()
    }

    /**
     * A single Holder is shared by the cancel, retry, cancel-button and neutral-button listeners,
     * so they can see each other's choice. The sign-in variant adds a Sign in button and puts the
     * sign-in prompt above message. Any exception from building or showing the dialog is logged
     * and swallowed.
     */
    fun showDeviceError(isSignInError: Boolean, message: String) {
        val holder = Holder<Boolean>(false)
        try {
            AlertDialog.Builder(context).apply {
                setTitle(R.string.error_device_authorization)
                setOnCancelListener(CancelOnCancelListener(this@AuthorizationController, holder))
                setPositiveButton(context.getString(R.string.btn_retry), RetryFlagListener(this@AuthorizationController, holder))
                setNegativeButton(context.getString(R.string.btn_cancel),
                    ConfirmDialogListener(this@AuthorizationController, holder))
                if (isSignInError) {
                    setNeutralButton(R.string.sing_in, SignInListener(this@AuthorizationController, holder))

                    var messageText = context.getString(R.string.error_device_authorization_signin)
                    // The server or connection text goes on its own line under the sign-in prompt.
                    messageText += "\n$message"
                    setMessage(messageText)
                } else {
                    setNeutralButton(R.string.pref_feedback, GenericDialogClickListener(this@AuthorizationController, holder, 0))
                    setMessage(message)
                }
            }.show()
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
    }

    companion object {

        @JvmStatic
        fun handleDeviceAuthError(controller: AuthorizationController, error: Throwable) {
            controller.busy = false
            controller.hideProgress()
            val log = timber.log.Timber.Forest
            log.tag("DeviceAuthorization")
            log.e(error)

            val isConnectionError = error is IOException
            val message = if (isConnectionError) {
                controller.context.getString(R.string.error_connection)
            } else if (error is ResponseException) {
                val text = if (TextUtils.isEmpty(error.message)) controller.context.getString(R.string.error_device_authorization) else error.message
                error.statusCode.toString() + ": " + text
            } else if (error is Exception) {
                controller.context.getString(R.string.error_device_authorization)
            } else {
                ""
            }

            if (controller.cancelOnError) {
                AuthorizationException(message, error)
                controller.dispose()
                controller.abort()
            } else if (isConnectionError) {
                controller.showDeviceError(false, message)
            } else if (error is Exception) {
                // Any non-connection Exception gets the sign-in variant of the device error
                // dialog.
                controller.showDeviceError(true, message)
            }
        }
    }

}
