/*
 * Shows a translucent full-screen dialog whose WebView loads a local popups.html and drives the
 * page's TextViewAPI object with script strings. Native calls reach the page through runJs and
 * runJsLater, which post scripts to the main thread. The page calls back through JsBridge, exposed
 * as "jwindow": its call method parses a query string, takes the cmd parameter and dispatches on
 * it. The stateSent flag gates every show method: until setOnlineState has sent a state, they show
 * a progress dialog and defer their work by 250 ms. The page's "init" command sends device and
 * configuration scripts, and "ready" sends issue info and the online state. accept swaps the
 * service when reachability changes, and dismiss2 tears the dialog down.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.account4.AccountManager;
import app.actions.ActionsCallback;
import app.actions.ActionsConfig;
import app.actions.SmartPopupView;
import search.AdvSearchQuery;
import app.api.HomeFeedApi;
import app.article5.Article;
import app.auth4.ExternalAuthProvider;
import app.model.Comment;
import app.model.IssueCollection;
import app.di2.AppComponent2;
import devicemanagement.DialogButtonListener;
import display.DisplayUtils;
import dispatch.AccountRunnable;
import dispatch.CommentRunnable;
import app.flow.listeners.TranslationLabelRunnable;
import app.home2.RunnableDispatch;
import homefeed.ScrollToPositionRunnable;
import homefeed.ViewUpdateRunnable;
import app.downloads.ArticleJsonKt;
import app.library2.LibraryItem;
import app.listeners.DialogRunnable;
import app.catalog.Language;
import logging.Logger;
import app.navigation.AppNavigator;
import app.ui4.NetworkUtils;
import query.QueryParser;
import app.download2.OfflineResourceType;
import runnables.ArticleRunnable;
import runnables.ImageRefreshTask;
import runnables.PageRunnable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import app.articles2.ArticleActions;
import threading.MainThread;

import com.google.gson.JsonElement;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.TaskExecutor;
import com.evsanor.pressreader.android.core.catalog.Issue;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.search.SearchView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a ServiceReachability.Listener, so accept receives reachability updates, and as a
 * SmartPopupView, so the reader can ask it to show menus, comment input and layout updates.
 */
public final class WebViewDialog extends Dialog implements ServiceReachability.Listener, SmartPopupView {
    /**
     * Article from the last non-deferred showContextMenu call, stored after its scripts are
     * queued; it is null when the menu came from updateLayout.
     */
    public Article pendingArticle;
    /**
     * Set by showAdvSearch; its toString text is placed unquoted as the argument of
     * ShowAdvSearchDialog.
     */
    public AdvSearchQuery advSearchQuery;
    /**
     * When null, sendIssueInfo sends an empty ActionsConfig and a pageview command treats any
     * issueid as another issue.
     */
    @Nullable
    public final LibraryItem issue;
    public ActionsCallback actionsCallback;
    @NonNull
    public final ActionsConfig actionsConfig;
    public final Activity activity;
    /**
     * needsShow starts true and show clears it, so showContextMenu and showCommentInput open the
     * dialog only before its first show; showMessage and showAdvSearch ignore it. dismissed limits
     * dismiss's page cleanup and onDismiss callback to once per show.
     */
    public boolean dismissed, needsShow = true;
    public final FileChooserClient chromeClient;
    /**
     * Holds the reachability subscription and any external-auth tasks; dismiss2 disposes them all.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public ProgressDialog progressDialog;
    /**
     * Null until an externalAuthentication command runs; after that, onActivityResult forwards
     * every result to it.
     */
    public AccountManager activityResultHandler;
    /**
     * Written by the TaskExecutor task in setOnlineState and read on the main thread by the show
     * methods, so it is volatile.
     */
    public volatile boolean stateSent;
    @NonNull
    public final WebView webView;
    /**
     * May be replaced or cleared by accept; the init command and setOnlineState read whatever it
     * holds at the time they run.
     */
    @Nullable
    public Service service;
    public SearchView searchView;

