/*
 * Hosts a web sign-in flow in a dialog. init appends a returnUrl of app:auth_finish to the start
 * URL. onCreate keeps the window hidden behind a progress dialog and loads the URL, and the first
 * finished page reveals it. The web view client inspects each navigation: app:close-webview
 * reports success with no data, while app:auth_finish has its query turned into either a localized
 * error or a Bundle for the listener. Load errors report a message and dismiss. Pages also call
 * back through the nativeAppBridge object, whose UI work is posted to handler. Clearing active in
 * dismiss stops later page events from touching the progress dialog.
 */
package app.auth4

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import app.api.DeepLinkConsumer
import app.di2.AppComponent2
import app.more.DialogActionListener
import app.registration.DialogCancelListener
import app.ui4.NetworkUtils
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.deeplinking.DeepLinkResolver
import util.DateFormats
import logging.Logger
import java.net.URLEncoder
import java.util.Locale
import display.DisplayUtils
import query.QueryParser

/**
 * OAuth dialog with WebView. 
 */
class OAuthDialog(
        context: Context,
        startUrl: String,
        @JvmField val listener: OAuthListener
) : Dialog(context, R.style.Theme_Pressreader_Light_Dialog_NoActionBar) {

    /**
     * Starts as startUrl; init may extend it before onCreate loads it.
     */
    var url: String = startUrl
    /**
     * Assigned in onCreate; onStop and the client's callbacks rely on onCreate having run first.
     */
    private lateinit var progressDialog: ProgressDialog
    private lateinit var webView: WebView
    /**
     * Set true only after a close-webview or auth_finish navigation has been handled.
     */
    @JvmField var finished = false
    /**
     * onTrigger runs on each intercepted navigation whose URL contains triggerUrl; the check is
     * skipped unless both are set.
     */
    var triggerUrl: String? = null
    var onTrigger: Runnable? = null
    /**
     * handleDeepLink dereferences this with !!, so it must be set before that method runs.
     */
    var deepLinkHandler: DeepLinkResolver? = null

    /**
     * Bound to the looper of the thread that constructs the dialog; bridge methods, which WebView
     * calls on its own background thread, post through it.
     */
    var handler = Handler()

    /**
     * Cleared in dismiss; the client checks it before showing or hiding the progress dialog.
     */
    var active = true;

    var helper = EmptyHolder();

    private var client =OAuthWebViewClient();

    init {
        if (!url.contains("app:auth_finish")) { 
            url += if (url.contains("?")) "&" else "?"
            url += "returnUrl=" + URLEncoder.encode("app:auth_finish")
        }

        AppComponent2.getInstance().inject(this)
    }

    override fun dismiss() {
        // Cleared before stopping and blanking the page, so page events fired by that teardown no
        // longer show the progress dialog.
        active = false
        webView.stopLoading()
        webView.loadUrl("about:blank")
        try {
            // Wipes every WebView cookie in the app so the next sign-in starts without this
            // session; a failure is only logged so the dialog still closes.
            CookieManager.getInstance().removeAllCookie()
        } catch (e: Exception) {
            Logger.logError(e)
        }
        super.dismiss()
    }

    override fun onBackPressed() {
        // Back to previous page in web browsing
        try {
            // Walks back through web history first; the default back handling runs only when there
            // is none or the check throws.
            if (webView.canGoBack())
                webView.goBack()
            else
                super.onBackPressed()
        } catch (e: Exception) {
            Logger.logError(e)
            super.onBackPressed()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Shown before any content exists, so the user sees progress while the first page loads.
        progressDialog = AppComponent2.getInstance().notificationHelper
                .showProgressDialog(
                        context,
                        context.getString(R.string.dlg_processing),
                        false, DialogCancelListener(this, 1)
                )

        if (window != null)
            // The window stays hidden until onPageFinished makes it visible.
            window!!.decorView.visibility = View.GONE
        window?.setBackgroundDrawableResource(R.color.transparent)
        val inflater = LayoutInflater.from(context)
        val root = inflater.inflate(R.layout.pr_oauth_dialog, null)
        val close = root.findViewById<View>(R.id.dialog_close)
        close.setOnClickListener(DialogActionListener(this));

        webView = root.findViewById(R.id.web_view);
        webView.isVerticalScrollBarEnabled = false;
        webView.isHorizontalScrollBarEnabled = false;
        webView.setWebViewClient(client);
        webView.setWebChromeClient(CloseWindowChromeClient(this));  

        // JavaScript has to be enabled for pages to reach nativeAppBridge.
        webView.settings.javaScriptEnabled = true;
        webView.settings.domStorageEnabled = true;

        // Only methods marked @JavascriptInterface are callable from the page, so handleDeepLink
        // and dialog are not.
        webView.addJavascriptInterface(NativeAppBridge(), "nativeAppBridge");

        webView.loadUrl(url);

        addContentView(root, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
    }

    override fun onStop() {
        // Keeps the progress dialog from outliving this dialog once it stops.
        progressDialog.dismiss()
        super.onStop()
    }


    /**
     * Listener class for monitoring success and error states
     */
    interface OAuthListener {
        /**
         * onSuccess receives null after app:close-webview and the parsed query values after
         * app:auth_finish.
         */
        fun onSuccess(data: Bundle?)
        /**
         * Receives a localized message, or the raw WebView error description, which may be null.
         */
        fun onError(error: String?)
        fun onClose()
        fun onCancel()
    }

    /**
     * Object the page sees as nativeAppBridge. Its methods run off the main thread, so anything
     * touching the listener or the dialog is posted to handler. authState is only stored and
     * returned, so a page can keep a value across loads within this dialog.
     */
    inner class NativeAppBridge{
        private var authState: String? = null
        val dialog: OAuthDialog get() = this@OAuthDialog

        @JavascriptInterface
        fun bridgeVer(): Int?{
            // Fixed bridge version reported to pages.
            return 2;
        }

        @JavascriptInterface
        fun codeVer(): String?{
            return AppComponent2.getInstance().deviceIdentifier.versionName;
        }

        @JavascriptInterface
        fun closeWindow(){
            closeWindow(null);
        }

        @JavascriptInterface
        fun closeWindow(url: String?){
            // A null or empty URL only notifies onClose without dismissing; a non-empty one goes
            // to DismissRunnable.
            if(!TextUtils.isEmpty(url)) {
                handler.post(DismissRunnable(this, url))
            }
            else{
                handler.post { listener.onClose(); }
            }
        }

        @JavascriptInterface
        fun openUrlInExternalBrowser(url: String?){
            handler.post(OpenUrlRunnable(this, url))
        }

        @JavascriptInterface
        fun openAppView(action: String?){
            openAppView(action, null)
        }

        @JavascriptInterface
        fun openAppView(action: String?, params:String?){
            // Both arguments, params possibly null, reach DeepLinkRunnable on the handler's
            // thread.
            handler.post(DeepLinkRunnable(this, params, action))
        }

        @SuppressLint("CheckResult")
        fun handleDeepLink(url: String) {
            // The returned subscription is not kept, hence the CheckResult suppression; results go
            // to DeepLinkConsumer and errors to ErrorLogger.
            deepLinkHandler!!.handleDeepLink(Uri.parse(url))
                    .subscribe(DeepLinkConsumer(this, 1), ErrorLogger.instance);
        }

        @JavascriptInterface
        fun getAuthState(): String?{
            // Null until a page calls setAuthState.
            return authState;
        }

        @JavascriptInterface
        fun setAuthState(state: String?){
            this.authState = state;
        }
    }

    private inner class OAuthWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            Logger.log("PDAuthorization", "onPageFinished: $url")
            // Each page start reshows the progress, and this hides it again; once dismissed,
            // neither happens.
            if (progressDialog.isShowing && active) {
@Suppress("Deprecation")
                progressDialog.dismiss()
                if (window != null)
                    window!!.decorView.visibility = View.VISIBLE
                // Phones get a full-screen window; tablets keep the dialog's default window size.
                if(!DisplayUtils.isTablet()) {
                    val lp = WindowManager.LayoutParams()
                    if (window != null) {
                        // Copying the current attributes first keeps every other window setting
                        // and changes only the size.
                        lp.copyFrom(window!!.attributes)
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT
                        lp.height = WindowManager.LayoutParams.MATCH_PARENT
                        window!!.attributes = lp
                    }
                }
            }
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            Logger.log("PDAuthorization", "onPageStarted: $url")
            super.onPageStarted(view, url, favicon)
            if (active)
                progressDialog.show()
        }

        @Suppress("Deprecation")
        override fun onReceivedError(view: WebView, errorCode: Int, description: String?,
                                     failingUrl: String?) {
            Logger.log("PDAuthorization", "onReceivedError: $failingUrl")
            super.onReceivedError(view, errorCode, description, failingUrl)
            // Being offline, or a description containing INTERNET_DISCONNECTED in any letter case,
            // maps to the connection message; any other description passes through unchanged.
            val msg = if (!NetworkUtils.isNetworkConnected()
                    || !TextUtils.isEmpty(description) && description!!
                            .lowercase(Locale.getDefault()).contains("INTERNET_DISCONNECTED".lowercase(Locale.getDefault())))
                AppComponent2.getInstance().appContext.getString(R.string.error_connection)
            else
                description

            listener.onError(msg)
            // Every load error ends the flow, even on subresource-free redirects.
            dismiss()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Logger.log("PDAuthorization", "shouldOverrideUrlLoading: $url")
            helper.useMobileLayout(url, view);

            // Runs before the special URLs are checked, so the trigger fires even when the same
            // navigation then closes the dialog.
            if(triggerUrl != null && onTrigger != null) {
                if(url.contains(triggerUrl!!)) {
                    onTrigger!!.run();
                }
            }

            // Checked before auth_finish, so a URL containing both markers is treated as a plain
            // close with no data.
            if (url.contains("app:close-webview")) {
                finished = true
                listener.onSuccess(null)
                dismiss()
                return true;
            }

            if (url.contains("app:auth_finish")) {
                val result = QueryParser.parse(url) as HashMap<String, String>

                if (result.containsKey("error_code")) {
                    val errorCode = DateFormats.parseIntOrDefault(result["error_code"], 500);
                    // Codes 1, 2, 4, 5, 6 and 500 have their own messages; any other value, such
                    // as 3, shows the unexpected-error message.
                    val resId = when (errorCode) {
                        1 -> R.string.error_access_token_expired
                        2 -> R.string.error_account_is_used_for_singin
                        4 -> R.string.error_user_name_in_use
                        5 -> R.string.error_access_token_from_diff_account
                        6 -> R.string.error_linked_to_another_account
                        500 -> R.string.error_externalauth_500
                        else -> R.string.error_unexpected_error
                    }

                    listener.onError(AppComponent2.getInstance().appContext.getString(resId))
                } else {
                    val useData = Bundle()
                    // Each parsed key and value is copied as a string into the Bundle.
                    for ((key, value) in result)
                        useData.putString(key, value)
                    listener.onSuccess(useData)
                }
                // Returning true stops WebView from trying to load the app: URL itself.
                finished = true;
                dismiss()
                return true
            }

            // Any other URL loads normally in this WebView.
            return false
        }
    }

}
