/*
 * Runs an external sign-in, then authorizes the signed-in user with the backend while a progress
 * dialog is shown. The fragment shows only an empty view. On first creation it launches the
 * sign-in activity with request code 1, and onViewCreated builds the checker and the progress
 * dialog that the result handler later needs. When the sign-in result arrives, the fragment first
 * reports its own result to its caller. On success it then fetches a request key, posts that key
 * with the sign-in access token, and passes the same key to the checker, dismissing the dialog
 * when that chain ends either way.
 */
package dalsanor

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.articledetails.BaseDialogFragment
import app.auth.AuthorizationController
import app.config2.DeviceIdentifier
import app.di2.AppComponent2
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.piano.android.id.models.PianoIdToken
import kotlin.jvm.functions.Function1
import logging.Logger
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.Single
import display.DisplayUtils
import signin.SignInClient
import signin.SignInClientProvider
import signin.SignInResultContract
import signinresult.SignInError
import signinresult.SignInSuccess
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleMap

class ExternalAuthFragment : BaseDialogFragment() {
    /**
     * The same contract builds the sign-in intent in onCreateView and parses its result in
     * onActivityResult.
     */
    val authContract = SignInResultContract()
    lateinit var checker: AuthorizationController
    lateinit var progressDialog: AlertDialog
    /**
     * Resolved once when the fragment is constructed; only its model value is used, passed to the
     * checker along with the key.
     */
    var settings: DeviceIdentifier = AppComponent2.getInstance().deviceIdentifier

    class AuthorizeExtAuthFunction(
        private val service: Service,
        private val token: PianoIdToken?
    ) : Function1<String, Single<String>> {
        /**
         * Posts a body shaped as Key plus a Data object holding token, source and user; a null
         * token leaves the token entry null, and user is always null.
         */
        override fun invoke(key: String): Single<String> {
            val authToken = token?.accessToken
            val data = JsonObject().apply {
                addProperty("token", authToken)
                addProperty("source", "PIANOID")
                add("user", null)
            }
            val body = JsonObject().apply {
                addProperty("Key", key)
                add("Data", data)
            }
            return ApiRequest(service, "ExternalAuth/AuthorizeExtAuth").run {
                requestBody = body.toString()
                // The emitted value is the same key, so the key
                // flows on to the authorization check.
                post().map { key }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the sign-in request started in onCreateView is handled; other request codes do
        // nothing here.
        if (requestCode == 1) {
            finishWithResult(Activity.RESULT_OK, when {
                // A missing requestForResult also reads as 0, because getInt defaults to 0, so no
                // result intent is sent; a missing back_command gives -1 and likewise no intent.
                arguments?.getInt("requestForResult") == 0 -> null
                else -> {
                    val cmdId = arguments?.getInt("back_command", -1)
                    if (cmdId == -1) null else Intent().apply {
                        putExtra("back_command", cmdId)
                    }
                }
            })
            when (val result = authContract.parseResult(resultCode, data)) {
                is SignInSuccess -> {
                    // progressDialog and checker are assigned in onViewCreated, so this branch
                    // relies on the view having been created first.
                    progressDialog.show()
                    // The !! throws if no default service is configured.
                    val service = AppComponent2.getInstance().serviceManager.getDefault()!!
                    // Request a key, then authorize it with the Piano ID token
                    SingleFlatMap(
                        SingleMap(ApiRequest(service, "ExternalAuth/GetRequestKey").get()) { it.asString },
                        AuthorizeExtAuthFunction(service, result.token)::invoke
                    ).subscribe(
                        ConsumerSingleObserver({ key: String ->
                            checker.fetchServiceObservable(key, settings.model).subscribe(
                                DismissProgressOnResultAction(this)::invoke,
                                DismissProgressOnFailureAction(this)::invoke
                            )
                        }, {
                            // Reached when fetching or authorizing the key fails, in which case
                            // the checker is never called.
                            progressDialog.dismiss()
                        })
                    )
                }
                is SignInError -> {
                    Logger.tag("Piano")
                    Logger.d(result.error)
                }
                null -> {}
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A non-null saved state means the fragment is being recreated, so the sign-in activity is
        // not launched a second time.
        if (savedInstanceState == null) {
            startActivityForResult(authContract.createIntent(requireActivity(), SignInClient.Request(SignInClientProvider.instance.client())), 1)
        }
        return FrameLayout(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checker = AppComponent2.getInstance().router.createPreviewDialog(requireActivity())
        progressDialog = AlertDialog.Builder(requireActivity()).setView(ProgressBar(requireActivity()).apply {
            // Converts 16 dp to pixels; at a density of 2.0 this is 32 px on each side.
            val padding = (16 * DisplayUtils.density).toInt()
            setPadding(padding, padding, padding, padding)
        }).create()
    }

    companion object {
    }
}
