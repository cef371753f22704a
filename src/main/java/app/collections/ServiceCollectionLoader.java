/*
 * CollectionLoader for a single article. It compares a choice of collections with the article's
 * contentIds and saves or clears them. Either path ends by posting ArticleChanged so that views
 * refresh.
 */
package app.collections;

import app.api.ArticleCollectionsApi;
import app.article5.Article;
import app.collections.ui.CollectionsAdapter;
import app.core.AppInstance;
import app.di2.AppComponent2;
import app.events.ArticleChanged;
import app.rx2.EventBus;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import io.reactivex.Completable;

import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class ServiceCollectionLoader extends CollectionLoader {

    public Article article;

    public ServiceCollectionLoader(Service service, Article article, JsonElement json, Set<String> ids) {
        Objects.requireNonNull(AppInstance.get());
        AppComponent2.getInstance().inject(this);
        this.service = service;
        this.article = article;
        this.cachedJson = json;
        this.ids = ids;
    }

    @Override
    public boolean usesPages() {
        // Always reports page use, whatever the article.
        return true;
    }

    @Override
    public CollectionsAdapter createResult(List<Collection> collections) {
        // The adapter gets no issue, pages or page set, and sharing is off.
        return new CollectionsAdapter(collections, null, null, null, false);
    }

    @Override
    public boolean isUpToDate(Set<Collection> collections) {
        Set<String> ids = Collection.collectionIds(collections);
        // With contentIds {x,y}, choosing {y,x} is up to date and choosing {x} is not.
        return article.contentIds.size() == ids.size() && article.contentIds.containsAll(ids);
    }

    @Override
    public Completable fetch(Set<Collection> collections) {
        // An empty choice only calls getArticleCollections; EmptyCollectionsJob then clears the
        // ids whatever the call's outcome.
        if (collections.isEmpty()) {
            return ArticleCollectionsApi.getArticleCollections(service, article.id)
                    .doFinally(new EmptyCollectionsJob(this));
        } else {
            // Results are ignored and contentIds is replaced only on completion, but
            // ArticleChanged is posted even after an error, with the ids unchanged.
            return repository.fetchCollections(service, article, collections).ignoreElements()
                    .doOnComplete(() -> { article.contentIds.clear(); article.contentIds.addAll(Collection.collectionIds(collections)); })
                    .doFinally(() -> EventBus.instance.post(new ArticleChanged(article)));
        }
    }
}
