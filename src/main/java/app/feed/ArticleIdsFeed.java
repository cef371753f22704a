/*
 * Feed over the articles of one issue layout. When a language is set, the layout's article keys
 * are requested page by page, each request retried through a ThrottledMapper, and the page results
 * are zipped by an ArticleListMapper. Without a language, a LicenseRenewalTask callable supplies
 * the result instead. Either branch then goes through an ItemsMapper. enrichItems passes items
 * through unchanged, and the dirty flag is what getHasMore reports.
 */
package app.feed;

import com.evsanor.pressreader.android.core.Service;
import app.config2.ItemsMapper;
import app.rx2.ThrottledMapper;
import app.api.ArticleRequests;
import app.di2.AppComponent2;
import app.feed2.FeedItem;
import app.account4.ArticleListMapper;
import app.article5.IssueLayout;
import io.reactivex.Observable;
import io.reactivex.Single;
import app.ui4.LicenseRenewalTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class ArticleIdsFeed extends BaseFeed2 {
    /**
     * Reported by getHasMore and cleared by both resetStartToken and onReset.
     */
    public boolean dirty;
    public final IssueLayout source;

    public ArticleIdsFeed(Service service, IssueLayout source) {
        super(service);
        this.source = source;
    }

    @Override
    public final String getSourceName() {
        return "";
    }

    @Override
    public final Observable<List<FeedItem>> enrichItems(List<FeedItem> items) {
        return Observable.just(items);
    }

    @Override
    public final Observable<List<FeedItem>> fetchItems() {
        Single articlesSingle;
        if (this.language != null) {
            ArrayList list = new ArrayList<>();
            // Articles are requested in pages of 40 keys.
            for (int i = 0; i < source.getArticleLongKeys().size(); i += 40) {
                // getArticleKeysPage receives the page's start index; e.g. with 90 keys the loop
                // runs for i = 0, 40 and 80, giving three requests.
                HashSet keys = new HashSet<>(source.getArticleKeysPage(i));
                // The service is looked up again by the issue's service name on each pass.
                Service service = AppComponent2.getInstance().getServiceManager().getByName(source.getIssue().getServiceName());
                String language = this.language;
                HashMap<String, String> params = new HashMap<>();
                params.put("language", language);
                list.add(ArticleRequests.getArticleItems(service, keys, "text", params)
                        .retryWhen(new ThrottledMapper(3, 2000)));
            }
            // Single.zip waits for every page request, so one page failing after its retries fails
            // the whole load.
            articlesSingle = Single.zip(list, new ArticleListMapper(this, 3));
        } else {
            IssueLayout source = this.source;
            // With no language set, the paged requests are skipped and a single callable built
            // with argument 1 is used.
            articlesSingle = Single.fromCallable(new LicenseRenewalTask(source, 1));
        }

        return articlesSingle
                .flatMapObservable(new ItemsMapper(this, 2));
    }

    @Override
    public final void resetStartToken() {
        this.dirty = false;
    }

    @Override
    public final void onReset() {
        this.dirty = false;
    }

    @Override
    public final boolean getHasMore() {
        return dirty;
    }
}
