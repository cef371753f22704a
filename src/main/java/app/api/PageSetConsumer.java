/*
 * Consumes emitted values for one of two targets chosen by type. Type 0 records each Article
 * together with a URL in ArticleRequests.cache, and any other type makes a
 * CreatePageSetContextView refresh its content.
 */
package app.api;

import app.article5.Article;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.util.HashMap;

import io.reactivex.functions.Consumer;

public final class PageSetConsumer implements Consumer {
    public final int type;
    public final Object target;

    @Override // reactive.Consumer2
    public final void accept(Object obj) {
        int i = this.type;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                String url = (String) obj2;
                Article article = (Article) obj;
                // The URL comes from the constructor while the article comes from the stream, so
                // every emission adds a new key for the same URL.
                ArticleRequests.cache.add(new ArticleRequests.ArticleKey(url, article));
                return;
            default:
                CreatePageSetContextView view = (CreatePageSetContextView) obj2;
                HashMap map = (HashMap) obj;
                float f = CreatePageSetContextView.DEFAULT_SCALE;
                // The updater is built from the view alone; the emitted map is not passed to it.
                view.updateContent(new CreatePageSetContextView.ContentUpdater(view));
                return;
        }
    }

    public PageSetConsumer(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
