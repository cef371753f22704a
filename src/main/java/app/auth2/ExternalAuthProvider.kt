/*
 * Starts an external sign-in by fetching a login value from AuthServiceCall and a request key from
 * ExternalAuth/GetRequestKey in parallel on the io scheduler. Back on the main thread, it builds
 * an ExternalAuth/RequestAuthorization URL and shows it in an OAuthDialog. Dialog outcomes go to
 * the ResultListener: onFailure receives the request key and a new-user flag, while onSuccess
 * receives an error message or an empty string. The shared completed flag is set when the page
 * reaches the CompleteProfile trigger, and it decides whether a close or cancel counts as a
 * dismissal. subscribeAuth separately authorizes through ExternalAuthApi and reports the returned
 * authKey in the same way.
 */
package app.auth2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.account4.AccountManager
import app.api.ExternalAuthApi
import app.auth4.ExternalAuthProvider as AuthProvider
import app.auth4.ExternalAuthProvider.ClosableListener
import app.auth4.ExternalAuthProvider.DismissListener
import app.auth4.ExternalAuthProvider.ResultListener
import app.auth4.OAuthDialog
import app.di2.AppComponent2
import app.download2.OfflineResourceType
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * id becomes the provider query parameter, and onboardingTitle doubles as providerName.
 */
