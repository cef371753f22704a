/*
 * Shows web content in a WebViewerLayout and drives a progress bar and the activity title from its
 * load callbacks. onCreateView reads the arguments to pick the content source and installs one of
 * two WebViewClients. With the auth flag set, links on the app's deep-link scheme and host become
 * provider logins, whose results go to WebViewAuthCallback, and activity results are forwarded to
 * the account manager. Subclasses can change the layout, claim URLs through handleAdditionalParams
 * and refresh navigation buttons on each page start.
 */
package app.articledetails

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.di2.AppComponent2
import app.auth4.ExternalAuthProvider
import app.analytics3.ServiceAccessor
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.WebViewerLayout
import listener.PreviewFragmentListener

open class WebViewerFragment : BaseController {

    var webViewerLayout: WebViewerLayout? = null
    private val subscriptions = io.reactivex.disposables.CompositeDisposable()
    /**
     * This flag is read from EXTRA_HANDLE_AUTH in onCreateView. It selects the auth-aware client
     * and controls whether activity results are forwarded to the account manager.
     */
    private var handleAuth: Boolean = false

    constructor() : this(null)
    constructor(args: Bundle?) : super(args)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (handleAuth) {
            AppComponent2.getInstance().accountManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val activity = activity
        if (activity != null) {
            val menuInflater = activity.menuInflater
            if (menuInflater != null) {
                menuInflater.inflate(R.menu.pr_web_viewer, menu)
            }
        }
        // The open-in-browser item is shown only when the EXTRA_URL argument is non-empty, so
        // pages loaded from content or resource ids hide it.
        menu.findItem(R.id.menu_open_external).isVisible= !TextUtils.isEmpty(args.getString(EXTRA_URL))
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutResId(), container, false)

        val progressBar = view.findViewById<ProgressBar>(R.id.progress)
        webViewerLayout = view.findViewById(R.id.webview)

        webViewerLayout?.let { webViewerLayout ->
            webViewerLayout.listener = object : WebViewerLayout.WebViewerListener {
                override fun onLoadStarted() {
                    progressBar.visibility = View.VISIBLE
                    progressBar.isIndeterminate = true
                }

                override fun onProgress(progress: Int) {
                    // The first numeric report switches the bar from the indeterminate state set
                    // in onLoadStarted to a determinate one, and reaching 100 hides the bar.
                    if (progressBar.isIndeterminate) {
                        progressBar.isIndeterminate = false
                    }
                    progressBar.progress = progress
                    if (progress == 100) {
                        progressBar.visibility = View.GONE
                    }
                }

                // A received title also hides the bar, so the bar can disappear before progress
                // reaches 100.
                override fun onTitleReceived(title: String) {
                    activityAsBase?.title = title
                    progressBar.visibility = View.GONE
                }
            }
        }

        val url = args.getString(EXTRA_URL)
        timber.log.Timber.tag("DEBUGDEBUG")
        timber.log.Timber.d("Opening URL: $url")
        val webResourceId = args.getString(EXTRA_WEB_CONTENT)
        handleAuth = args.getBoolean(EXTRA_HANDLE_AUTH, false)

        // A title id of 0 means no title. Otherwise the resource is formatted with the app name as
        // its argument, so a string such as "About %1$s" shows the app's name in place of the
        // placeholder.
        args.getInt(EXTRA_TITLE_ID, 0).takeIf { it != 0 }?.let {
            activityAsBase?.let { activity ->
                activity.title = activity.getString(it, activity.getString(R.string.app_name))
            }
        }

        // Only one source loads. A non-empty URL wins over a web content id, and with neither, the
        // resource id is used, which defaults to 0.
        if (!url.isNullOrEmpty()) {
            webViewerLayout?.loadExternalResource(url)
        } else if (!webResourceId.isNullOrEmpty()) {
            webViewerLayout?.loadContent(webResourceId)
        } else {
            webViewerLayout?.loadInternalResource(args.getInt(EXTRA_RESOURCE_ID, 0))
        }

        activityAsBase?.run {
            supportActionBar?.run {
                show()
                setDisplayHomeAsUpEnabled(true)
            }
        }

