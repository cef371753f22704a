/*
 * Builds and shows the action popup (SmartPopupView) for an article or a library issue, and sends
 * its actions back to the host through PopupCallbacks. showArticle takes one of three paths. An
 * article with no issue gets a popup from ActionsConfig.forArticle. An issue whose library item is
 * hidden first needs restrictions, read from a cached JSON file or else fetched on the io
 * scheduler behind a progress dialog. Any other issue goes to showArticleWithoutRestrictions. Only
 * one popup is held at a time, and building a new one dismisses the old one. callbacks must be set
 * before showing, since building reads callbacks.getMode().
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import search.AdvSearchQuery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.actions.ActionsBuilder;
import app.actions.ActionsCallback;
import app.actions.ActionsConfig;
import app.actions.SmartPopupView;

import app.api.RestrictionsMapper;

import app.article4.ArticleDetailsDialog;
import app.article4.ArticleLayoutConsumer;
import app.article4.ArticleOnErrorConsumer;
import app.article4.ArticleViewMode;
import app.article4.DialogCancelListener;

import app.article5.Article;
import app.article5.Issue;
import app.article5.Page;

import app.config2.AppConfig;

import app.di2.AppComponent2;

import app.library2.LibraryItem;

import app.model.IssueCollection;

import app.navigation.AppNavigator;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.StorageUtils;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewListener;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import io.reactivex.internal.operators.single.SingleMap;

import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

import zip.StreamUtils;

public final class ArticlePopupPresenter
{
    /**
     * Implemented by the host screen: receives selection, close, refresh and library-item events,
     * and supplies the view mode and the object shared into opened screens.
     */
    public interface PopupCallbacks {

        void onArticleSelected(Article article);

        void onArticleClose(Article article);

        void onRefresh(String tag);

        void onLibraryItem(AdvSearchQuery query);

        void onShowView(Article article, View anchor);

        Object getSharedObject();

        ArticleViewMode getMode();
    }

    /**
     * Holds the pending restrictions request. showArticle clears it, which cancels the old request
     * but leaves it usable, and dismissPopup disposes it. In RxJava, anything added after dispose
     * is disposed immediately.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The loading dialog shown while restrictions are fetched. dismissProgressDialog resets it to
     * null, and it may also be touched off the main thread.
     */
    public volatile ProgressDialog progressDialog;
    /**
     * The single popup currently held. createPopup and showLibraryItem dismiss it before replacing
     * it.
     */
    public SmartPopupView popup;

    public Context context;
    /**
     * Service used by showLibraryItem and by openArticle's library-item branch; that branch calls
     * getName on it, so it must be set first.
     */
    public Service service;
    /**
     * When non-null, openArticle opens this issue if no article is given, and
     * showArticleWithoutRestrictions enables listening only if it supports radio.
     */
    public LibraryItem libraryItem;
    public PopupCallbacks callbacks;

    public ArticlePopupPresenter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Wires an anonymous ActionsCallback that forwards most actions to callbacks, reading the
     * field at call time. Open-article and newspaper-view actions are handled here instead. The
     * builder takes its service from getServiceFor and its source from article.issue, so article
     * must be non-null.
     */
    public SmartPopupView createPopup(final Article article, ActionsConfig config) {
        if (config != null) {
            // A null config is left as is; otherwise translation stays on only if both agree, e.g.
            // true & false gives false.
            config.translation &= isRadioAvailable();
        }

        ActionsCallback listener = new ActionsCallback()
        {
            @Override
            public void onActionCompleted(String first, String second) {

            }

            @Override
            public void onArticleSelected(Article selected) {
                callbacks.onArticleSelected(selected);
            }

            @Override
            public void onArticleClose(Article closed) {
                callbacks.onArticleClose(closed);
            }

            @Override
            public void onOpenArticle() {
                openArticle(article);
            }

            @Override
            public void onRefresh(String tag, int option) {
                callbacks.onRefresh(tag);
            }

            @Override
            public void onLibraryItem(AdvSearchQuery item) {
                callbacks.onLibraryItem(item);
            }

            @Override
            public void onOpenInNewspaperView(Article target) {
                final String sharedBundleId = null;
                // No shared bundle is passed, and the newspaper view opens as text only when the
                // host is currently in TextView mode.
                openInNewspaperView(target, sharedBundleId, callbacks.getMode() == ArticleViewMode.TextView);
            }

            @Override
            public void onShowView(Article target, View view) {
                callbacks.onShowView(target, view);
            }
        };

        ActionsBuilder builder = new ActionsBuilder(AppNavigator.findActivity(context));
        builder.service = getServiceFor(article);
        builder.source = article.issue;
        builder.config = config;
        builder.viewMode = callbacks.getMode();
        builder.listener = listener;
        SmartPopupView popup = builder.create();
        // The popup being replaced is released, as nothing reaches it once this one is built.
        if (this.popup != null) {
            this.popup.dismiss2();
        }
        this.popup = popup;
        return popup;
    }

    /**
     * Nulls callbacks and disposes requests before dismissing. The popup field keeps its
     * reference, so a later build still calls dismiss2 on it again.
     */
    public void dismissPopup() {
        callbacks = null;
        disposables.dispose();
        if (popup != null) {
            popup.dismiss2();
        }
    }

    /**
     * The field is reset even when the dialog was not showing, so showArticle's check creates a
     * fresh dialog next time.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * The service name comes from the article's issue's library item. When the issue or its
     * library item is missing, null is passed to getOrDefaultByName.
     */
    public Service getServiceFor(Article article) {
        ServiceManager mg = AppComponent2.getInstance().getServiceManager();
        String name = null;
        Issue source = article.issue;
        if (source != null) {
            if (source.getLibraryItem() != null) {
                name = article.issue.getLibraryItem().getServiceName();
            }
        }
        return mg.getOrDefaultByName(name);
    }

    /**
     * Results go only to the held popup; with none they are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != popup) {
            popup.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Checked in order: a disabled radio flag returns false, demo mode returns true, and otherwise
     * the web view JavaScript setting decides. For example, radio on, not demo, and JavaScript off
     * gives false.
     */
    public boolean isRadioAvailable() {
        AppComponent2 appConfig = AppComponent2.getInstance();
        if (!appConfig.getAppConfiguration().featureFlags.radioEnabled) {
            return false;
        }
        if (appConfig.getAppConfiguration().appMode.isDemo) {
            return true;
        }
        return appConfig.getAppConfiguration().webViewSettings.scripts.isJavascriptEnabled();
    }

    /**
     * Picks the bundle to open. An article gets a shared bundle keyed by its primary id, holding
     * the host's shared object or else the article. Without an article, libraryItem gets an issue
     * bundle. With neither, an empty Bundle is opened.
     */
    public void openArticle(Article article) {

        Bundle bundle = new Bundle();

        LibraryItem _libraryItem = libraryItem;

        if (article != null) {
            // callbacks must be set here; its shared object, when non-null, replaces the article
            // as the bundle's payload.
            Object _shared = callbacks.getSharedObject();
            if (_shared != null) {
                Log.v("ArticlePopupPresenter", "shared object: " + _shared);
                bundle = getNavigator().createSharedBundle(article.getPrimaryId(), _shared);
            } else {
                Log.v("ArticlePopupPresenter", "shared article: " + article);
                bundle = getNavigator().createSharedBundle(article.getPrimaryId(), article);
            }
        } else if (_libraryItem != null) {
            Log.v("ArticlePopupPresenter", "libraryItem: " + _libraryItem);
            Activity activity = AppNavigator.findActivity(context);
            if (activity != null) {
                // Tracking runs only when an Activity can be found from the context; the issue
                // bundle is built either way.
                AppComponent2.getInstance().analyticsTracker.trackNewspaperOpened(activity,
                        com.evsanor.pressreader.android.core.catalog.Issue.fromSummary(_libraryItem));
            }
            Issue issue = _libraryItem.getMetadata();
            String serviceName = service.getName();
            // The issue date is formatted as yyyyMMdd with Locale.US, so the digits do not depend
            // on the device locale.
            bundle = getNavigator().createIssueBundle(
                    issue.getTitle(),
                    issue.getCid(),
                    issue.formatDate("yyyyMMdd", java.util.Locale.US),
                    serviceName,
                    false);
            // The library item's priority is passed on as the page to open under "issue_page".
            bundle.putInt("issue_page", _libraryItem.priority);
        }

        AppNavigator nav = getNavigator();
        // Opens for result with request code -1 through the router found from the context.
        nav.openBundleForResult(AppNavigator.findRouter(context), bundle, -1);
    }

    public void showArticle(final Article article, int x, int y, final View view, final boolean textMode) {
        // Cancels any restrictions request and closes any loading dialog from an earlier call
        // before this one starts.
        disposables.clear();
        dismissProgressDialog();
        Issue issue = article.issue;
        if (issue != null) {
            // Only a hidden library item needs restrictions; a visible one, or an issue with none,
            // goes straight to the unrestricted popup.
            if (issue.getLibraryItem() != null && article.issue.getLibraryItem().isHidden) {
                String dirName = "restrictions";
                File sharedDir = StorageUtils.getSubdirectory(dirName);
                // Cached restrictions are stored per issue, in a file named by the issue id under
                // the "restrictions" subdirectory.
                File file = new File(sharedDir, issue.getIssueId());
                LibraryItem libraryItem = article.issue.getLibraryItem();
                Service service = getServiceFor(article);

                ActionsConfig restrictions = null;

                try {
                    if (file.exists()) {
                        // The stream opened here is closed once its content has been read.
                        String content;
                        try (FileInputStream stream = new FileInputStream(file)) {
                            content = StreamUtils.readStream(stream).toString();
                        }
                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(content);
                        // Only IOException is caught. After a read failure, restrictions stays
                        // null and the network request below runs instead.
                        if (element != null) {
                            JsonObject json = element.getAsJsonObject();
                            restrictions = ActionsConfig.fromJson(json, libraryItem, service);
                        }
                    }
                } catch (IOException e) {
                    Logger.log(e);
                }

                if (restrictions != null) {
                    showRestrictedArticle(article, view, x, y, restrictions, false);
                } else {
                    // An already showing dialog is reused rather than stacked; a dismissed or
                    // missing one is replaced.
                    if ((progressDialog == null) || (!progressDialog.isShowing())) {
                        progressDialog = AppComponent2.getInstance().getNotificationHelper().showProgressDialog(
                                context,
                                AppComponent2.getInstance().appContext.getResources().getString(R.string.dlg_processing),
                                true,
                                null
                        );
                        progressDialog.setCanceledOnTouchOutside(true);
                        // Cancelling by touching outside hands control to DialogCancelListener
                        // with this presenter.
                        progressDialog.setOnCancelListener(new DialogCancelListener(this));
                    }

                    final String issueId = article.issue.getIssueId();
                    final LibraryItem restrictedItem = article.issue.getLibraryItem();
                    final Service requestService = getServiceFor(article);
                    ApiRequest request = new ApiRequest(requestService, "contentRestrictions/issues");
                    // Queries the contentRestrictions/issues endpoint for this one issue id.
                    request.addQueryParameter("issues", issueId);

                    Single response = request.get();
                    RestrictionsMapper mapper = new RestrictionsMapper(issueId, restrictedItem, requestService);
                    // RestrictionsMapper turns the response into restrictions for this issue,
                    // library item and service; subscribeOn(Schedulers.io()) runs the subscription
                    // on the io scheduler.
                    Single restrictionsSingle = new SingleMap<>(response, mapper).subscribeOn(Schedulers.io());
                    ArticleLayoutConsumer onSuccess = new ArticleLayoutConsumer(this, article, view, x, y);
                    // Both consumers get the same article, anchor view and position; only the
                    // error consumer also gets textMode.
                    ArticleOnErrorConsumer onError = new ArticleOnErrorConsumer(this, article, view, x, y, textMode);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);

                    restrictionsSingle.subscribe(observer);
                    // Added after subscribing so that clear in the next showArticle, or dispose in
                    // dismissPopup, cancels it.
                    disposables.add(observer);
                }
            } else {
                showArticleWithoutRestrictions(article, view, x, y, textMode);
            }
        } else {
            ActionsConfig config = ActionsConfig.forArticle(getServiceFor(article), article);
            SmartPopupView popup = createPopup(article, config);
            // With no issue there is nothing to wait for, so pending is turned off before showing;
            // a missing page shows as page 0.
            popup.getConfig().pending = false;
            popup.attachTo(view);
            Page page = article.page;
            int pageNum = page == null ? 0 : page.number;
            popup.showPopup(article, null, x, y, pageNum);
        }
    }

    public void showArticleWithoutRestrictions(Article article, View view, int x, int y, boolean textMode) {

        AppConfig appConfig = AppComponent2.getInstance().getAppConfiguration();
        // Built with a null config, so translation is narrowed only on the next lines, by the same
        // isRadioAvailable check.
        SmartPopupView popup = createPopup(article, null);
        boolean translation = isRadioAvailable();
        popup.getConfig().translation &= translation;
        popup.getConfig().pageViewing = false;
        popup.getConfig().generalSharing = appConfig.readingSettings.generalSharingEnabled;
        popup.getConfig().pending = false;
        // Listening needs both the app setting and either no held libraryItem or one that supports
        // radio; e.g. libraryItem null and listening enabled gives true.
        popup.getConfig().listening = (libraryItem == null || libraryItem.isRadioSupported()) && appConfig.readingSettings.listeningEnabled;

        // Outside text mode, listening is narrowed further by ArticleToolsBlock and by the
        // article's own library item, and comments, bookmarks and copying are turned off.
        // article.issue must be non-null here, as showArticle ensures.
        if (!textMode) {
            popup.getConfig().listening &= ArticleToolsBlock.Companion.isListenAvailable(article, popup.getConfig(), appConfig);

            if (article.issue.getLibraryItem() != null) {
                popup.getConfig().listening &= article.issue.getLibraryItem().isRadioSupported();
            }

            popup.getConfig().comments = false;
            popup.getConfig().bookmarks = false;
            popup.getConfig().copying = false;
        }

        popup.attachTo(view);
        Page page = article.page;
        int pageNum = page == null ? 0 : page.number;
        popup.showPopup(article, null, x, y, pageNum);
    }

    public void showLibraryItem(IssueCollection collection, View targetView) {
        // Uses the presenter's service field and an ArticleDetailsDialog listener, so this popup's
        // actions do not pass through the anonymous callback or callbacks, although callbacks
        // still supplies the mode.
        ActionsConfig config = ActionsConfig.forArticle(service, null);
        ArticleDetailsDialog listener = new ArticleDetailsDialog();
        ActionsBuilder builder = new ActionsBuilder(AppNavigator.findActivity(context));
        builder.service = service;
        builder.config = config;
        builder.viewMode = callbacks.getMode();
        builder.listener = listener;
        SmartPopupView popupView = builder.create();
        if (this.popup != null) {
            this.popup.dismiss2();
        }
        this.popup = popupView;
        popupView.attachTo(targetView);
        popupView.getConfig().pageViewing = false;
        popupView.getConfig().generalSharing = false;
        popupView.getConfig().copying = true;
        // Shown for the collection with no article, at position 0,0 and page 0.
        popupView.showPopup(null, collection, 0, 0, 0);
    }

    public void showRestrictedArticle(Article article, View view, int x, int y, ActionsConfig config, boolean pending)
    {
        SmartPopupView popup = createPopup(article, config);
        popup.getConfig().pageViewing = false;
        popup.getConfig().generalSharing = AppComponent2.getInstance().getAppConfiguration().readingSettings.generalSharingEnabled;
        popup.getConfig().pending = pending;
        // Listening requires both the restriction config and the app-wide listening setting.
        popup.getConfig().listening = config.listening && AppComponent2.getInstance().getAppConfiguration().readingSettings.listeningEnabled;
        popup.attachTo(view);
        Page page = article.page;
        int pageNum = page == null ? 0 : page.number;
        popup.showPopup(article, null, x, y, pageNum);
    }

    public void openInNewspaperView(Article article, String sharedBundle, boolean makeTextView) {
        // The open is tracked before navigating; the comments screen gets a NewspaperViewListener
        // bound to this presenter.
        AppComponent2.getInstance().analyticsTracker.trackArticleOpened(AppNavigator.findActivity(context), article);
        NewspaperViewListener listener = new NewspaperViewListener(this);
        getNavigator().openComments(context, article, sharedBundle, makeTextView, listener);
    }

    public AppNavigator getNavigator() {
        // Looked up from AppComponent2 on every call rather than stored.
        return AppComponent2.getInstance().getRouter();
    }
}
