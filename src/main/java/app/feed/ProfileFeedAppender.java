package app.feed;

import app.feed2.FeedItem;
import app.ui4.NetworkUtils;

import java.util.List;
import java.util.Objects;

public final class ProfileFeedAppender implements zt.i_2 {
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
        // chained, and its result is observed on the scheduler that xt.a_2.a() returns.
        return !NetworkUtils.isNetworkConnected() ? wt.o_2.m(loaded) : wt.o_2.k(new ArticleImageLoader(profileFeedSource, list, loaded)).s(xt.a_2.a());
    }
}