    @SuppressLint({ "AddJavascriptInterface", "SetJavaScriptEnabled" })
    public WebViewDialog(Activity activity, LibraryItem issue, Service service) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);

        this.issue = issue;
        this.service = service;
        this.activity = activity;

        // Computed once from the constructor's issue and service; accept does not recompute it
        // when it swaps the service.
        actionsConfig = ActionsConfig.forPublication(issue, service);

        webView = new WebView(activity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(webView);
        // The colour int 0xFFFFFF has a zero alpha byte, so the WebView background is transparent
        // over the translucent theme.
        webView.setBackgroundColor(0xFFFFFF);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(true);

        // The page sees JsBridge as window.jwindow; scripts can reach only its
        // @JavascriptInterface methods: call, getResults and share.
        webView.addJavascriptInterface(new JsBridge(), "jwindow");
        webView.setWebViewClient(new HostClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Returning null lets the WebView load every resource itself.
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mailto links go to a mail app and return true so the WebView does not load them;
                // a missing app is only logged.
                if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException x) {
                        Logger.error(x);
                    }
                    return true;
                }
                else if (url.startsWith("http")) {
                    // With no activity the link falls through to the default handling below.
                    if (WebViewDialog.this.activity != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(WebViewDialog.this.activity, R.style.Theme_Pressreader_Info_Dialog_Alert);

                        builder.setTitle(R.string.app_name);
                        builder.setMessage(activity.getString(R.string.navigate_external_link, url));
                        builder.setNegativeButton(R.string.btn_no, DialogButtonListener.DISMISS_DIALOG);
                        builder.setPositiveButton(R.string.btn_yes, new OpenLinkClickListener(this, url));
                        builder.show();

                        return true;
                    }
                }
                // Any other scheme, and the http case without an activity, gets WebViewClient's
                // default decision.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Keeps the page's pending filePathCallback, which onActivityResult completes with the
        // chooser result.
        chromeClient = new FileChooserClient(activity);
        webView.setWebChromeClient(chromeClient);

        File f = new File(OfflineResourceType.filesResource.getDirectory(), "popups.html");

        String filePath = f.getAbsolutePath();
        webView.loadUrl("file://" + (filePath.startsWith("/") ? "" : "/") + filePath + (filePath.endsWith("popups.html") ? "?systemName=Android" : ""));

        // subscribe(this) routes reachability changes to accept; the disposable is kept so
        // dismiss2 can stop them.
        disposables.add(AppComponent2.getInstance().getServiceReachability().subscribe(this));
    }

    @Override
    public final void dismiss2() {
        disposables.dispose();
        try {
            this.webView.removeJavascriptInterface("jwindow");
        } catch (Throwable e) {
            Logger.error(e);
        }

        try {
            this.webView.loadUrl("about:blank");
        } catch (Throwable e) {
            Logger.error(e);
        }

        dismiss();
    }

    @Override
    public void accept(List<? extends Service> t) {
        // drops the current service when it is no longer available and picks a replacement
        boolean has = AppComponent2.getInstance().getServiceManager().getAll().contains(service);
        if (!has) {
            service = null;
        }
        Service oldService = service;

        try {
            List<Service> services = AppComponent2.getInstance().getServiceReachability().getReachable(false);
            boolean contains = services.contains(service);
            if (contains) return;

            Service defaultService = AppComponent2.getInstance().getServiceManager().getDefault();
            if (defaultService != null) {
                service = defaultService;
            } else {
                List<Service> myServices = new ArrayList<Service>(AppComponent2.getInstance().getServiceManager().getAll());
                if (myServices.size() == 1) {
                    service = myServices.get(0);
                } else if (services.size() > 0) {
                    service = services.get(0);
                }
            }
        } finally {
            if (oldService != service && service != null) {
                runJs(String.format("TextViewAPI.Parameters({ IsDeviceAccount:%s})", service.isDeviceAccount() ? 1 : 0));
                setOnlineState(false);
            }
        }
    }

    @Override
    public void showComments(Article article, final Comment comment) {
        showCommentInput(article, comment.commentKey);
    }

    @Override
    public void showMessage(final String message) {
        if (!stateSent) {
            showProgress();
            MainThread.handler().postDelayed(new TranslationLabelRunnable(this, message, 1), 250);
            return;
        }

        if (!isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }

        setOnlineState(false);
        // JSONObject.quote turns the message into an escaped, double-quoted JavaScript string
        // literal.
        runJs("TextViewAPI.showInvalidSubscriptionDialog(" + JSONObject.quote(message) + ")");
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (!dismissed) {
            dismissed = true;

            runJs("TextViewAPI.HideAllDialogs()");

            if (actionsCallback != null) {
                actionsCallback.onDismiss();
            }
        }
    }

    /**
     * The progress dialog is created at most once; the field stays non-null afterwards, so later
     * deferred calls do not open another one.
     */
    public final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(AppComponent2.getInstance().appContext.getResources().getString(R.string.dlg_processing));
            progressDialog.show();
            // DismissOnCancelListener receives this dialog so a cancel of the progress dialog can
            // act on it.
            progressDialog.setOnCancelListener(new DismissOnCancelListener(this));
        }
    }

    /**
     * Delays the script by 500 ms. The finishing check happens here, when scheduling, and again
     * inside runJs when the delay ends.
     */
    public final void runJsLater(final String script) {
        if (!activity.isFinishing()) {
            MainThread.handler().postDelayed(() -> runJs(script), 500);
        }
    }

    /**
     * Safe to call from the bridge's thread or from TaskExecutor, because evaluation is posted to
     * the main thread where the WebView lives. Scripts posted through the same handler run in
     * posting order. Nothing is queued once the activity is finishing.
     */
    public final void runJs(final String script) {
        if (!activity.isFinishing()) {
            final String msg = "runJavaScript:" + script;
            final String aClass = WebViewDialog.class.getSimpleName();
            Logger.tree.tag(aClass);
            Logger.tree.debug(msg);
            MainThread.handler().post(new EvaluateJsRunnable(this, script));
        }
    }

    /**
     * When state is not yet sent, every argument, including page and layoutChanged, goes to
     * LoadArticleRunnable for the 250 ms retry. Once sent, only the article, coordinates and width
     * reach the page.
     */
    public final void showContextMenu(@Nullable Article article, @Nullable IssueCollection page, boolean layoutChanged, int left, int top, int contentWidth) {
        if (!stateSent) {
            showProgress();
            MainThread.handler().postDelayed(new LoadArticleRunnable(this, article, page, layoutChanged, left, top, contentWidth), 250);
            return;
        }

        if (needsShow && !isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }

        setOnlineState(false);

        // Pixel coordinates are divided by DisplayUtils.density, so left 300 at density 2.0
        // becomes x:150; contentWidth is passed unscaled. A null article is sent as the literal
        // null.
        String script = String.format("TextViewAPI.ShowContextMenu(%s ,{ x:%s, y:%s }, %s)",
                article != null ? ArticleJsonKt.toJson(article) : "null",
                (int) (left * 1f / DisplayUtils.density), (int) (top * 1f / DisplayUtils.density), contentWidth);

        runJs(script);

        if (article != null) {
            // The 'listen' menu item is enabled (1) or disabled (0) from article.visible.
            runJs(String.format("TextViewAPI.enableContextMenuItem('listen', %s)", article.visible ? 1 : 0));
        }

        pendingArticle = article;
    }

    public final void showCommentInput(@Nullable Article article, String commentKey) {
        if (!stateSent) {
            showProgress();
            // Deferred calls go through CommentRunnable with the article and comment key, 250 ms
            // later.
            MainThread.handler().postDelayed(new CommentRunnable(this, article, commentKey, 2), 250);
            return;
        }

        if (needsShow && !isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }

        setOnlineState(false);
        String script = String.format("TextViewAPI.ShowCommentInput(%s)",
                ArticleJsonKt.toJson(article));

        // Uses runJsLater, so the comment input opens 500 ms after the setOnlineState call above
        // it. The analytics event fires on every call that gets past the stateSent gate.
        runJsLater(script);

        AppComponent2.getInstance().analyticsTracker
                .onCommentInput(activity, article);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded first, whatever its request code, once an external-auth flow
        // has set the handler.
        if (activityResultHandler != null) {
            activityResultHandler.onActivityResult(requestCode, resultCode, data);
        }

        // result of the web page's file chooser
        if (chromeClient != null && requestCode == 1985) {
            // On success the parsed URIs go to the page. The callback is cleared in finally, even
            // if parsing throws, so the next chooser request can install its own.
            if (resultCode == Activity.RESULT_OK) {
                if (chromeClient.filePathCallback != null) {
                    try {
                        chromeClient.filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    } catch (Exception e) {
                        Logger.error(e);
                    } finally {
                        chromeClient.filePathCallback = null;
                    }
                }
            } else if (chromeClient.filePathCallback != null) {
                // For any other result code the page gets null, meaning no file was chosen, and
                // the pending callback is released.
                chromeClient.filePathCallback.onReceiveValue(null);
                chromeClient.filePathCallback = null;
            }
        }

        if (requestCode == 2008 && (resultCode == Activity.RESULT_CANCELED)) {
            // tells the page that sign-in was cancelled
            runJs("TextViewAPI.authCancelled()");
        }
    }

    public final void showAdvSearch(final String param) {
        // Deferred calls go through DeferredCallRunnable with the raw param, 250 ms later.
        if (!stateSent) {
            showProgress();
            MainThread.handler().postDelayed(new DeferredCallRunnable(this, param), 250);
            return;
        }

        if (!isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }

        setOnlineState(false);
        // The query is rebuilt from param on each call and kept in advSearchQuery.
        advSearchQuery = new AdvSearchQuery(param);
        runJsLater(String.format("TextViewAPI.ShowAdvSearchDialog(%s)", advSearchQuery.toString()));
    }

    public final void sendIssueInfo(@NonNull ActionsConfig config) {
        // With an issue, the page first gets InitIssue and then the config's own text, run as a
        // script. That second step runs even if building the JSON failed. Without an issue, only
        // an empty ActionsConfig call is sent.
        if (issue != null) {

            try {
                JSONObject issueMd = new JSONObject();
                // org.json's putOpt skips a null key or value, so missing fields are simply left
                // out of the object.
                issueMd.putOpt("id", issue.getIssueId());
                issueMd.putOpt("mid", issue.getPublishTime());
                issueMd.putOpt("isRadioAvailable", issue.isRadioSupported() ? 1 : 0);
                // language and smartVersion are included only when the issue has an articleIndex.
                if (issue.articleIndex != null) {
                    issueMd.putOpt("language", issue.getMetadata().language);
                    issueMd.putOpt("smartVersion", issue.getIssueVersion());
                }
                issueMd.putOpt("title", issue.getTitle());
                runJs(String.format("TextViewAPI.InitIssue(%s)", issueMd.toString()));
            } catch (JSONException x) {
                Logger.error(x);
            }

            runJs(config.toString());
        } else {
            runJs("TextViewAPI.ActionsConfig({})");
        }
    }

    public final void setOnlineState(final boolean force) {
        // Offline mode, or no network, is answered synchronously and sets stateSent at once, so
        // deferred popups can proceed on their next retry.
        if (!NetworkUtils.isNetworkConnected() || AppComponent2.getInstance().getAppConfiguration().connectivity.offlineOnly) {
            runJs("TextViewAPI.SetOnlineState({state:'offline'})");
            stateSent = true;
            return;
        }

        // The token and preload data are fetched off the main thread. force is passed to
        // HomeFeedApi.loadPreloaded and is true only for the page's updateOnlineState command.
        TaskExecutor.instance.execute(new TaskExecutor.CancellableTask() {
                                               @Override
                                               public void run() {
                                                   // If the activity is finishing, the task returns
                                                   // without sending a state or setting stateSent.
                                                   if (activity.isFinishing()) {
                                                       return;
                                                   }

                                                   try {
                                                       String ticket = AuthService.getOnlineToken(service);
                                                       JsonElement jsonElement = HomeFeedApi.loadPreloaded(force, service);

                                                       // An empty or null ticket is reported as offline; a
                                                       // JSONException while building params is only
                                                       // logged. Both paths still reach the stateSent
                                                       // assignment at the end.
                                                       if (!TextUtils.isEmpty(ticket)) {
                                                           JSONObject params = new JSONObject();
                                                           try {
                                                               params.putOpt("state", "online");
                                                               // localserver carries the service's offline field.
                                                               params.putOpt("localserver", service.offline);
                                                               params.putOpt("ticket", ticket);

                                                               if (jsonElement != null) {
                                                                   // preload is added only when HomeFeedApi returned
                                                                   // data.
                                                                   params.putOpt("preload", jsonElement);
                                                               }

                                                               runJs(String.format("TextViewAPI.SetOnlineState(%s)", params.toString()));
                                                           } catch (JSONException e) {
                                                               Logger.error(e);
                                                           }
                                                       } else {
                                                           runJs("TextViewAPI.SetOnlineState({ state:'offline'})");
                                                       }
                                                   } catch (Throwable e) {
                                                       // Any failure in the token or preload fetch is
                                                       // reported as offline, and the finally block still
                                                       // marks the state as sent so the show methods stop
                                                       // deferring.
                                                       try {
                                                           Logger.error(e);
                                                           runJs("TextViewAPI.SetOnlineState({ state:'offline'})");
                                                       } finally {
                                                           stateSent = true;
                                                       }
                                                       return;
                                                   }

                                                   stateSent = true;
                                               }
                                           }

        );
    }

    @Override
    public void show() {
        // needsShow stays false for the life of the dialog; dismissed is reset so the next dismiss
        // runs its cleanup again.
        super.show();
        needsShow = false;
        dismissed = false;
    }

    @Override
    public void attachTo(View v) {

    }

    @Override
    public void updateLayout(int left, int top, int contentWidth, boolean layoutChanged, boolean isHorizontal, boolean textMode) {
        showContextMenu(null, null, layoutChanged, left, top, contentWidth);
    }

    @Override
    public void showPopup(Article article, IssueCollection page, int left, int top, int contentWidth) {
        showContextMenu(article, page, false, left, top, contentWidth);
    }

    @Override
    public void refresh() {
        sendIssueInfo(actionsConfig);
    }

    @Override
    public void setListener(ActionsCallback callback) {
        actionsCallback = callback;
    }

    @Override
    public void setVisible(boolean visible) { }

    @Override
    public ActionsConfig getConfig() {
        return actionsConfig;
    }

    /**
     * A plain dismiss: unlike dismiss2, it keeps the subscriptions and the bridge attached.
     */
    public final void closeDialog() {
        dismiss();
    }

    /** The web view's client; links it opens go through its dialog's activity. */
    public class HostClient extends WebViewClient {
        /**
         * Gives subclasses and helpers such as OpenLinkClickListener access to the enclosing
         * dialog.
         */
        public final WebViewDialog dialog = WebViewDialog.this;
    }

    public final class JsBridge
    {
        public final WebViewDialog dialog = WebViewDialog.this;

        public WebViewDialog getDialog() {
            return WebViewDialog.this;
        }

        @JavascriptInterface
        public void call(String uri) {
            String msg = "requestFromHtmlView " + uri;
            String aClas = WebViewDialog.class.getSimpleName();
            Logger.tree.tag(aClas);
            Logger.tree.debug(msg);
            if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
                Map<String, String> params = QueryParser.parse(uri);
                String cmd = params.remove("cmd");

                if (cmd.equalsIgnoreCase("modalSet")) {
                    MainThread.handler().post(new DialogRunnable(this, 1));
                } else if (cmd.equalsIgnoreCase("modalReset")) {
                    if (!activity.isFinishing()) {
                        // modalReset posts PageRunnable only while the activity is not finishing;
                        // modalSet posts DialogRunnable unconditionally.
                        MainThread.handler().post(new PageRunnable(WebViewDialog.this, 1));
                    }
                } else if (cmd.equalsIgnoreCase("init")) {
                    // deviceType is "Tablet" when DisplayUtils.screenSize is above 3, and debug is
                    // sent as 0. uiLanguage is the normalized language code, a hyphen and the
                    // lowercased country, so a US locale ends in "-us".
                    String initParams = String.format("{systemName:'%s', deviceModel:'%s', deviceType:'%s', deviceName:'%s', osVer:'%s', manufacturer:'%s', debug:'%s', applycss:'%s', uiLanguage:'%s' }",
                            "Android", Build.MODEL, DisplayUtils.screenSize > 3 ? "Tablet" : "Phone", Build.DISPLAY, Build.VERSION.RELEASE, Build.MANUFACTURER, 0, AppComponent2.getInstance().appContext.getString(R.string.smart_flow_custom_css), Language.normalizeCode(Locale.getDefault().getLanguage()) + "-" + Locale.getDefault().getCountry().toLowerCase());
                    runJs(String.format("TextViewAPI.Init(%s)", initParams));
                    runJs(String.format("TextViewAPI.SetUrlsProvider({serviceUrl:'%s'})", OfflineResourceType.onlineViewResource.resolveBaseUrl(service)));
                    // IsDeviceAccount is 0 only for a non-null service that is not a device
                    // account. SFisDisabled is 0 only when data access is Wi-Fi-only and an issue
                    // exists that is neither offline-enabled nor synced. enableOpinions and
                    // allowDeviceAccountSharing are sent as 0.
                    runJs(String.format("TextViewAPI.Parameters({ IsDeviceAccount:%s, noEventStream:1, SFisDisabled:%s, enableOpinions:%s, allowDeviceAccountSharing: %s})", service != null && !service.isDeviceAccount() ? 0 : 1, AppComponent2.getInstance().getTokenProvider().isDataAccessWifi() && issue != null && !issue.isOfflineEnabled() && !issue.isSynced ? 0 : 1, 0, 0));
                    runJs("TextViewAPI.contextMenuOverride('share')");
                    runJs("TextViewAPI.ActionsConfig({config: {native: {sharing: {email: true, facebook:true, twitter:true}}}})");

                    // One registerExternalAuthentication call is sent per registered provider,
                    // with the provider id quoted as a string literal.
                    for (ExternalAuthProvider provider : AppComponent2.getInstance().getAccountManager().getProviders().values()) {
                        runJs(String.format("TextViewAPI.registerExternalAuthentication(%s)", JSONObject.quote(provider.getId())));
                    }
                } else if (cmd.equalsIgnoreCase("ready")) {
                    if (issue != null) {
                        sendIssueInfo(actionsConfig);
                    }
                    // Sending the online state sets stateSent, which lets the deferred show calls
                    // run on their next retry.
                    setOnlineState(false);
                } else if (cmd.equalsIgnoreCase("updateOnlineState")) {
                    // Re-sends the state with force set to true, which is passed to loadPreloaded.
                    setOnlineState(true);
                } else if (cmd.equalsIgnoreCase("share") || cmd.startsWith("share.")) {
                    if (params.containsKey("tokens")) {
                        // With tokens, the page is asked for its waiting data and calls
                        // jwindow.share back with it. The "share." prefix is stripped, so
                        // "share.email" gives the id "email", and plain "share" stays "share".
                        runJs("jwindow.share(" + JSONObject.quote(cmd.replace("share.", "")) + ",TextViewAPI.getWaitingData(" + JSONObject.quote(params.get("tokens")) + "))");
                    } else {
                        MainThread.handler().post(new ScrollToPositionRunnable(this, 1));
                    }
                } else if (cmd.equalsIgnoreCase("listen")) {
                    if (actionsCallback != null) {
                        MainThread.handler().post(new ImageRefreshTask(this, 2));
                    }
                } else if (!cmd.equalsIgnoreCase("print")) {
                    if (cmd.equalsIgnoreCase("textview")) {
                        if (actionsCallback != null) {
                            MainThread.handler().post(new ViewUpdateRunnable(this, 1));
                        }
                    } else if (cmd.equalsIgnoreCase("pageview")) {
                        if (params.containsKey("artid") || params.containsKey("issueid")) {
                            final String artId = params.get("artid");
                            final String issueId = params.get("issueid");
                            final String pageNumber = params.get("page");
                            final String listIndex = params.get("listIndex");

                            // Runs only when issueid names an issue other than this dialog's. The
                            // first four characters are taken as the title id, so "ABCDxxxx" gives
                            // "ABCD".
                            if (!TextUtils.isEmpty(issueId) && (issue == null || !issue.getIssueId().equals(issueId))) {
                                String titleId = issueId.substring(0, 4);
                                Issue notOwnedIssue = AppComponent2.getInstance().getSettings().findByCid(null, titleId);

                                // listIndex is tracked only when it is present and the title is
                                // found in settings.
                                if (!TextUtils.isEmpty(listIndex) && notOwnedIssue != null) {
                                    AppComponent2.getInstance().analyticsTracker
                                            .trackIssueSelected(Integer.parseInt(listIndex));
                                }

                                LibraryItem libraryItem = AppComponent2.getInstance().getDalraVan().findItemById(issueId);
                                // Without a library item, OpenArticleRunnable gets the title id
                                // and a yyyy-MM-dd date, extracted only when the id is longer than
                                // four characters; otherwise the date stays null. With a library
                                // item, the reader opens directly on the given article and page.
                                if (libraryItem == null) {
                                    String issueDate = null;
                                    if (issueId.length() > 4) {
                                        java.util.Date publishDate = app.article5.Issue.extractDate(issueId);
                                        if (publishDate != null) {
                                            issueDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(publishDate);
                                        }
                                    }

                                    MainThread.handler().post(new OpenArticleRunnable(this, titleId, issueDate));

                                } else {
                                    Intent i = AppComponent2.getInstance().getRouter().createReaderIntent(libraryItem);
                                    i.putExtra("article_id", artId);
                                    i.putExtra("page_number", pageNumber);
                                    activity.startActivity(i);
                                }
                                // Returning here skips the RunnableDispatch below, which handles
                                // pageview for this dialog's own issue or when no issueid is
                                // given.
                                return;
                            }
                        }

                        if (actionsCallback != null) {
                            MainThread.handler().post(new RunnableDispatch(1, this));
                        }
                    } else if (cmd.equalsIgnoreCase("showCatalog")) {
                        MainThread.handler().post(new ShowFragmentRunnable(this));
                    } else if (cmd.equalsIgnoreCase("startSearch")) {
                        // The page's waiting data comes back through getResults with the function
                        // name 'startSearch'.
                        runJs("jwindow.getResults('startSearch', TextViewAPI.getWaitingData(" + JSONObject.quote(params.get("tokens")) + "))");
                    } else if (cmd.equalsIgnoreCase("bookmarked")) {
                        if (params.containsKey("artid")) {
                            MainThread.handler().post(new ArticleRunnable(this, params, 1));
                        }
                    } else if (cmd.equals("signIn")) {
                        MainThread.handler().post(new SignInRunnable(this));
                    } else if (cmd.equals("showUserProfileView")) {
                        runJs("jwindow.getResults('showUserProfileView', TextViewAPI.getWaitingData(" + JSONObject.quote(params.get("tokens")) + "))");
                    } else if (cmd.equals("hotzonestatuschanged")) {
                        int nativeMirovikStatus = AppComponent2.getInstance().getHotspotController().getCurrentHotspot().sponsorship;
                        int newStatus = Integer.parseInt(params.get("status"));
                        // A reload is scheduled only when the page's status differs from the
                        // current hotspot's sponsorship value.
                        if (nativeMirovikStatus != newStatus) {
                            AppComponent2.getInstance().getHotspotController().scheduleReload();
                        }
                    } else if (cmd.equals("articleCommentsCountUpdate")) {
                        if (actionsCallback != null) {
                            MainThread.handler().post(new UpdateCountRunnable(this, params));
                        }
                    } else if (cmd.equals("externalAuthentication")) {
                        String provider = params.get("provider");

                        // authtype "signup" selects createLoginTaskWithRetry; anything else
                        // selects createLoginTask. activityResultHandler is set before the task
                        // starts, so onActivityResult can forward the provider's result. Both
                        // listeners report to processExternalAuth: no argument on success, the
                        // quoted idp id on failure.
                        boolean isRegistration = "signup".equals(params.get("authtype"));
                        activityResultHandler = AppComponent2.getInstance().getAccountManager();
                        ExternalAuthProvider authProvider = activityResultHandler.getProvider(provider);

                        Disposable d = !isRegistration ?
                                authProvider.createLoginTask(activity, service, new ExternalAuthProvider.ResultListener() {
                                    @Override
                                    public void onSuccess(String user) {
                                        runJs("TextViewAPI.processExternalAuth()");
                                    }

                                    @Override
                                    public void onFailure(String idpId, boolean userExists) {
                                        runJs("TextViewAPI.processExternalAuth(" + JSONObject.quote(idpId) + ")");
                                    }
                                })
                                : authProvider.createLoginTaskWithRetry(activity, service, true, null, new ExternalAuthProvider.ResultListener() {
                            @Override
                            public void onSuccess(String user) {
                                runJs("TextViewAPI.processExternalAuth()");
                            }

                            @Override
                            public void onFailure(String idpId, boolean userExists) {
                                runJs("TextViewAPI.processExternalAuth(" + JSONObject.quote(idpId) + ")");
                            }
                        });

                        // A non-null task is kept in disposables so dismiss2 can cancel it.
                        if (d != null) {
                            disposables.add(d);
                        }
                    } else if (cmd.equals("showAccount")) {
                        MainThread.handler().post(new AccountRunnable(this, 2));

                    } else if (cmd.equals("openUrlInExternalBrowser")) {
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(params.get("url")));
                            activity.startActivity(browserIntent);
                        } catch (ActivityNotFoundException x) {
                            Logger.error(x);
                        }
                    } else if (cmd.equals("pagesetupdated")) {
                        // The callback is checked on the main thread when the runnable runs, not
                        // when the command arrives.
                        MainThread.handler().post(() -> {
                            if (actionsCallback != null) {
                                actionsCallback.onPageSetUpdated();
                            }
                        });
                    } else if (cmd.equals("documentview") && params.containsKey("documentId")) {
                        final String documentId = params.get("documentId");
                        final String listIndex = params.get("listIndex");
                        // Both a documentId key and a non-empty value are needed before
                        // OpenDocumentRunnable is posted.
                        if (!TextUtils.isEmpty(documentId)) {
                            MainThread.handler().post(new OpenDocumentRunnable(this, documentId, listIndex));
                        }
                    }
                }
            } else {
                MainThread.handler().post(new ShowMessageRunnable(this, uri));
            }

        }

        /**
         * Looks up the navigation router from the dialog's context.
         */
        public final RouterFragment getRouterFragment() {
            return AppNavigator.findNavRouter(getContext());
       }

        @JavascriptInterface
        public void getResults(String functionName, String dataString) {
            if (actionsCallback != null) {
                MainThread.handler().post(new StartSearchRunnable(this, functionName, dataString));
            }
        }
        @JavascriptInterface
        public void share(String actionId, String text) {
            try {
                ArticleActions.shareText(activity, text);
            } catch (Throwable e) {
                Logger.error(e);
            }
        }
    }
}
