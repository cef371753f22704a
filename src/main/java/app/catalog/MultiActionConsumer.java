/*
 * RxJava Consumer holding four unrelated actions, chosen by kind, with target cast to match the
 * kind. Kind 0 clears a catalog's loading flag. Kind 1 starts download jobs. Kind 2 shares a
 * comment's text. Any other kind attaches collections to an article and announces the change.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.analytics4.AnalyticsTracker;
import app.articles2.ArticleActions;
import app.collections.ServiceCollectionLoader;
import app.di2.AppComponent2;
import app.events.ArticleChanged;
import app.library2.IssueDownloadController;
import app.navigation.AppNavigator;
import app.rx2.EventBus;

import com.google.gson.JsonElement;

import java.util.ArrayList;

public final class MultiActionConsumer implements io.reactivex.functions.Consumer {
    public final int kind;

    public final Object target;

    public MultiActionConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                ((CatalogUpdater) target).loadingItems = false;
                return;
            case 1:
                IssueDownloadController itemDownloader = (IssueDownloadController) target;
                Boolean enabled = (Boolean) obj;
                // Jobs start only when the emitted flag is true and the controller's item is
                // enabled. Otherwise nothing happens.
                if (enabled && itemDownloader.item.isEnabled()) {
                    // The controller's runJob returns tasks, and each one is then run in turn.
                    for (IssueDownloadController.DownloadTask listener : itemDownloader.runJob()) {
                        listener.runJob();
                    }
                }
                return;
            case 2:
                BaseCommentsThreadView baseCommentsThreadView = (BaseCommentsThreadView) target;
                String str = (String) obj;
                // The Activity is found from the view's context so the share can start from it.
                // The share is then recorded in analytics as Comment content with the article's
                // id.
                ArticleActions.shareText(AppNavigator.findActivity(baseCommentsThreadView.getContext()), str);
                AppComponent2.getInstance().analyticsTracker.trackContentShared(AnalyticsTracker.ContentType.Comment, baseCommentsThreadView.articleRef.id);
                return;
            default:
                ServiceCollectionLoader serviceCollectionLoader = (ServiceCollectionLoader) target;
                // The JSON must be an object with a "collections" array, or the Gson getters fail.
                // ArticleChanged is posted only after the collections are set, so listeners see
                // the updated article.
                serviceCollectionLoader.article.setCollections(((JsonElement) obj).getAsJsonObject().getAsJsonArray("collections"));
                EventBus.instance.post(new ArticleChanged(serviceCollectionLoader.article));
                return;
        }
    }
}
