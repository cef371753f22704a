/*
 * Loads the social feed of one profile page by page and enriches the resulting items. fetchItems
 * builds a request for the profile's feed path with the current page token, retries it and turns
 * the response into feed items through FeedActionHandler. enrichItems runs the base enrichment and
 * then ProfileFeedAppender over the same list. getRequestParams exposes the profile id as a
 * request parameter.
 */
package app.feed;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.api.FeedActionHandler;
import app.di2.AppComponent2;
import app.feed2.FeedItem;
import app.inject.ArticleInjectorHolder;
import app.reading.widgets.ViewportSizer;
import app.social.ContentFlags;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class ProfileFeedSource extends BaseFeed {
    public ContentFlags profile;
    public ViewportSizer viewportSizer;
    /**
     * Final and set to true in the only constructor, so fetchItems always marks its request as
     * requiring authorization.
     */
    public final boolean useCache;

    public static final class ProfileParams extends HashMap<String, String> {
        public ProfileParams(ProfileFeedSource profileFeedSource) {
            put("socialProfileId", profileFeedSource.profile.id);
        }
    }

    @Override
    public final String getSourceName() {
        return "profile";
    }

    public ProfileFeedSource(Service service, ContentFlags contentFlags) {
        super(service);
        this.profile = contentFlags;
        this.useCache = true;
        Objects.requireNonNull(AppComponent2.getInstance());
        ArticleInjectorHolder.getInjector().injectArticleSummary(this);
    }

    @Override
    public final io.reactivex.Observable<List<FeedItem>> fetchItems() {
        String profileId = this.profile.id;
        boolean useCache = this.useCache;
        String token = this.pageToken;
        ApiRequest apiRequest = new ApiRequest(app.di2.AppComponent2.getInstance().getServiceManager().getCurrentService(),
                new StringBuilder("social/profiles/").append(URLEncoder.encode(profileId)).append("/feed").toString());
        apiRequest.addQueryParameter("direction", "1");
        // The base feed's pageToken is passed as is, including when it is null.
        apiRequest.addQueryParameter("token", token);
        apiRequest.addQueryParameter("pageSize", String.valueOf(20));
        apiRequest.addQueryParameter("bookmarkId", null);
        apiRequest.requiresAuthorization = useCache;
        // retry(3) resubscribes after a failure up to three times, so one call can send four
        // requests. The response is then handled on the computation scheduler.
        return new io.reactivex.internal.operators.single.SingleFlatMap(apiRequest.get().retry(3).observeOn(io.reactivex.schedulers.Schedulers.computation()), new FeedActionHandler(this, 2)).toObservable();
    }

    @Override
    public final HashMap<String, String> getRequestParams() {
        return new ProfileParams(this);
    }

    @Override
    public final io.reactivex.Observable<List<FeedItem>> enrichItems(List<? extends FeedItem> list) {
        return super.enrichItems(list).flatMap(new ProfileFeedAppender(this, list));
    }
}
