package app.feed;

import app.feed2.FeedItem;
import app.ui4.NetworkUtils;

import java.util.List;
import java.util.Objects;

public final class ProfileFeedAppender implements io.reactivex.functions.Function {
    public final ProfileFeedSource source;
    public final List items;

    public ProfileFeedAppender(ProfileFeedSource source, List items) {
        this.source = source;
        this.items = items;
    }

    @Override
    public final Object apply(Object obj) {
        ProfileFeedSource profileFeedSource = this.source;
        List<FeedItem> list = this.items;
        List<FeedItem> loaded = (List) obj;
        Objects.requireNonNull(profileFeedSource);
        // When offline the loaded items are passed through unchanged; otherwise image loading is
        // chained, and its result is observed on the scheduler that io.reactivex.android.schedulers.AndroidSchedulers.a() returns.
        return !NetworkUtils.isNetworkConnected() ? io.reactivex.Observable.just(loaded) : io.reactivex.Observable.fromCallable(new ArticleImageLoader(profileFeedSource, list, loaded)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
