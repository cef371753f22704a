/*
 * Dagger factory that builds a new SearchViewModel2 on each get() from ResourceStrings and an
 * app.catalog3.SearchViewModel. This is not the same-package SearchViewModel built by
 * FourArgProvider.
 */
package app.publications4;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.ui4.ResourceStrings;

public final class PairProvider implements Factory {
    public final Provider<ResourceStrings> firstProvider;
    public final Provider<app.catalog3.SearchViewModel> secondProvider;

    public PairProvider(Provider<ResourceStrings> firstProvider, Provider<app.catalog3.SearchViewModel> secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public Object get() {
        ResourceStrings firstProviderGet = firstProvider.get();
        app.catalog3.SearchViewModel secondProviderGet = secondProvider.get();
        return new SearchViewModel2(firstProviderGet, secondProviderGet);
    }
}
