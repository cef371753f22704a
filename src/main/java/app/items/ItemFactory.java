package app.items;

import app.ads.banner.AdViewProvider;
import app.analytics4.CompositeAnalyticsTracker;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates a new ArticleViewModel on each get call.
 */
public final class ItemFactory implements Factory<ArticleViewModel> {
    public final Provider<AdViewProvider> profileProvider;
    public final Provider<CompositeAnalyticsTracker> sourceProvider;

    /**
     * Argument order differs from field order: the tracker comes first, then the ad view provider.
     */
    public ItemFactory(Provider<CompositeAnalyticsTracker> provider, Provider<AdViewProvider> provider2) {
        this.sourceProvider = provider;
        this.profileProvider = provider2;
    }

    @Override
    public ArticleViewModel get() {
        // The tracker is passed first, matching the ArticleViewModel constructor order.
        CompositeAnalyticsTracker tracker = this.sourceProvider.get();
        AdViewProvider adViewProvider = this.profileProvider.get();
        return new ArticleViewModel(tracker, adViewProvider);
    }
}
