/*
 * Paged feed of articles similar to one given article, fetched twenty at a time from the
 * articles/{id}/similars endpoint. Each response goes through ResultMapper kind 1. That step
 * advances offset, marks the feed exhausted on an empty page and puts the source article on top of
 * the first page.
 */
package app.feed;

import app.di2.AppComponent2;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.List;

import app.api.HomeFeedApi;
import app.article5.Article;
import app.catalog3.ResultMapper;
import app.di2.AppComponent2;
import app.feed2.FeedItem;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class SimilarArticlesFeed extends BaseFeed implements Cloneable {
    public int offset;
    public Article article;

    public SimilarArticlesFeed(Article article) {
        super(AppComponent2.getInstance().getServiceManager().getCurrentService());
        this.article = article;
    }

    public final String similarStoriesTitle() {
        Article article = this.article;
        // With no article the title shows a count of 0.
        int count = article != null ? article.similarCount : 0;
        return AppComponent2.getInstance().appContext.getString(R.string.similar_stories, Integer.valueOf(count));
    }

    @Override
    public final Observable<List<FeedItem>> fetchItems() {
        Service service = this.mService;
        int offset = this.offset;
        // The article's display name forms the path segment, so article must be set before
        // fetching.
        String id = this.article.getDisplayName();
        Object lock = HomeFeedApi.lock;
        String uri = String.format("articles/%s/similars", id);

        ApiRequest request = new ApiRequest(service, uri);
        request.addQueryParameter("limit", String.valueOf(20));
        request.addQueryParameter("offset", String.valueOf(offset));
        // The request is subscribed on the io scheduler, and the mapping runs on whichever thread
        // delivers the response.
        Single single = request.get().subscribeOn(Schedulers.io());
        ResultMapper mapper = new ResultMapper(this, 1);
        return new SingleMap<>(single, mapper).toObservable();
    }

    @Override
    public final String getSourceName() {
        return "profile";
    }
}
