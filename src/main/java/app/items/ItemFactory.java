/*
 * Dagger factory that builds a new ArticleViewModel on each get().
 */
package app.items;

import app.ads.banner.AdViewProvider;
import app.analytics4.CompositeAnalyticsTracker;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ItemFactory implements Factory<ArticleViewModel> {
    public final Provider<AdViewProvider> adViewProviderProvider;
    public final Provider<CompositeAnalyticsTracker> trackerProvider;

    public ItemFactory(Provider<CompositeAnalyticsTracker> trackerProvider, Provider<AdViewProvider> adViewProviderProvider) {
        this.trackerProvider = trackerProvider;
        this.adViewProviderProvider = adViewProviderProvider;
    }

    /**
     * Both providers are asked again on each call, so scoping is up to them. The tracker and the
     * ad view provider are passed in the order the ArticleViewModel constructor takes them.
     */
    @Override
    public ArticleViewModel get() {
        CompositeAnalyticsTracker tracker = this.trackerProvider.get();
        AdViewProvider adViewProvider = this.adViewProviderProvider.get();
        return new ArticleViewModel(tracker, adViewProvider);
    }
}
