/*
 * Gathers popup inputs in public fields that callers set before calling create. create builds a
 * SmartPopupWindow, or a WebViewDialog when useFullMenu is false, then attaches the listener. For
 * the full menu it prefers a publication, taking it from the source issue when none was given, and
 * otherwise falls back to the source issue and the caller's config.
 */
package app.actions;

import android.app.Activity;

import app.article4.ArticleViewMode;
import app.article4.SmartPopupWindow;
import app.article5.Issue;
import app.di2.AppComponent2;
import app.library2.LibraryItem;
import app.webview.WebViewDialog;

import com.evsanor.pressreader.android.core.Service;

public final class ActionsBuilder {
    public final Activity activity;
    public ArticleViewMode viewMode;
    public boolean useFullMenu;
    public Service service;
    public Issue source;
    public ActionsConfig config;
    public LibraryItem publication;
    public ActionsCallback listener;

    public ActionsBuilder(Activity activity) {
        this.activity = activity;
        this.useFullMenu = true;
        // Default service. create replaces it with the service named by the source issue's library
        // item whenever it fills in the publication.
        this.service = app.analytics3.ServiceAccessor.getCurrentService();
    }

    public SmartPopupView create() {
        SmartPopupView popupView;
        if (this.useFullMenu) {
            // The publication is filled in only when neither it nor a config was set, so an
            // explicit config keeps the source-issue branch below.
            if (this.publication == null
                    && this.config == null
                    && this.source != null
                    && this.source.getLibraryItem() != null) {
                this.publication = this.source.getLibraryItem();
                this.service = AppComponent2.getInstance().getServiceManager()
                        .getByName(this.publication.getServiceName());
            }
            if (this.publication != null) {
                Activity act = this.activity;
                ArticleViewMode viewMode = this.viewMode;
                LibraryItem pub = this.publication;
                Service svc = this.service;
                Issue metaIssue = pub != null ? pub.getMetadata() : null;
                // Any config set by the caller is not used on this branch. One is rebuilt from the
                // publication and service, and the popup gets the publication's metadata issue
                // instead of source.
                ActionsConfig cfg = ActionsConfig.forPublication(pub, svc);
                popupView = new SmartPopupWindow(act, viewMode, metaIssue, svc, cfg);
            } else {
                Activity act = this.activity;
                ArticleViewMode viewMode = this.viewMode;
                Issue src = this.source;
                Service svc = this.service;
                ActionsConfig cfg = this.config;
                popupView = new SmartPopupWindow(act, viewMode, src, svc, cfg);
            }
        } else {
            Activity act = this.activity;
            LibraryItem pub = this.publication;
            Service svc = this.service;
            // This path reads only the activity, publication and service; viewMode, source and
            // config are ignored.
            popupView = new WebViewDialog(act, pub, svc);
        }

        popupView.setListener(this.listener);
        return popupView;
    }
}
