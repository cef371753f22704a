/*
 * Consumer that merges freshly loaded article details into the article the view already shows,
 * then rebinds and refreshes the view. Fields are copied onto view.article rather than replacing
 * it, so every holder of that same object sees the new data. After binding it reloads images,
 * actions and links, loads the body when needed, updates the shared store and reports the article
 * to the tracker.
 */
package app.article4;

import android.text.TextUtils;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.article5.Article;
import app.di2.AppComponent2;
import io.reactivex.functions.Consumer;
import listeners.ArticleBindListener;

public final class ArticleInfoUpdater implements Consumer {
    public final ArticleDetailsView view;
    public final boolean forceRefresh;

    @Override
    public final void accept(Object obj) {
        ArticleDetailsView view = this.view;
        boolean forceRefresh = this.forceRefresh;
        Article loaded = (Article) obj;
        // The loading flag drops as soon as a result arrives, before any of the rebinding below.
        view.loading = false;
        // Copy the freshly loaded details into the article already shown
        Article current = view.article;
        current.title = loaded.title;
        current.subtitle = loaded.subtitle;
        current.byline = loaded.byline;
        current.blocks = loaded.blocks;
        current.images = loaded.images;
        current.relatedLinks = loaded.relatedLinks;
        current.authors = loaded.authors;
        current.section = loaded.section;
        current.language = loaded.language;
        current.originalLanguage = loaded.originalLanguage;
        current.translations = loaded.translations;
        current.publishedDate = loaded.publishedDate;
        current.pageNumber = loaded.pageNumber;
        current.rating = loaded.rating;
        // A null or empty URL in the result keeps the current one, so a reload that lacks a
        // sourceUrl or shareUrl never erases a value already set.
        if (!TextUtils.isEmpty(loaded.sourceUrl)) {
            current.sourceUrl = loaded.sourceUrl;
        }
        if (!TextUtils.isEmpty(loaded.shareUrl)) {
            current.shareUrl = loaded.shareUrl;
        }
        current.comments = loaded.comments;
        view.bindArticle(view.article, view.paper);
        view.loadImages(view.getImageMaxWidth());
        view.updateActions();
        view.updateLinks();
        ArticleBindListener bindListener = view.bindListener;
        if (bindListener != null) {
            bindListener.onBound();
        }
        // Content loads when the view has none yet or a forced refresh was asked for; forceRefresh
        // false with content present skips the reload.
        if (!view.hasContent() || forceRefresh) {
            view.contentLoader.load(view.pageContext, view.paper, view.layoutMode, view.getImageMaxWidth());
        }
        // The store gets the loaded object, while the tracker below gets the view's merged
        // article.
        AppComponent2.getInstance().articleStore().update(loaded);
        view.articleTracker.track(view.article);
        view.refreshLayout();
    }

    public ArticleInfoUpdater(ArticleDetailsView articleDetailsView, boolean z) {
        view = articleDetailsView;
        forceRefresh = z;
    }
}
