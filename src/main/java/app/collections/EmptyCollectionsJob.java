/*
 * Clears the article's collection ids by giving it an empty JSON array, then posts ArticleChanged.
 * ServiceCollectionLoader runs it in doFinally, so it runs on success, error or disposal.
 */
package app.collections;

import app.events.ArticleChanged;
import app.rx2.EventBus;

import com.google.gson.JsonArray;

import io.reactivex.functions.Action;

public final class EmptyCollectionsJob implements Action {

    public final ServiceCollectionLoader loader;

    public EmptyCollectionsJob(ServiceCollectionLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        ServiceCollectionLoader loader = this.loader;
        loader.article.setIdsFromJson(new JsonArray());
        EventBus.instance.post(new ArticleChanged(loader.article));
    }
}