        if (handleAuth) {
            webViewerLayout?.webView?.webViewClient = object : WebViewClient() {

                // Returning true stops the WebView from loading the URL itself.
                // handleAdditionalParams runs first, so a subclass can claim any link before the
                // deep-link check.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    val uri = Uri.parse(url)
                    if (handleAdditionalParams(uri)) return true

                    // Both the host and the scheme must equal the app's string resources. Any
                    // other link, or a deep link without a provider parameter, returns false and
                    // loads normally.
                    if (AppComponent2.getInstance().appContext.getString(R.string.deeplink_host) == uri.host &&
                            AppComponent2.getInstance().appContext.getString(R.string.scheme) == uri.scheme) {
                        val providerId = uri.getQueryParameter("provider")
                        if (!TextUtils.isEmpty(providerId)) {
                            AppComponent2.getInstance().accountManager.getProvider(providerId!!)?.let { provider ->
                                val service = ServiceAccessor.getCurrentService()
                                if (service != null) {
                                    val providerName = provider.id
                                    provider.createLoginTaskWithRetry(requireActivity(), service, !service.isDeviceAccount(),
                                            null, WebViewAuthCallback(service, this@WebViewerFragment, providerName))?.let { subscription.add(it) }
                                }
                            }
                            // The link is consumed even when the provider is unknown or there is
                            // no current service, and in those cases no login starts.
                            return true
                        }
                    }
                    return false
                }
            }
        } else {
            // Only this client calls updateNavigationButtonsState on page start; the auth client
            // does not override onPageStarted.
            webViewerLayout?.webView?.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    return handleAdditionalParams(Uri.parse(url))
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    updateNavigationButtonsState()
                }
            }
        }
        return view
    }

    override fun onDestroyView() {
        // clear disposes pending tasks but leaves the container usable for the next view.
        subscriptions.clear()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == android.R.id.home -> {
                finish()
                return true
            }
            item.itemId == R.id.menu_open_external -> {
                // This uses the layout's current URL, which can differ from EXTRA_URL after
                // navigation. With no URL, the item falls through to super, and a missing browser
                // is logged rather than thrown.
                if (!TextUtils.isEmpty(webViewerLayout?.url)) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(webViewerLayout?.url)
                        startActivity(intent)
                    } catch (ex: ActivityNotFoundException) {
                        timber.log.Timber.e(ex)
                    }
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    open fun getLayoutResId(): Int {
        return R.layout.pr_web_viewer
    }

    open fun handleAdditionalParams(uri: Uri): Boolean {
        return false
    }

    open fun updateNavigationButtonsState() {

    }

    internal class WebViewAuthCallback(private val service: Service, private val fragment: WebViewerFragment, private val id: String) : ExternalAuthProvider.ResultListener {

        override fun onSuccess(message: String) {
            val activity = fragment.activity
            if (activity != null) {
                // The alert is shown under the error title only while the fragment is attached and
                // not finishing, so results that arrive after it closes are dropped.
                if (!fragment.isFinishing()) {
                    AppComponent2.getInstance().notificationHelper.showAlert(activity, fragment.getString(R.string.error_dialog_title), message).show()
                }
            }
        }

        override fun onFailure(authKey: String, canBeRetried: Boolean) {
            // A non-device account closes the viewer. A device account opens a preview dialog that
            // gets canBeRetried and the provider id through ProviderCallback and loads services
            // for the auth key, using an empty device id when none is known.
            if (!service.isDeviceAccount()) {
                fragment.finish()
            } else {
                AppComponent2.getInstance().router.createPreviewDialog(fragment.requireActivity()).run {
                    authCallback = ProviderCallback(canBeRetried, id, fragment)
                    progressListener = PreviewFragmentListener(fragment)
                    loadServices(authKey, AppComponent2.getInstance().deviceIdentifier.deviceId.orEmpty())
                }
            }
        }
    }

    companion object {
        const val EXTRA_URL = "WEB_URL"
        const val EXTRA_RESOURCE_ID = "WEB_RESOURCE_ID"
        const val EXTRA_TITLE_ID = "WEB_TITLE_ID"
        const val EXTRA_WEB_CONTENT = "WEB_CONTENT"
        const val EXTRA_HANDLE_AUTH = "HANDLE_AUTH"
    }
}
