/*
 * Runs a two-step Twitter OAuth sign-in through twitter4j. A background coroutine fetches a
 * request token, then a WebView dialog on the main thread shows the authorization page. The
 * WebView client watches for the callback URL, exchanges its oauth_verifier for an access token on
 * an IO coroutine, stores it in accessToken and dismisses the dialog. The dismiss listener then
 * hands accessToken to the caller and resets the shared state. requestToken must run before any
 * URL is intercepted, because callbackUrl and activityRef are lateinit.
 */
package twitter.auth

import android.app.Dialog
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.FragmentActivity
import com.evsanor.gazette.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import java.lang.ref.WeakReference
import twitter4j.Twitter
import twitter4j.TwitterFactory
import twitter4j.auth.AccessToken
import twitter4j.conf.ConfigurationBuilder

class TwitterAuthHelper {

    private var dialog: Dialog? = null
    /**
     * Held weakly so the helper does not keep a destroyed activity alive, and cleared once a
     * result has been delivered.
     */
    lateinit var activityRef: WeakReference<FragmentActivity>
    lateinit var callbackUrl: String
    /**
     * Set only when the verifier exchange finishes while the dialog is still showing, then read
     * and reset to null by the dismiss listener.
     */
    var accessToken: AccessToken? = null
    var twitter: Twitter? = null

    /**
     * Requests OAuth from twitter.  This will pop up a WebView modal dialog with
     * the twitter oauth stuff in it.  [onResult] is called when the dialog is dismissed,
     * or right away if the request token can't be obtained.
     * All URL loads are checked: if it is the callback, then a string with the
     * oauth_verifier will be in the URL.
     */
    fun requestToken(activity: FragmentActivity, onResult: (AccessToken?) -> Unit) {
        activityRef = WeakReference(activity)
        callbackUrl = activity.getString(R.string.twitter_app_callback_url)


        // The coroutine is tied to the activity's lifecycle, so it is cancelled if the activity is
        // destroyed.
        activity.lifecycleScope.launch(Dispatchers.Default) {

            val configurationBuilder: ConfigurationBuilder = ConfigurationBuilder()
                    .setDebugEnabled(true)
                    .setOAuthConsumerKey(activity.getString(R.string.twitter_app_id))
                    .setOAuthConsumerSecret(activity.getString(R.string.twitter_app_secret))
                    .setIncludeEmailEnabled(true)

            val tf = TwitterFactory(configurationBuilder.build())
            twitter = tf.instance

            try {

                // This is a blocking network call, and any failure goes to the catch below, where
                // onResult receives the current accessToken.
                val twitterCallback = twitter?.getOAuthRequestToken()

                //Show web dialog, back on UI thread
                withContext(Dispatchers.Main) {

                    val authUrl = twitterCallback?.authorizationURL
                    if (authUrl != null) {
                        val webView = WebView(activity)
                        webView.isVerticalScrollBarEnabled = false
                        webView.isHorizontalScrollBarEnabled = false
                        webView.webViewClient = TwitterWebViewClient()
                        webView.loadUrl(authUrl)

                        dialog = Dialog(activity)
                        dialog?.setContentView(webView)
                        dialog?.show()
                    }

                    dialog?.setOnDismissListener(DismissCallback(onResult, this@TwitterAuthHelper))
                }

            } catch (e: Exception) {
                Logger.d(e)
                withContext(Dispatchers.Main) {
                    onResult(accessToken)
                }
                activityRef.clear()
            }
        }
    }

    inner class TwitterWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {

            // The match is a case-insensitive substring check, so the callback address is caught
            // whatever query string follows it.
            if (request.url.toString().contains(callbackUrl, true)) {

                //Parse access token into the global variable so it can be returned
                val activity = activityRef.get()
                if (activity != null) {
                    val url: String = request.url.toString()
                    val uri: Uri = Uri.parse(url)
                    // A missing oauth_verifier becomes an empty string, which is passed to the
                    // access token request unchanged.
                    val oAuthVerifier: String = uri.getQueryParameter("oauth_verifier") ?: ""
                    // The dialog is captured now so the coroutine checks and dismisses this same
                    // dialog even if the field is reassigned later.
                    val shownDialog = dialog
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        val token = withContext(Dispatchers.IO) {
                            try {
                                twitter?.getOAuthAccessToken(oAuthVerifier)
                            } catch (e: Exception) {
                                Logger.d(e)
                                null
                            }
                        }
                        // If the user already closed the dialog, the token is dropped, because the
                        // dismiss listener has already reported its result.
                        if (shownDialog?.isShowing == true) {
                            accessToken = token
                        }
                        shownDialog?.dismiss()
                    }
                }

                // Returning true stops the WebView from loading the callback URL itself, while
                // other URLs return false and load normally.
                return true
            }

            return false
        }

    }

}