abstract class ExternalAuthProvider(
    final override val id: String,
    final override val title: String,
    val onboardingTitle: String
) : AuthProvider {

    /**
     * Backing field for isEnabled, exposed to Java as a plain field.
     */
    @JvmField
    var enabled: Boolean = true

    // Set once the auth page reaches the "CompleteProfile" step
    @JvmField
    var completed: Boolean = false

    final override var isEnabled: Boolean
        get() = enabled
        set(enabled) {
            this.enabled = enabled
        }

    /**
     * A plain login always links to the current account, uses the sharing action and sends no
     * command.
     */
    final override fun createLoginTask(
        activity: Activity, service: Service, callback: ResultListener
    ): Disposable {
        return authenticate(
            activity, service, true, AccountManager.AccountAction.sharing, null, callback
        )
    }

    /**
     * The retry path lets the caller choose account linking and a command, and always uses the
     * signup action.
     */
    override fun createLoginTaskWithRetry(
        activity: Activity,
        service: Service,
        linkToCurrentAccount: Boolean,
        command: String?,
        callback: ResultListener
    ): Disposable {
        return authenticate(
            activity, service, linkToCurrentAccount, AccountManager.AccountAction.signup, command, callback
        )
    }

    final override fun logout() {
        // do nothing
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // do nothing
    }

    final override val providerName: String
        get() = onboardingTitle

    open fun buildAuthUri(
        context: Context,
        service: Service,
        login: String?,
        key: String,
        authType: AccountManager.AccountAction,
        linkToCurrentAccount: Boolean,
        command: String?
    ): Uri {
        // The base URL comes from the online view resource for this service and login, and the
        // four fixed query parameters are appended to it.
        val builder = Uri.parse(
            OfflineResourceType.onlineViewResource.buildAccessUrl(service, login,
                "ExternalAuth/RequestAuthorization")
        ).buildUpon()

        builder.appendQueryParameter("provider", id)
        builder.appendQueryParameter("key", key)
        builder.appendQueryParameter("authtype", authType.toString())
        builder.appendQueryParameter("linkToCurrentAccount", linkToCurrentAccount.toString())

        // A null or empty command is left out of the URL entirely.
        if (!TextUtils.isEmpty(command)) {
            builder.appendQueryParameter("command", command)
        }

        return builder.build()
    }

    open fun openAuthPage(
        activity: Activity, authUrl: String, requestKey: String, callback: ResultListener) {
        val dialog = OAuthDialog(activity, authUrl, object : OAuthDialog.OAuthListener {
            // Cancelling the library provider after the page reached CompleteProfile restarts the
            // hotspot status stream and reports a dismissal. Any other cancel reports an empty
            // message through onSuccess.
            override fun onCancel() {
                if (id == "library" && callback is DismissListener && completed) {
                    AppComponent2.getInstance().getHotspotController().startStatusStream()
                    callback.onDismissed()
                } else {
                    callback.onSuccess("")
                }
            }

            override fun onSuccess(data: Bundle?) {
                val values = data ?: Bundle()
                // A directive of "1" makes the token provider request user info. A missing key
                // defaults to "" and counts as unset.
                val directive = values.getString("directive", "") == "1"
                if (directive) {
                    AppComponent2.getInstance().tokenProvider.setRequestUserInfo(true)
                }

                // Either key casing is accepted, and the value is compared case-insensitively, so
                // isUserNew="true" yields true even when IsUserNew is absent.
                val isNewUser = "True".equals(values.getString("isUserNew", "False"),
                    true) ||  "True".equals(values.getString("IsUserNew", "False"),
                    true)

                // The request key that built the URL is passed on, not any value from the bundle.
                callback.onFailure(requestKey, isNewUser)
            }

            override fun onError(message: String?) {
                callback.onSuccess(message ?: "")
            }

            // A close counts as a dismissal, restarting the status stream, only after
            // CompleteProfile. Otherwise, closable listeners get onClose and other listeners hear
            // nothing.
            override fun onClose() {
                if (callback is DismissListener && completed) {
                    AppComponent2.getInstance().getHotspotController().startStatusStream()
                    callback.onDismissed()
                } else if (callback is ClosableListener) {
                    callback.onClose()
                }
            }
        })

        // A dismiss listener hears about a dialog cancel only once the CompleteProfile step was
        // reached.
        if (callback is DismissListener) {
            dialog.setOnCancelListener { if (completed) callback.onDismissed() }
        }

        if (callback is ClosableListener) {
            dialog.setOnCancelListener { callback.onClose() }
        }

        // Reaching a CompleteProfile URL flips completed, which later turns close and cancel into
        // dismissals.
        dialog.triggerUrl = "CompleteProfile"
        dialog.onTrigger = Runnable { completed = true }
        // Outside touches never cancel, so only the listener paths above end the flow.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    fun authenticate(activity: Activity,
                     service: Service,
                     linkToCurrentAccount: Boolean,
                     authType: AccountManager.AccountAction,
                     command: String?,
                     callback: ResultListener): Disposable {

        // zip waits for both the login call and the request-key request, and fails if either one
        // fails.
        val login = SingleFromCallable(AuthServiceCall(service))
        val apiRequest = ApiRequest(service, "ExternalAuth/GetRequestKey").get()

        val single = Single.zip<String, String, Pair<String, String>>(login,
                apiRequest.map { it.asString },
                io.reactivex.functions.BiFunction { loginKey: String, requestKey: String -> PairFactory(loginKey, requestKey) }
            )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

        // The observer is returned as the Disposable, so the caller can cancel before the dialog
        // opens. If the activity is finishing, the dialog is skipped and the callback is never
        // called.
        val observer = ConsumerSingleObserver(Consumer<Pair<String, String>> { (login, requestKey) ->
            if (!activity.isFinishing) {
                val authUrl = buildAuthUri(
                    activity,
                    service,
                    login,
                    requestKey,
                    authType,
                    linkToCurrentAccount,
                    command
                ).toString()

                openAuthPage(activity, authUrl, requestKey, callback)
            }

        }, Consumer<Throwable> {
            // An error from either request is logged and reported through onSuccess with its
            // message, or an empty string.
            ErrorLogger(it)
            callback.onSuccess(it.message ?: "")
        })
        single.subscribe(observer)
        return observer
    }
    /**
     * Keeps the login value first and the request key second, matching the destructuring in the
     * observer.
     */
    private object PairFactory : Function2<String, String, Pair<String, String>> {
        override operator fun invoke(
            loginKey: String,
            requestKey: String
        ): Pair<String, String> = Pair(loginKey, requestKey)
    }

    /**
     * Routes the failure to the app-wide error listener.
     */
    private object ErrorLogger : Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            AppComponent2.getInstance().errorListener.onError(throwable)
        }
    }

    companion object {
        @JvmStatic
        fun subscribeAuth(service: Service, login: String?, key: String?,
                                  type: AccountManager.AccountAction,
                                  syncAuthorization: Boolean, callback: ResultListener): Disposable =
            ExternalAuthApi.authorizeToken(service, login, key,
                type.name, syncAuthorization, false)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // A null response is reported as "Error is null".
                    if (it != null) {
                        val jsonObject = it.asJsonObject
                        val error = jsonObject.get("authKey")
                        // The new-user flag is true if either casing of the key is present and
                        // true.
                        val isNewUser =
                            (jsonObject.has("isUserNew") && jsonObject.get("isUserNew").asBoolean)
                                    || (jsonObject.has("IsUserNew") && jsonObject.get("IsUserNew").asBoolean)
                        // A non-null authKey goes to onFailure with the flag. A JSON null authKey
                        // is reported as "Error is null".
                        if (!error.isJsonNull) {
                            callback.onFailure(error.asString, isNewUser)
                        } else {
                            callback.onSuccess("Error is null")
                        }
                    } else {
                        callback.onSuccess("Error is null")
                    }
                }, Consumer<Throwable> {
                    // A failed request is logged through Timber and reported with its message.
                    timber.log.Timber.e(it)
                    callback.onSuccess(it.message ?: "Error is null")
                })
    }
}
