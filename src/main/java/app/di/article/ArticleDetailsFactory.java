/*
 * Dagger factory that, on every get, fetches a ResourceStrings from its provider and passes it to
 * a new SubscriptionsViewModel.
 */
package app.di.article;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.ui4.ResourceStrings;

public final class ArticleDetailsFactory implements Factory {
    public final Provider<ResourceStrings> provider;

    public ArticleDetailsFactory(Provider<ResourceStrings> provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        ResourceStrings resourceStrings = this.provider.get();
        return new SubscriptionsViewModel(resourceStrings);
    }
}
